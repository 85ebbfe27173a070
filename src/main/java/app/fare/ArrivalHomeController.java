/*
 * Serves the home screen: it answers state queries and applies changes by reading and writing one
 * settings store, keeps five arrival actions as static booleans, and starts the obsolescence
 * check. The constructor takes every factory from the module and its config. It then builds the
 * check interactor, the auth service and a single ConsentRepository that both userSettings and
 * cardSession point to. Because the two fields hold the same object, a write through either getter
 * is seen through the other. The flags are static, so raising one on any instance shows on every
 * instance until it is cleared.
 */
package app.fare;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import app.card.AbstractCardTask;

import app.card2.TerminalHost;

import app.core.Account;

import app.core.AppModule;

import app.core.AuthService;

import app.core.ErrorHandler;

import app.core.MainScreen;

import app.core.Preferences;

import app.core.Session;

import app.nfc.AppLogger;

import valtatix.ConsentRepository;

import valtatix.FactoryProvider;

import valtatix.ConnectivityChecker;

import valtatix.Inbox;

import valtatix.ReaderSettings;

import session.UserSession;

public class ArrivalHomeController extends ControllerBase implements MainScreen {
    /**
     * Static, so they are shared by all controllers; they start false and change only through
     * updateFlag.
     */
    private static boolean goToAccountFlag;
    private static boolean resetUiFlag;
    private static boolean ratingsFlag;
    private static boolean advertiseCardFlag;
    private static boolean rereadFlag;
    AuthService.AuthServiceProvider sessionFactory;
    ConnectivityChecker.Factory catalogFactory;
    Inbox.Factory offerFactory;
    ReaderSettings.Factory stateFactory;
    ConsentRepository.Factory contractFactory;
    AppModule.RequestFactory sendContext;
    ErrorHandler.ErrorHandlerFactory reporterFactory;

    CheckObsolescenceInteractor sender;
    AuthService appSession;
    ConsentRepository userSettings;
    ConsentRepository cardSession;

    ArrivalHomeController(FactoryProvider card, AppModule context) {
        super(card, context);

        FactoryProvider config = context.getConfig();
        this.sessionFactory = context.getAuthServiceProvider();
        this.catalogFactory = config.connectivityCheckerFactory();
        this.offerFactory = config.inboxFactory();
        this.stateFactory = config.readerSettingsFactory();
        this.contractFactory = config.settingsFactory();
        this.sendContext = config.requestFactory();
        this.reporterFactory = context.getErrorHandlerFactory();

        this.sender = new CheckObsolescenceInteractor(this.catalogFactory.create(), this.sendContext, this.stateFactory.create());
        this.appSession = this.sessionFactory.getAuthService();
        // One store serves both roles, so getSettings and getCardSession return the same object.
        ConsentRepository store = this.contractFactory.createFor(this.catalogFactory.create());
        this.userSettings = store;
        this.cardSession = store;
    }

    private ConsentRepository getCardSession() {
        ConsentRepository session;
        session = this.cardSession;
        return session;
    }

    private ConsentRepository getSettings() {
        ConsentRepository settings;
        settings = this.userSettings;
        return settings;
    }

    /**
     * Maps each ArrivalAction to its static field; an action with no case here leaves every flag
     * unchanged. Only raiseFlag and clearFlag call it.
     */
    private void updateFlag(ArrivalAction action, boolean value) {
        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("FKAGGING", 10, "setting flag " + action + " in position " + value);

        switch (action) {
            case SHOULD_RESET_UI_ON_ARRIVING_HOME:
                resetUiFlag = value;
                break;
            case SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME:
                goToAccountFlag = value;
                break;
            case SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME:
                ratingsFlag = value;
                break;
            case SHOULD_ADVERTISE_NEW_CARD_ON_ARRIVING_HOME:
                advertiseCardFlag = value;
                break;
            case SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE:
                rereadFlag = value;
        }
    }

    @Override
    public boolean isOffline() {
        // Reads the notice flag of the shared store, the same flag setOffline writes.
        return this.getSettings().getNoticeFlag();
    }

    @Override
    public void refresh() {
        this.getCardSession().setStartupFlag(false);
    }

