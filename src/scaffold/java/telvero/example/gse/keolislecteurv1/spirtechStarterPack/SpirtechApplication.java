package telvero.example.gse.keolislecteurv1.spirtechStarterPack;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import app.card.AbstractCardTask;
import session.UserSession;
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
