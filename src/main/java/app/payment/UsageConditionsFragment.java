/*
 * Step fragment with three clickable views. Two of them open a web link from a string resource in
 * whatever app handles ACTION_VIEW. The third opens the consent provider's privacy options and
 * turns the result into analytics acceptance or reset.
 */
package app.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import steps.BaseStepFragment;
import consent.ConsentProvider;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONObject;

public class UsageConditionsFragment extends BaseStepFragment {
    public static UsageConditionsFragment newInstance() {
        return new UsageConditionsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usage;
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        setClickListeners(R.id.privacyPolicy, R.id.cgv, R.id.privacyButton);
    }

    @Override
    public void onViewClicked(int view) {
        Intent intent;
        // Only privacyPolicy and cgv reach startActivity; privacyButton and any other id return
        // early from the middle branch.
        if (view == R.id.privacyPolicy) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_policy_link)));
        } else if (view != R.id.cgv) {
            // The listener is set before the options are shown so the result reaches applyConsent;
            // nothing happens without a host activity, which must be a FragmentActivity.
            if (view == R.id.privacyButton && getHostActivity() != null) {
                ConsentProvider.getInstance().setListener(
                        (twa, beh, consentFormResult) -> applyConsent(twa, beh, consentFormResult));
                ConsentProvider.getInstance().showPrivacyOptions((FragmentActivity) getHostActivity());
            }
            return;
        } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.cgv_link)));
        }
        startActivity(intent);
    }

    // Only the first flag of the consent result decides what is applied.
    private static void applyConsent(boolean twa, boolean beh, JSONObject ConsentFormResult) {
        // A true first flag accepts analytics with a null argument, while false resets any earlier
        // acceptance.
        if (twa) {
            SpirtechApplication.getInstance().getComponent().acceptAnalytics(null);
        } else {
            SpirtechApplication.getInstance().getComponent().resetAcceptance();
        }
    }
}
