/*
 * Contract for the application's main screen state. It exposes readiness, the user session, clock,
 * preferences, version text and connectivity, along with a set of ArrivalAction flags that are
 * raised, checked and cleared. Obsolescence checks report back through ObsolescenceCallback with
 * an UpdateCheck status, and MainScreenProvider hands out the instance.
 */
package app.core;

import app.card2.TerminalHost;
import valtatix.ConnectivityChecker;
import valtatix.Inbox;
import session.UserSession;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

public interface MainScreen {
    boolean isReady();

    UserSession getUserSession();

    ConnectivityChecker.Clock getClock();

    Preferences getPreferences();

    SpirtechApplication getApplication();

    String getVersionText(VersionTarget target);

    void checkObsolescence(ObsolescenceCallback callback);

    void register(TerminalHost session);

    Inbox getStrings();

    boolean isFlagRaised(ArrivalAction action);

    void refresh();

    boolean isOffline();

    /**
     * Sets the flag that isOffline reads back.
     */
    void setOffline(boolean offline);

    void raiseFlag(ArrivalAction reason);

    void clearFlag(ArrivalAction reason);

    void clearCache();

    String getVersion();

    boolean hasConnection();

    void setPreferences(Preferences pref);

    boolean isFirstLaunch();

    void reload();

    interface MainScreenProvider {
        MainScreen getMainScreen();
    }

    interface UpdateCheck {
        UpdateStatus getStatus();

        String getMessage();

        enum UpdateStatus {
            OBSOLETE_UPDATE_MANDATORY, OBSOLETE_UPDATE_ADVISED, NOT_OBSOLETE_NO_ACTION
        }
    }

    interface ObsolescenceCallback {
        void onUpdateCheck(UpdateCheck updateStatusResult, Exception exception);
    }

    /**
     * Selects which audience getVersionText formats the version for.
     */
    enum VersionTarget {
        TO_USER, TO_BACK_OFFICE
    }

    /**
     * Each constant names something to do when the user reaches the home screen or the purchase
     * feature, tracked with raiseFlag, isFlagRaised and clearFlag.
     */
    enum ArrivalAction {
        SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME,
        SHOULD_RESET_UI_ON_ARRIVING_HOME,
        SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME,
        SHOULD_ADVERTISE_NEW_CARD_ON_ARRIVING_HOME,
        SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE
    }
}
