/*
 * Android activity that draws the landing screen and serves as LandingView for the presenter from
 * PresenterFactory. It loads the consent config, sends a screen view to analytics when the user
 * session has accepted, and shows update and error dialogs whose button ids it turns into a yes or
 * no answer. Navigation to home or main passes the presenter's hash code to NavigationHelper, and
 * openStore sends the user to the app's store page.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import consent.ConsentProvider;
import confirm.ConfirmView;
import navigation.NavigationHelper;
import navigation.PresenterFactory;
import session.UserSession;
import app.ui.BaseDialogActivity;

import tracking.TrackerConfig;
import analytics.AnalyticsTracker;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

public class LandingActivity extends BaseDialogActivity<LandingPresenter> implements LandingView {

    @Override
    public String getScreenName() {
        return "LANDING";
    }

    @Override
    public void onViewClicked(int amount) {

    }

    @Override
    protected LandingPresenter createPresenter() {
        return PresenterFactory.getLandingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
    }

    @Override
    public void loadConfig(ErrorCallback errorCallback) {
        // Any load error reaches the presenter only through onLoadFailed; the screen view is
        // tracked only when a user session exists and has accepted.
        ConsentProvider.getInstance().load(SpirtechApplication.getInstance(), er -> notifyLoadError(errorCallback, er));
        UserSession session = SpirtechApplication.getInstance().getComponent();
        if (session != null && session.isAccepted()) {
            TrackerConfig config = ((SpirtechApplication) getApplication()).getTracker();
            AnalyticsTracker.track()
                    .screen("/LandingScreen")
                    .title("LandingScreen")
                    .with(config);
        }
    }

    @Override
    public void navigateHome() {
        NavigationHelper.openHome(this, getPresenter().hashCode());
    }

    @Override
    public void navigateToMain() {
        NavigationHelper.openMain(this, getPresenter().hashCode());
    }

    /**
     * The exception is not passed on, so the presenter only learns that the load failed.
     */
    private static void notifyLoadError(ErrorCallback errorCallback, Exception er) {
        errorCallback.onLoadFailed();
    }

    /**
     * A resolvable update gets a single OK button, any other gets yes, no and cancel; the HTML
     * shows the bold message, a blank line, then minVersion.
     */
    @Override
    public void showUpdateDialog(boolean resolvable, String minVersion, ConfirmCallback confirmCallback) {
        ConfirmView.Callback listener = which -> onUpdateDialogResult(confirmCallback, which);
        Integer icon = R.drawable.ic_baseline_update_24;
        String message;
        if (resolvable) {
            message = getString(R.string.maj_mineur);
            showOkDialog(icon, "<strong>" + message + "</strong><br><br>" + minVersion, listener);
        } else {
            message = getString(R.string.maj_majeur);
            showYesNoCancelDialog(icon, "<strong>" + message + "</strong><br><br>" + minVersion, listener);
        }
    }

    @Override
    public void openStore() {
        // The market scheme opens the store app; if no activity handles it, the same page opens as
        // a web link.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=telvero.example.gse.keolislecteurv1")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=telvero.example.gse.keolislecteurv1")));
        }
    }

    @Override
    public void showError(ReadError readError, ConfirmCallback confirmCallback) {
        ConfirmView.Callback listener = which -> onErrorDialogResult(confirmCallback, which);
        int warningMessage;
        Integer icon;

        // TIMEOUT and NO_INTERNET share the bad connection text; GENERAL and any other value get
        // the generic reading error, with the same icon either way.
        switch (readError) {
            case TIMEOUT:
            case NO_INTERNET:
                icon = R.drawable.forbidden;
                warningMessage = R.string.bad_connection_at_card_reading;
                break;
            default:
                icon = R.drawable.forbidden;
                warningMessage = R.string.error_gen_in_reading;
        }
        showYesNoCancelDialog(
                icon,
                getString(warningMessage),
                listener);
    }

    /**
     * Yes, OK and update buttons mean true; any other id, such as no or cancel, means false, which
     * the presenter takes as going on without updating.
     */
    private static void onUpdateDialogResult(ConfirmCallback confirmCallback, int which) {
        confirmCallback.onConfirm(which == R.id.yesBtn || which == R.id.okBtn || which == R.id.majBtn);
    }

    /**
     * The button pressed is ignored and the answer is always true, so the presenter always
     * retries.
     */
    private static void onErrorDialogResult(ConfirmCallback confirmCallback, int which) {
        confirmCallback.onConfirm(true);
    }
}
