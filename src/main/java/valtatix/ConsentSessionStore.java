package valtatix;

import app.core.Account;

/**
 * Keeps session data and an account-based consent state.
 */
public interface ConsentSessionStore {
    enum SessionScope {
        ALL,
        SESSION
    }
    void setStoredValue(String keyPrefix);
    void setScope(SessionScope scope);
    String getSessionId();
    void setConsentState(Account state);
    /**
     * The factory lets the store build the Account it returns.
     */
    Account findConsentState(Account.AccountFactory creator);

}
