package valtatix;

import app.core.Account;

/**
 * Stores a token and the logged-in Account; reading the account back needs an AccountFactory, and
 * reset takes ALL or SESSION.
 */
public interface ConsentSessionStore {
    enum SessionScope {
        ALL,
        SESSION
    }
    void setToken(String keyPrefix);
    void reset(SessionScope scope);
    String getToken();
    void setLoggedAccount(Account state);
    Account getLoggedAccount(Account.AccountFactory creator);

}
