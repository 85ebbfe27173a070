package session;

import android.content.Context;

import org.json.JSONObject;

/**
 * The user's analytics consent; screens are tracked only while it is accepted.
 */
public abstract class UserSession {

    public abstract boolean isAccepted();

    /**
     * Records the consent, then reports to the callback when one is given.
     */
    public abstract void acceptAnalytics(AnalyticsCallback callback);

    public abstract void resetAcceptance();

    /**
     * Builds the session; the Application passes itself as the first argument.
     */
    public interface ProviderBuilder {
        UserSession createSession(Context context, Object... args);
    }

    public interface AnalyticsCallback {
        enum CallbackStatus {
            READY
        }

        void onStatus(CallbackStatus status, JSONObject details, Object extra);
    }
}
