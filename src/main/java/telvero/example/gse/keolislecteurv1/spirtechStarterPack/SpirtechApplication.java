/*
 * Application subclass that publishes itself, its context and one shared card-reader task through
 * static fields, so activities and helpers can reach them without a Context of their own. onCreate
 * fills those fields, registers a notification channel, prepares debug logging and timing, then
 * installs a provider factory and builds the user session from it. The static open and start
 * methods launch screens from the application context and pass card and contract data to them as
 * JSON strings in intent extras. getTracker builds an error tracker lazily on first use and caches
 * it.
 */
package telvero.example.gse.keolislecteurv1.spirtechStarterPack;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.analytics.SpirtechProviderFactory;
import app.card.AbstractCardTask;
import app.card.ApplicationHolder;
import app.core.MainScreen;
import app.nfc.AppLogger;
import app.storage.DumpRecord;

import tracking.ErrorLogger;
import tracking.MailSender;
import tracking.TrackerConfig;

import session.ProviderFactory;
import session.UserSession;

import telvero.example.gse.keolislecteurv1.CardReaderPopupActivity;
import telvero.example.gse.keolislecteurv1.FavoritesActivity;
import telvero.example.gse.keolislecteurv1.HistoryActivity;
import telvero.example.gse.keolislecteurv1.PaymentProcessDialogActivity;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.TimingRegistry;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemActivity;

import components.AppComponents;

import util.DebugLog;

import org.json.JSONObject;

public class SpirtechApplication extends Application{

    /**
     * Assigned in onCreate together with appContext; null until the application has been created.
     */
    private static SpirtechApplication instance ;
    private static Context appContext ;
    /**
     * Card-reading task shared by the whole app. getCardReader returns null until setCardReader
     * stores one, and each later call replaces the previous task.
     */
    private static AbstractCardTask cardReader ;

    /**
     * User session built at the end of onCreate from the installed provider factory; null before
     * that.
     */
    private UserSession component;

    /**
     * Registers one default-importance channel whose name and description come from string
     * resources; the version check makes it do nothing on older releases.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel2() {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.channel_name);
                String description = getString(R.string.channel_description);
                // Notifications posted to this channel have to use this same id string.
                String appchannelID = "972000";

                NotificationChannel channel = new NotificationChannel(appchannelID, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);

            }

    }

    /**
     * appContext is only assigned in onCreate, so a call made before the application is created
     * throws a NullPointerException.
     */
    public static Context getAppContext() { return appContext.getApplicationContext(); }

    public static SpirtechApplication getInstance()
    {
        return instance ;
    }

    public static AbstractCardTask getCardReader() {
        return cardReader ;
    }

    public static void openCardReaderPopup(Class lastActivity) {
        Intent cardReaderPopupActivityIntent = new Intent(getAppContext(), CardReaderPopupActivity.class);
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP closes any activities above an existing instance so
        // that instance comes to the front instead of a second copy being stacked.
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

    // The card must be read again when no contract is available
    public static void startPaymentProcess(JSONObject currentContract, JSONObject cardContents, JSONObject additionalInfo, Integer indexAC, Class lastActivity) {
        // The re-read flag is true exactly when additionalInfo's "availableContracts" array is
        // empty: [] has length 0 and gives true, while one entry gives false. optJSONArray returns
        // null when the key is missing, and the length call would then throw, so additionalInfo
        // must carry that array.
        startPaymentProcessDialog(currentContract, cardContents, additionalInfo, indexAC, additionalInfo.optJSONArray("availableContracts").length() == 0, lastActivity);
    }

    /**
     * JSON objects travel as strings, so the dialog has to parse them again. cardContents,
     * currentContract and indexAC are optional and are left out when null, whereas additionalInfo
     * is always written and must not be null.
     */
    public static void startPaymentProcessDialog(JSONObject currentContract,
                                                 JSONObject cardContents ,
                                                 JSONObject additionalInfo,
                                                 Integer indexAC, boolean cardMustBeReRead,
                                                 Class lastActivity)
    {
        Intent PaymentProcessDialogActivityIntent = new Intent(getAppContext(), PaymentProcessDialogActivity.class);
        PaymentProcessDialogActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PaymentProcessDialogActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (cardContents != null) {
                PaymentProcessDialogActivityIntent.putExtra("cardContents",cardContents.toString());
        }
        if (currentContract != null) {
            PaymentProcessDialogActivityIntent.putExtra("currentContract",currentContract.toString());
        }
        if (indexAC != null) {
            PaymentProcessDialogActivityIntent.putExtra("indexAC",indexAC);
        }
        PaymentProcessDialogActivityIntent.putExtra("additionalInfo",additionalInfo.toString());
        PaymentProcessDialogActivityIntent.putExtra("cardMustBeReRead", cardMustBeReRead);
        getAppContext().startActivity(PaymentProcessDialogActivityIntent);
    }

    public static void openHistoryItem(DumpRecord dumpContent)
    {
        Intent cardHistoryItemActivityIntent = new Intent(getAppContext(), HistoryItemActivity.class);
        cardHistoryItemActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cardHistoryItemActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The dump's data is sent in string form, and its creation timestamp goes along under
        // "dumpTimestamp".
        cardHistoryItemActivityIntent.putExtra("cardContents",dumpContent.data.toString());
        cardHistoryItemActivityIntent.putExtra("dumpTimestamp",dumpContent.dateCreation);
        getAppContext().startActivity(cardHistoryItemActivityIntent);
    }
    public static void setCardReader(AbstractCardTask ct) {
        cardReader = ct ;
    }


    public UserSession getComponent() {
        return this.component;
    }

    private TrackerConfig tracker;

    /**
     * Joins the user-facing version text and the version number with one space. Any exception
     * while reaching the main screen is logged and turned into an empty string.
     */
    public String getAppVersion() {
        try {
            MainScreen installedApp = AppComponents.getInstance().getMainScreen();
            return installedApp.getVersionText(MainScreen.VersionTarget.TO_USER) + " " + installedApp.getVersion();

        } catch (Exception e) {
            AppLogger.getInstance().logException("getAppVersion",getClass(),e);
            return "";
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker. The first call creates
     * it with the mail sender, and every later call returns the cached object.
     */
    public synchronized TrackerConfig getTracker() {
        if (tracker != null) {
            return tracker;
        }

        ErrorLogger logger = ErrorLogger.create("https://analytics.example/piwik.php", 3);
        return tracker = logger.build(MailSender.getInstance(this));
    }

    @Override
    public void onCreate()
    {
        // The holder and the static fields are filled before anything else, so code reached from
        // the later steps can already use getInstance and getAppContext.
        ApplicationHolder.getInstance().setApplication(this);
        appContext = this ;
        instance = this ;
        super.onCreate();
        createNotificationChannel2();
        DebugLog.init(getApplicationContext());
        DebugLog.configure(-1, 200);
        TimingRegistry.getInstance().reset();
        // The factory must be installed before the next line, which reads it back through
        // ProviderFactory.getInstance to build the session.
        ProviderFactory.setInstance(new SpirtechProviderFactory());
        component = ProviderFactory.getInstance().getProviderBuilder().createSession(getApplicationContext(), this);
    }
}
