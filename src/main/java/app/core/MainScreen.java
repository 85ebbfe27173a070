package app.core;

import app.card2.TerminalHost;
import valtatix.ConnectivityChecker;
import app.data.Inbox;
import app.user.UserSession;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

public interface MainScreen {
    boolean isReady();

    UserSession getUserSession();

    ConnectivityChecker.Clock getTimeSource();

    Preferences getPreferences();

    SpirtechApplication getSpirtechApplication();

    /**
     * The same feedback can be formatted for the user or for the back office.
     */
    String getFeedbackInfo(FeedbackTarget target);

    void checkForUpdate(ErrorCallback callback);

    void setTerminalHost(TerminalHost session);

    Inbox getInbox();

    /**
     * Arrival actions are pending UI steps to run when the user reaches a screen.
     */
    boolean hasArrivalAction(ArrivalAction action);

    void refresh();

    boolean isInForeground();

    /**
     * The flag decides whether this call adds to the usage count.
     */
    void recordUsage(boolean doCountUsage);

    void addArrivalAction(ArrivalAction reason);

    void removeArrivalAction(ArrivalAction reason);

    void reset();

    String getAppVersion();

    boolean isConnected();

    void setPreferences(Preferences pref);

    boolean isBusy();

    void dismiss();

    interface MainScreenProvider {
        MainScreen getMainScreen();
    }

    interface UpdateCheck {
        UpdateStatus getStatus();

        String getMessage();

        enum UpdateStatus {
            /**
             * Ordered from most to least urgent.
             */
            OBSOLETE_UPDATE_MANDATORY, OBSOLETE_UPDATE_ADVISED, NOT_OBSOLETE_NO_ACTION
        }
    }

    interface ErrorCallback {
        /**
         * Callers tell success from failure by which of the two arguments is set.
         */
        void onResult(UpdateCheck updateStatusResult, Exception exception);
    }

    enum FeedbackTarget {
        TO_USER, TO_BACK_OFFICE
    }

    enum ArrivalAction {
        SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME,
        SHOULD_RESET_UI_ON_ARRIVING_HOME,
        SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME,
        SHOULD_ADVERTISE_NEW_CARD_ON_ARRIVING_HOME,
        SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE
    }
}
