package app.card;

import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import app.card2.TerminalHost;
import app.core.Session;
import app.nfc.AppLogger;
import app.nfc.CardContext;

import org.json.JSONObject;

import valtatix.ReaderSettings;

/**
 * A task on one card: its read, offers (infos), load and cancel operations run on the ReaderSettings executor, and
 * their results, errors and progress reach the caller's callback on the main looper. Errors reach it as thrown, since
 * callers match their messages ("CARD LOST", "tokenExpirationException", the encoded tokens).
 */
public abstract class AbstractCardTask implements TerminalHost {

    /** Time allowed to one operation, in milliseconds. */
    private static final long TIMEOUT = 120000L;

    public enum CancelScope {
        CANCEL_WHOLE_THING, CANCEL_PRODUCT_SELECTION
    }

    private interface Operation {
        JSONObject run(JSONObject args, TerminalHost.Callback callback) throws Exception;
    }

    protected final CardContext cardContext;
    protected final Session callbacks;
    protected final CardContext.ActivityEvent cardType;
    /** The card contents of the last read. */
    protected JSONObject lastJson;
    private final ReaderSettings readerSettings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String sessionToken;

    public AbstractCardTask(CardContext cardContext, Session callbacks, ReaderSettings readerSettings) {
        this.cardContext = cardContext;
        this.callbacks = callbacks;
        this.readerSettings = readerSettings;
        this.cardType = cardContext.getTagType();
    }

    protected abstract JSONObject readOperation(JSONObject args, TerminalHost.Callback callback) throws Exception;

    protected abstract JSONObject getInfosOperation(JSONObject args, TerminalHost.Callback callback) throws Exception;

    protected abstract JSONObject loadOperation(JSONObject args, TerminalHost.Callback callback) throws Exception;

    protected abstract JSONObject cancelOperation(JSONObject args, TerminalHost.Callback callback) throws Exception;

    /** Told of each failed operation, on the executor, before the caller. */
    protected abstract void onError(Exception error);

    public Tag getTag() {
        return cardContext.getTag();
    }

    /** The signed-in user's token for the sales server; null reads the card without the server's offers. */
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** Takes the session token (FetchContentsInteractor hands it so). */
    @Override
    public void showMessage(String token) {
        setSessionToken(token);
    }

    /** Starts the read. */
    @Override
    public void setCallback(TerminalHost.Callback callback) {
        requestRead(new JSONObject(), callback);
    }

    public void requestRead(JSONObject args, TerminalHost.Callback callback) {
        run(this::readOperation, args, callback);
    }

    public void requestInfos(JSONObject args, TerminalHost.Callback callback) {
        run(this::getInfosOperation, args, callback);
    }

    public void requestLoad(JSONObject args, TerminalHost.Callback callback) {
        run(this::loadOperation, args, callback);
    }

    public void cancel(CancelScope scope, TerminalHost.Callback callback) {
        run(this::cancelOperation, new JSONObject(Collections.singletonMap("whatToCancel", scope.name())), callback);
    }

    private void run(Operation operation, JSONObject args, TerminalHost.Callback callback) {
        TerminalHost.Callback progressOnMain = new TerminalHost.Callback() {
            @Override
            public void onSuccess(JSONObject jsonResult) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onProgress(double percentage, int stepNumber) {
                mainHandler.post(() -> callback.onProgress(percentage, stepNumber));
            }
        };
        readerSettings.run(() -> {
            try {
                return operation.run(args, progressOnMain);
            } catch (Exception e) {
                try {
                    onError(e);
                } catch (Exception reportFailure) {
                    AppLogger.getInstance().logException("onError", getClass(), reportFailure);
                }
                return e;
            }
        }, new ReaderSettings.Callback() {
            @Override
            public void onDone(Object result, String message) {
                if (result instanceof Exception) {
                    callback.onError((Exception) result);
                } else {
                    callback.onSuccess((JSONObject) result);
                }
            }

            @Override
            public void onTimeout(String message) {
                callback.onError(new Exception("timeout " + message));
            }
        }, TIMEOUT);
    }
}
