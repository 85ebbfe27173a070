package app.fare;

import android.util.Pair;

import app.card2.CardTerminal;
import app.core.AppModule;
import app.core.Endpoints;
import app.core.ErrorHandler;
import app.core.RemoteService;
import app.core.Session;
import app.nfc.AppLogger;

import exceptions.ServerException;

import valtatix.ConnectivityChecker;
import valtatix.BinaryFileWriter;
import valtatix.ReaderSettings;

/**
 * Fetches one bill by index and hands its bytes to a PdfRegistrar, returning the file name used.
 */
class DownloadBillInteractor extends BaseInteractor {

    AppModule.RequestFactory serviceProvider;

    DownloadBillInteractor(ConnectivityChecker connectivity, AppModule.RequestFactory serviceProvider, ReaderSettings executor) {
        super(connectivity, executor);
        this.serviceProvider = serviceProvider;
    }

    /**
     * The index is appended as is, e.g. 3 gives "facture_usr_norec3"; the same index always maps
     * to the same name, so a later download replaces it.
     */
    private String billFileName(int billIndex) {
        return "facture_usr_norec" + billIndex;
    }

    void downloadBill(final Session session, final ErrorHandler errorHandler, final int billIndex,
                      final BinaryFileWriter registrar, final RemoteService.StringCallback done) {
        getExecutor().run(new ReaderSettings.Work() {
            @Override
            public Object compute() {
                CardTerminal terminal = serviceProvider.build(Endpoints.getFifthUrl(),
                        Endpoints.getSixthUrl());
                // Without a logged-in session the endpoint is cleared, so no earlier token is
                // reused.
                if (session.getState() == Session.SessionState.LOGGED)
                    terminal.setToken(session.getToken());
                else
                    terminal.setToken(null);
                Exception error = null;
                String result = null;

                try {
                    // Connectivity is checked before the session state, so offline wins when both
                    // fail.
                    if (isConnected()) {
                        if (session.getState() == Session.SessionState.LOGGED) {
                            // A null registrar is a plain Exception and so also reaches the error
                            // handler, unlike the ServerException cases.
                            if (registrar != null) {
                                byte[] data = terminal.getReceiptPdf(billIndex);
                                String fileName = billFileName(billIndex);
                                registrar.registerPdf(data, fileName);
                                // result is set only after register returns, so a failing write
                                // leaves it null.
                                result = fileName;
                            } else
                                throw new Exception("null pdf registerer");
                        } else
                            throw new ServerException("Tk9UX0xPR0dFRA==");
                    } else
                        throw new ServerException("Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ==");
                } catch (ServerException e) {
                    error = e;
                    AppLogger.getInstance().logError("onBackgroundStuff", getClass(), error);
                } catch (Exception e) {
                    error = e;
                    AppLogger.getInstance().logError("onBackgroundStuff", getClass(), error);
                    errorHandler.onError(new Exception("download bill pb " + error.getMessage()), app.core.AppLogger.LogScope.IMMEDIATE_CONTEXT, "", app.core.AppLogger.getInstance());
                }
                // result is null whenever error is set.
                return new Pair<>(result, error);
            }
        }, new ReaderSettings.Callback() {
            @Override
            public void onTimeout(String message) {
                done.onMessage(null, new Exception("VElNRU9VVA== timeout"));
            }

            @Override
            public void onDone(Object result, String message) {
                Pair<String, Exception> res = (Pair) result;
                done.onMessage(res.first, res.second);
            }
        }, 1000 * 120);
    }
}
