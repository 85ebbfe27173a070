package app.core;

import org.json.JSONObject;

/**
 * Abstracts an authentication service
 */
public interface AuthService {

    boolean isLoggedIn();

    void logout();

    /**
     * Deletes the account. The result is a boxed Boolean and the call is asynchronous.
     */
    void refresh(BooleanCallback callback);

    Account getAccount();

    Session getSession();

    /**
     * Builds an Account from an authentication response.
     */
    Account parseAccount(JSONObject jsonResponse);

    /**
     * Builds a session for a user name, while SessionFactory builds one from a token.
     */
    Session createSession(String username);

    /**
     * Callback used to transmit info about an operation's result
     */
    interface BooleanCallback {
        /**
         * Boxed Boolean, so the result can be null when an exception is passed.
         */
        void onResult(Boolean result, Exception exception);
    }

    /**
     * Provides the AuthService object
     */
    interface AuthServiceProvider {
        /**
         * Returns the AuthService object
         *
         * @return the AuthService object
         */
        AuthService getAuthService();
    }

}
