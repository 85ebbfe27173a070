/*
 * Contract the parameters presenter uses to drive its screen: it sets and reads the history
 * switch, the alert switch and the two delay spinner positions, turns listener sensitivity on or
 * off, and asks for notification permission.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.parametersFeature;

import app.mvp.BaseView;

public interface ParametersView extends BaseView {

    /**
     * The implementation may call this at once or later. The presenter saves only when it is
     * called.
     */
    interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }

    void setFavoriteHistoryEnabled(boolean enabled);

    void setNotificationEnabled(boolean isChecked);

    void displayPassAndSubPanel(boolean display);

    void setSubscriptionDelayChoice(int choice);

    void setPassDelayChoice(int choice);

    boolean getNotificationsPanelChecked();

    int getSubscriptionsDelaySpinnerPosition();

    int getPassesDelaySpinnerPosition();

    void enableModificationSensitivity(boolean enable);

    void askPermissionForNotifications(PermissionCallback callback);
}
