/*
 * Android screen behind the parameters presenter. It fills two delay spinners from string-array
 * resources and exposes its switches and spinners through ParametersView getters and setters. User
 * input reaches the presenter only while enableModificationSensitivity(true) has installed the
 * listeners, and listeners are not installed in onCreate. The notification permission request
 * answers at once with a grant.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.parametersFeature;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import app.nfc.AppLogger;

import navigation.PresenterFactory;

import telvero.example.gse.keolislecteurv1.R;

import app.ui.BaseNavDrawerActivity;

public class ParametersRefactoredActivity extends BaseNavDrawerActivity<ParametersPresenter> implements ParametersView {

    //region Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parameters);

        hideHeaderInfo();

        setTitle(getString(R.string.parameters_activity_name));


        //Spinners
        ArrayAdapter<CharSequence> adapter =  ArrayAdapter.createFromResource(this, R.array.alert_delay_array_abo,  android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findSpinner(R.id.alert_delay_spinner_abo).setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter2 =  ArrayAdapter.createFromResource(this, R.array.alert_delay_array_pass,  android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findSpinner(R.id.alert_delay_spinner_pass).setAdapter(adapter2);
    }
    //endregion

    @Override
    protected ParametersPresenter createPresenter() {
        return PresenterFactory.getParametersPresenter();
    }

    /**
     * The switch value is not passed on because the presenter reads every alert control again
     * itself.
     */
    private void onAlertSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        getPresenter().onAlertSettingsChanged();
    }

    private void onHistorySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        getPresenter().onHistoryToggled(isChecked);
    }

    /**
     * Disabling uses these no-op listeners for the switches, while the spinners get null instead.
     */
    private static void ignoreAlertSwitchChanged(CompoundButton buttonView, boolean isChecked) {}

    private static void ignoreHistorySwitchChanged(CompoundButton buttonView, boolean isChecked) {}

    @Override
    public void enableModificationSensitivity(boolean isEnabled) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::enableModificationSensitivity " + isEnabled); }

        if (isEnabled) {
            // Both spinners and the alert switch funnel into one presenter call, which re-reads
            // all three controls. A change to either delay therefore saves the notification flag
            // as well.
            findSwitch(R.id.alert_switch).setOnCheckedChangeListener(this::onAlertSwitchChanged);
            findSwitch(R.id.switch_history).setOnCheckedChangeListener(this::onHistorySwitchChanged);
            findSpinner(R.id.alert_delay_spinner_abo).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getPresenter().onAlertSettingsChanged();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            findSpinner(R.id.alert_delay_spinner_pass).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getPresenter().onAlertSettingsChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        else {
            // While disabled, programmatic setChecked and setSelection calls from the presenter's
            // refresh are not forwarded.
            findSwitch(R.id.alert_switch).setOnCheckedChangeListener(ParametersRefactoredActivity::ignoreAlertSwitchChanged);
            findSwitch(R.id.switch_history).setOnCheckedChangeListener(ParametersRefactoredActivity::ignoreHistorySwitchChanged);
            findSpinner(R.id.alert_delay_spinner_abo).setOnItemSelectedListener(null);
            findSpinner(R.id.alert_delay_spinner_pass).setOnItemSelectedListener(null);
        }
    }

    @Override
    public String getScreenName() {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::getActivityNameForAnalytics Param\u00e8tres"); }

        return "Param\u00e8tres";
    }

    //region ParametersView

    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public void setFavoriteHistoryEnabled(boolean enabled) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::setFavoriteHistoryEnabled " + enabled); }

        findSwitch(R.id.switch_history).setChecked(enabled);
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::setNotificationEnabled " + enabled); }

        findSwitch(R.id.alert_switch).setChecked(enabled);
    }

    @Override
    public boolean getNotificationsPanelChecked() {
        // The presenter reads this after a toggle, so it reflects the new state of the switch.
        boolean checked = findSwitch(R.id.alert_switch).isChecked();

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::getNotificationsPanelChecked " + checked); }

        return checked;
    }

    @Override
    public void displayPassAndSubPanel(boolean display) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::displayPassAndSubPanel " + display); }

        // Hides the whole alert delay layout when notifications are off, and uses GONE so it takes
        // no space.
        setViewsVisibility(display ? View.VISIBLE : View.GONE, R.id.alert_parameters_layout);
    }

    @Override
    public void setSubscriptionDelayChoice(int choice) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::setSubscriptionDelayChoice " + choice); }

        // The choice is a zero-based position. The presenter has already subtracted 1 from the
        // stored value.
        findSpinner(R.id.alert_delay_spinner_abo).setSelection(choice);
    }

    @Override
    public void setPassDelayChoice(int choice) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::setPassDelayChoice " + choice); }

        findSpinner(R.id.alert_delay_spinner_pass).setSelection(choice);
    }

    @Override
    public int getPassesDelaySpinnerPosition() {
        int selectedItemPosition = findSpinner(R.id.alert_delay_spinner_pass).getSelectedItemPosition();

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::getPassesDelaySpinnerPosition " + selectedItemPosition); }

        return selectedItemPosition;
    }

    @Override
    public int getSubscriptionsDelaySpinnerPosition() {
        int selectedItemPosition = findSpinner(R.id.alert_delay_spinner_abo).getSelectedItemPosition();

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::getSubscriptionsDelaySpinnerPosition " + selectedItemPosition); }

        return selectedItemPosition;
    }

    @Override
    public void askPermissionForNotifications(PermissionCallback callback) {

        if( AppLogger.loggingEnabled ) { AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "ParametersScreen::askPermissionForNotifications "); }

        // The callback runs synchronously with true, so the presenter saves the preferences, with
        // notifications on, before this method returns.
        callback.onPermissionResult(true);
    }
    //endregion
}
