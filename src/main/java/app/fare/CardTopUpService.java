package app.fare;

import app.core.AppModule;
import app.core.AuthService;
import app.core.ErrorHandler;
import app.core.MainScreen;
import app.core.Preferences;
import app.core.Profile;
import app.core.TopUpService;
import app.core.Transformer;
import app.nfc.AppLogger;
import app.nfc.CardContext;

import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;
import valtatix.FactoryProvider;
import valtatix.Inbox;

/**
 * Reads a card into a Profile, keeps the read and schedules its end-of-validity notifications;
 * stores a card as a favorite.
 */
public class CardTopUpService extends ControllerBase implements TopUpService {
    Inbox.Factory inboxFactory;
    AppModule.RequestFactory sendContext;
    ErrorHandler.ErrorHandlerFactory reporterFactory;

    FetchContentsInteractor reader;
    StoreCardInteractor storer;
    ConnectivityChecker connectivity;
    ConsentRepository settings;
    Transformer labelProvider;
    AuthService appSession;
    MainScreen cardUi;

    CardTopUpService(FactoryProvider config, AppModule context) {
        super(config, context);

        this.inboxFactory = config.inboxFactory();
        this.sendContext = config.requestFactory();
        this.reporterFactory = context.getErrorHandlerFactory();

        this.connectivity = config.connectivityCheckerFactory().create();
        this.reader = new FetchContentsInteractor(context.getPassFactory(), config.requestHandlerFactory(), this.connectivity, config.readerSettingsFactory().create());
        this.storer = new StoreCardInteractor(this.connectivity, config.readerSettingsFactory().create());
        this.settings = config.settingsFactory().createFor(this.connectivity);
        this.labelProvider = context.getTransformerFactory().create(this.settings, this.connectivity);
        this.appSession = context.getAuthServiceProvider().getAuthService();
        this.cardUi = context.getMainScreenProvider().getMainScreen();
    }

    @Override
    public void loadProfile(CardContext context, TopUpListener listener) {
        Preferences preferences = this.cardUi.getPreferences();
        // A fresh error handler is built on each read, so it captures the current account.
        ErrorHandler handler = this.reporterFactory.createWithHandlers(this.settings, this.appSession.getAccount(), this.sendContext);
        this.reader.fetchContents(context, this.appSession.getSession(), this.settings, preferences, this.labelProvider, this.cardUi, handler, (profile, exception) -> {
            if (exception == null)
                this.keepRead(profile, preferences);
            listener.onResult(profile, exception);
        });
    }

    /**
     * Saves the card contents to the history and schedules the notifications of the contracts
     * ending soon; a failure here is logged and does not stop the profile's delivery.
     */
    private void keepRead(Profile profile, Preferences preferences) {
        try {
            this.settings.saveDump(profile.toJson().optJSONObject("cardContents"));
            Inbox inbox = this.inboxFactory.create(this.connectivity);
            inbox.schedule(new NotificationExtractor().extractNotifications(profile, preferences, inbox, this.connectivity.getClock().currentMillis()), true);
        } catch (Exception e) {
            AppLogger.getInstance().logError("keepRead", this.getClass(), e);
        }
    }

    @Override
    public void topUp(String cardNumber, Profile profile, TopUpCallback topUpCallback) {
        this.storer.storeCard(cardNumber, profile, this.settings, topUpCallback);
    }
}
