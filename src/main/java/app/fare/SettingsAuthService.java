package app.fare;

import app.core.Account;
import app.core.AppModule;
import app.core.AuthService;
import app.core.ErrorHandler;
import app.core.Session;

import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;
import valtatix.FactoryProvider;

/**
 * Keeps the session token and the logged account in the settings store; the session is logged in
 * while its token has not expired.
 */
public class SettingsAuthService extends ControllerBase implements AuthService {
    Session.SessionFactory sessionFactory;
    Account.AccountFactory accountFactory;
    AppModule.RequestFactory sendContext;
    ErrorHandler.ErrorHandlerFactory reporterFactory;

    DeleteAccountInteractor sender;
    ConsentRepository userSettings;

    SettingsAuthService(FactoryProvider config, AppModule context) {
        super(config, context);

        this.sessionFactory = context.getSessionFactory();
        this.accountFactory = context.getAccountFactory();
        this.sendContext = config.requestFactory();
        this.reporterFactory = context.getErrorHandlerFactory();

        ConnectivityChecker connectivity = config.connectivityCheckerFactory().create();
        this.sender = new DeleteAccountInteractor(connectivity, this.sendContext, config.readerSettingsFactory().create());
        this.userSettings = config.settingsFactory().createFor(connectivity);
    }

    @Override
    public boolean isLoggedIn() {
        return this.getSession().getState() == Session.SessionState.LOGGED;
    }

    @Override
    public void logout() {
        this.userSettings.reset(ConsentRepository.SessionScope.SESSION);
    }

    /**
     * Deletes the account; on success the session is reset as on logout.
     */
    @Override
    public void refresh(BooleanCallback callback) {
        ErrorHandler handler = this.reporterFactory.createWithHandlers(this.userSettings, this.getAccount(), this.sendContext);
        this.sender.deleteAccount(this.getSession(), handler, this.userSettings, callback);
    }

    @Override
    public Account getAccount() {
        return this.userSettings.getLoggedAccount(this.accountFactory);
    }

    @Override
    public Session getSession() {
        return this.sessionFactory.create(this.userSettings.getToken());
    }

    /**
     * The parsed account is also kept as the logged account.
     */
    @Override
    public Account parseAccount(JSONObject jsonResponse) {
        Account account = this.accountFactory.parse(jsonResponse);
        this.userSettings.setLoggedAccount(account);
        return account;
    }

    /**
     * Keeps the token, so later sessions are built from it.
     */
    @Override
    public Session createSession(String token) {
        this.userSettings.setToken(token);
        return this.sessionFactory.create(token);
    }
}
