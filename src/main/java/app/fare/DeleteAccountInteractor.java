package app.fare;

import android.util.Pair;

import app.card2.CardTerminal;
import app.core.AppModule;
import app.core.AuthService;
import app.core.Endpoints;
import app.core.ErrorHandler;
import app.core.Session;
import app.nfc.AppLogger;

import exceptions.ServerException;

import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;
import valtatix.ReaderSettings;

/**
 * Runs account deletion off the caller's thread and reports through AuthService.BooleanCallback,
 * with a 120 second limit.
 */
class DeleteAccountInteractor extends BaseInteractor {

    AppModule.RequestFactory serviceProvider;

    DeleteAccountInteractor(ConnectivityChecker connectivity, AppModule.RequestFactory serviceProvider, ReaderSettings contents) {
        super(connectivity, contents);
        this.serviceProvider = serviceProvider;
    }

    /**
     * The callback always gets exactly one call: onDone with the result pair, or onTimeout with a
     * null result.
     */
    void deleteAccount(final Session session, final ErrorHandler errorHandler, final ConsentRepository errorReporter, final AuthService.BooleanCallback done) {
        getExecutor().run(new ReaderSettings.Work() {
            @Override
            public Object compute() {
                CardTerminal terminal = serviceProvider.build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
                Exception error = null;
                Boolean res = null;

                try {
                    // Deletion needs a logged-in session; any other state fails before any network
                    // access.
                    if (session.getState() == Session.SessionState.LOGGED) {
                        terminal.setToken(session.getToken());
                        if (isConnected()) {
                            res = terminal.deleteAccount(session.getUsername());
                            // res is a Boolean, so a null from authenticate would throw here and
                            // land in the generic catch below.
                            if (res)
                                errorReporter.reset(ConsentRepository.SessionScope.SESSION);
                        } else
                            throw new ServerException("Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ==");
                    } else
                        throw new ServerException("VU5TUEVDSUZJRURfRVJST1I=");
                } catch (ServerException e) {
                    error = e;
                    AppLogger.getInstance().logError("onBackgroundStuff", getClass(), error);
                } catch (Exception e) {
                    error = e;
                    AppLogger.getInstance().logError("onBackgroundStuff", getClass(), error);
                    errorHandler.onError(new Exception("account delete pb " + error.getMessage()), app.core.AppLogger.LogScope.IMMEDIATE_CONTEXT, "", app.core.AppLogger.getInstance());
                }
                if (AppLogger.loggingEnabled)
                    AppLogger.getInstance().log("ACCOUNTDELETION", 10, "returning result of account deletion " + error + " " + res);
                // Either element may be null; onDone unpacks the pair in the same (result, error)
                // order.
                return new Pair<>(res, error);
            }
        }, new ReaderSettings.Callback() {
            @Override
            public void onTimeout(String message) {
                done.onResult(null, new Exception("VElNRU9VVA== timeout"));
            }

            @Override
            public void onDone(Object result, String message) {
                Pair<Boolean, Exception> res = (Pair) result;
                done.onResult(res.first, res.second);
            }
        }, 1000 * 120);
    }
}
