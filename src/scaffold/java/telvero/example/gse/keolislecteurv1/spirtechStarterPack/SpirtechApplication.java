package telvero.example.gse.keolislecteurv1.spirtechStarterPack;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import app.card.AbstractCardTask;
import app.storage.DumpRecord;
import session.UserSession;
import telvero.example.gse.keolislecteurv1.CardReaderPopupActivity;
import telvero.example.gse.keolislecteurv1.FavoritesActivity;
import telvero.example.gse.keolislecteurv1.HistoryActivity;
import tracking.ErrorLogger;
import tracking.MailSender;
import tracking.TrackerConfig;

/**
 * PLACEHOLDER (BUILD.md "Growing the build"): the signatures of the real Application in src/main/java that files
 * already in the build call, with the static context copied from it; it goes in the commit that brings the real
 * file in.
 */
public class SpirtechApplication extends Application {

    private static SpirtechApplication instance;
    private static Context appContext;
    private static AbstractCardTask cardReader;

    private UserSession component;
    private TrackerConfig tracker;

    public static Context getAppContext() { return appContext.getApplicationContext(); }

    public static SpirtechApplication getInstance() {
        return instance;
    }

    public static AbstractCardTask getCardReader() {
        return cardReader ;
    }

    public static void startPaymentProcessDialog(JSONObject currentContract, JSONObject cardContents, JSONObject additionalInfo,
                                                 Integer indexAC, boolean cardMustBeReRead, Class lastActivity) {
        throw new UnsupportedOperationException();
    }

    public static void startPaymentProcess(JSONObject currentContract, JSONObject cardContents, JSONObject additionalInfo, Integer indexAC, Class lastActivity) {
        throw new UnsupportedOperationException();
    }

    public static void openCardReaderPopup(Class lastActivity) {
        Intent cardReaderPopupActivityIntent = new Intent(getAppContext(), CardReaderPopupActivity.class);
        // NEW_TASK is required because the application context, not an Activity, starts the popup.
        cardReaderPopupActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cardReaderPopupActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cardReaderPopupActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getAppContext().startActivity(cardReaderPopupActivityIntent);
    }

    public static void openFavorites(Class lastActivity) {
        Intent favoritesActivityIntent = new Intent(getAppContext(), FavoritesActivity.class);
        favoritesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        favoritesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        favoritesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getAppContext().startActivity(favoritesActivityIntent);
    }

    public static void openHistory(Class lastActivity) {
        Intent favoritesActivityIntent = new Intent(getAppContext(), HistoryActivity.class);
        favoritesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        favoritesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        favoritesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getAppContext().startActivity(favoritesActivityIntent);
    }

    public static void openHistoryItem(DumpRecord dumpContent) {
        throw new UnsupportedOperationException();
    }

    public static void setCardReader(AbstractCardTask ct) {
        cardReader = ct;
    }

    public UserSession getComponent() {
        return this.component;
    }

    public synchronized TrackerConfig getTracker() {
        if (tracker != null) {
            return tracker;
        }

        ErrorLogger logger = ErrorLogger.create("https://analytics.example/piwik.php", 3);
        return tracker = logger.build(MailSender.getInstance(this));
    }

    @Override
    public void onCreate() {
        appContext = this;
        instance = this;
        super.onCreate();
    }
}
