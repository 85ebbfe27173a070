/*
 * Sends a receipt e-mail for a card slot on the reader executor and reports the outcome to a
 * failure callback. The background work sets the terminal token from the session, checks
 * connectivity and login, then asks the terminal to send. It returns a (success, exception) pair
 * that the completion callback unpacks.
 */
package app.fare;

import android.util.Pair;

import app.card2.CardTerminal;
import app.core.ErrorHandler;
import app.core.RemoteService;
import app.core.Session;
import app.nfc.AppLogger;

import exceptions.ServerException;

import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

class PdfMailTask extends BaseInteractor {

    PdfMailTask(ConnectivityChecker checker, ReaderSettings raeders) {
        super(checker, raeders);
    }

    void sendPdfInBackground(final Session session, final ErrorHandler errorHandler, final int slotId, final CardTerminal terminal, final RemoteService.FailureCallback failureCallback) {

        // The work runs with a 120,000 ms (two-minute) limit. Past that, onTimeout reports a
        // timeout exception instead of a result.
        getExecutor().run(new ReaderSettings.Work() {
            @Override
            public Object compute() {

                Boolean result = false;
                Exception exception = null;

                // The token is set before the checks, and it is cleared whenever the session is
                // not logged in.
                if(session.getState() == Session.SessionState.LOGGED) {
                    terminal.setToken(session.getToken());
                } else {
                    terminal.setToken(null);
                }

                try {

                    if (!isConnected()) {
                        throw new ServerException("Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ==");
                    }

                    if (session.getState() != Session.SessionState.LOGGED) {
                        throw new ServerException("Tk9UX0xPR0dFRA==");
                    }

                    result = terminal.sendReceiptEmail(slotId);

                    if (!result) {
                        throw new Exception("RU1BSUxfTk9UX1NFTlQ= email was not sent");
                    }
                } catch (ServerException se) {
                    exception = se;
                    AppLogger.getInstance().logError("onBackgroundStuff", this.getClass(), se);
                } catch (Exception e) {
                    exception = e;
                    AppLogger.getInstance().logError("onBackgroundStuff", this.getClass(), exception);
                    errorHandler.onError(new Exception("PDF registering problem "+exception.getMessage()), app.core.AppLogger.LogScope.IMMEDIATE_CONTEXT, "", app.core.AppLogger.getInstance());
                }

                return new Pair<>(result, exception);
            }
        }, new ReaderSettings.Callback() {
            @Override
            public void onDone(Object result, String timestamp) {
                @SuppressWarnings("unchecked") final Pair<Boolean, Exception> res = (Pair<Boolean, Exception>) result;
                // This is called on every completion. On success it receives null, because no
                // exception was stored.
                failureCallback.onFailure(res.second);
            }

            @Override
            public void onTimeout(String timestamp) {
                failureCallback.onFailure(new Exception("VElNRU9VVA== timeout"));
            }
        }, 120000L);
    }
}
