/*
 * Keeps the parameters screen and the stored preferences in step: it reads the history flag and
 * alert preferences from the main screen, pushes them into the view, and writes the user's edits
 * back. Each refresh turns the view's change listeners off while it sets the controls, so that
 * setting them does not call back into this presenter. Alert edits go through savePreferences,
 * which may first wait for a notification permission answer. Both redraws and writes stop early
 * once the presenter is detached.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.parametersFeature;

import app.core.MainScreen;
import app.core.Preferences;

import app.base.BasePresenter;

public class ParametersPresenter extends BasePresenter<ParametersView, Object, Object> {

    /**
     * Both the source of preferences and the offline flag, and the place they are written back to.
     */
    private MainScreen mainScreen;

    public ParametersPresenter(MainScreen mainScreen) {
        super(mainScreen);

        this.mainScreen = mainScreen;
    }



    /**
     * The stored delays count from 1 and the spinner positions count from 0, so a stored pass
     * delay of 3 selects position 2.
     */
    private void refreshView() {
        if (isDetached()) {
            return;
        }

        // Without this, setChecked and setSelection below would fire the view's listeners and
        // re-enter onAlertSettingsChanged or onHistoryToggled in the middle of the refresh.
        getView().enableModificationSensitivity(false);

        Preferences currentPrefs = mainScreen.getPreferences();
        boolean isOffline = mainScreen.isOffline();

        // update gui with current values
        getView().setFavoriteHistoryEnabled(isOffline);
        getView().setNotificationEnabled(currentPrefs.isEnabled());
        getView().displayPassAndSubPanel(currentPrefs.isEnabled());
        getView().setPassDelayChoice(currentPrefs.getPasses() - 1);
        getView().setSubscriptionDelayChoice(currentPrefs.getSubscriptions() - 1);

        getView().enableModificationSensitivity(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isDetached()) {
            return;
        }
        // attach(mainScreen) runs after the detached check and before the first refresh.
        attach(mainScreen);
        refreshView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The switch value is stored first and the view is then redrawn from the stored state.
     */
    public void onHistoryToggled(boolean isOffline) {
        if (isDetached()) {
            return;
        }
        mainScreen.setOffline(isOffline);
        refreshView();
    }

    public void onAlertSettingsChanged() {
        if (isDetached()) {
            return;
        }
        boolean newNotifValue = getView().getNotificationsPanelChecked();
        // Converts zero-based spinner positions back to the one-based stored values, for example
        // position 0 becomes 1.
        int passDelay = getView().getPassesDelaySpinnerPosition() + 1;
        int subsDelay = getView().getSubscriptionsDelaySpinnerPosition() + 1;
        Preferences prefs = mainScreen.getPreferences();

        // A permission request is made only when notifications go from off to on. Every other
        // change is saved at once as if permission were granted.
        if (newNotifValue && !prefs.isEnabled()) {
            // The values and the same prefs object are captured now. Their save is deferred until
            // the view answers the callback.
            getView().askPermissionForNotifications(permissionGranted -> applyPermissionResult(newNotifValue, passDelay, subsDelay, prefs, permissionGranted));
            return;
        }

        savePreferences(true, newNotifValue, passDelay, subsDelay, prefs);
    }

    private void applyPermissionResult(boolean newNotifValue, int passDelay, int subsDelay, Preferences prefs,
                                       boolean permissionGranted) {
        savePreferences(permissionGranted, newNotifValue, passDelay, subsDelay, prefs);
    }

    /**
     * If permission is refused, notifications are forced off but the two delays are still saved.
     * The final refresh then clears the alert switch the user had just turned on.
     */
    private void savePreferences(boolean permissionGranted, boolean newNotifValue, int passDelay, int subsDelay, Preferences prefs) {
        if (permissionGranted) {
            prefs.setEnabled(newNotifValue);
        }
        else {
            prefs.setEnabled(false);
        }
        prefs.setPasses(passDelay);
        prefs.setSubscriptions(subsDelay);
        mainScreen.setPreferences(prefs);
        refreshView();
    }
}