    @Override
    public boolean isFirstLaunch() {
        return this.getSettings().getPromptFlag();
    }

    @Override
    public UserSession getUserSession() {
        return SpirtechApplication.getInstance().getComponent();
    }

    @Override
    public String getVersion() {
        return this.getCardSession().getEnvironment();
    }

    @Override
    public void setOffline(boolean offline) {
        this.getSettings().setNoticeFlag(offline);
    }

    @Override
    public boolean isReady() {
        return this.getCardSession().getStartupFlag();
    }

    @Override
    public ConnectivityChecker.Clock getClock() {
        return this.catalogFactory.create().getClock();
    }

    @Override
    public Preferences getPreferences() {
        // Builds a new CardUsageState from the opt-in flag and the two scoped counters; changing
        // the returned object does not touch the store until it is passed to setPreferences.
        return new CardUsageState(this.getSettings().getOptInFlag(),
                this.getSettings().getCounter(ConsentRepository.FlagScope.FOR_PASSES),
                this.getSettings().getCounter(ConsentRepository.FlagScope.FOR_SUBSCRIPTIONS));
    }

    @Override
    public boolean isFlagRaised(ArrivalAction action) {
        // Any action without a case reports false.
        switch (action) {
            case SHOULD_RESET_UI_ON_ARRIVING_HOME:
                return resetUiFlag;
            case SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME:
                return goToAccountFlag;
            case SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME:
                return ratingsFlag;
            case SHOULD_ADVERTISE_NEW_CARD_ON_ARRIVING_HOME:
                return advertiseCardFlag;
            case SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE:
                return rereadFlag;
            default:
                return false;
        }
    }

    @Override
    public void clearCache() {
        this.getSettings().setHintFlag(false);
    }

    @Override
    public void clearFlag(ArrivalAction action) {
        this.updateFlag(action, false);
    }

    @Override
    public void raiseFlag(ArrivalAction action) {
        this.updateFlag(action, true);
    }

    @Override
    public SpirtechApplication getApplication() {
        return SpirtechApplication.getInstance();
    }

    @Override
    public String getVersionText(VersionTarget target) {
        // TO_USER gets the short version; every other target, including the TO_BACK_OFFICE used by
        // checkObsolescence, gets the full version.
        return target == VersionTarget.TO_USER ? getCardSession().getShortVersion() : getCardSession().getFullVersion();
    }

    @Override
    public boolean hasConnection() {
        // Reads the hint flag, the same flag clearCache sets to false, so this returns false after
        // clearCache until the flag is set again.
        return this.getSettings().getHintFlag();
    }

    @Override
    public void checkObsolescence(ObsolescenceCallback callback) {
        Session session = this.appSession.getSession();
        Account account = this.appSession.getAccount();
        // The handler is built on each call from the account current at that moment, together with
        // the shared store and request factory.
        ErrorHandler handler = this.reporterFactory.createWithHandlers(this.cardSession, account, this.sendContext);
        // The check gets the full version text; its outcome reaches the caller only through
        // callback.
        this.sender.checkObsolescence(session, this.getVersionText(VersionTarget.TO_BACK_OFFICE), handler, callback);
    }

    @Override
    public void setPreferences(Preferences prefs) {
        // Writes the three values under the same scopes getPreferences reads, so a round trip
        // through both gives back equal values.
        this.getSettings().setOptInFlag(prefs.isEnabled());
        this.getSettings().setCounter(prefs.getPasses(), ConsentRepository.FlagScope.FOR_PASSES);
        this.getSettings().setCounter(prefs.getSubscriptions(), ConsentRepository.FlagScope.FOR_SUBSCRIPTIONS);
    }

    @Override
    public Inbox getStrings() {
        return this.offerFactory.create(this.catalogFactory.create());
    }

    @Override
    public void reload() {
        this.getSettings().setPromptFlag(false);
    }

    @Override
    public void register(TerminalHost host) {
        // Only an AbstractCardTask host becomes the application's card reader; any other
        // TerminalHost is ignored without error.
        if (host instanceof AbstractCardTask) {
            SpirtechApplication.setCardReader((AbstractCardTask) host);
        }
    }
}
