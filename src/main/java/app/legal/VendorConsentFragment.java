/*
 * Consent-specific version of TvVendorLegalFragment: b3 reports LegalType.CONSENT, and the other
 * overrides fill views with consent texts. s3 sets the checked state from the consent status and
 * keeps the on/off label in step with it. It also passes each change to applyPurposeConsent.
 */
package app.legal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.didomi.sdk.R;
import io.didomi.sdk.TvVendorLegalFragment;

import app.consent.helpers.SwitchAccessibilityHelper;

public final class VendorConsentFragment extends TvVendorLegalFragment {

    @Override
    public LegalType b3() {
        return LegalType.CONSENT;
    }

    @Override
    public void t3() {
        f3().setText(e3().getConsentPurposesLabel());
    }

    @Override
    public void u3() {
        String title = e3().getConsentDataProcessingTitle();
        // toUpperCase() without an argument uses the default locale.
        String upperCase = title.toUpperCase();
        c3().setText(upperCase);
    }

    @Override
    public void s3() {
        d3().setVisibility(View.GONE);

        SwitchAccessibilityHelper.Companion.applySecondarySwitchColors(Z2());

        Integer status = (Integer) e3().getConsentStatus().getValue();
        // Only status 2 counts as checked; null or any other value leaves it unchecked.
        Z2().setChecked(status != null && status.intValue() == 2);
        Y2().setText(Z2().isChecked() ? e3().getPurposesOnLabel() : e3().getPurposesOffLabel());

        // The observer is added after the initial setChecked, so that call cannot reach it.
        this.Z2().addSwitchObserver((switchButton, newStatus) -> {
            e3().applyPurposeConsent(newStatus);
            this.Y2().setText(newStatus ? e3().getPurposesOnLabel() : e3().getPurposesOffLabel());
        });

        this.a3().setText(e3().getConsentLabel());

        this.X2().setOnFocusChangeListener((view, hasFocus) -> {
            TextView label = a3();
            Context context = h3().getContext();
            int color = hasFocus ? R.color.consent_tv_focused : R.color.consent_tv_unfocused;
            label.setTextColor(ContextCompat.getColor(context, color));
            this.Y2().setTextColor(ContextCompat.getColor(this.h3().getContext(), color));
        });
        // Clicks on X2() are forwarded through Z2().callOnClick().
        this.X2().setOnClickListener(view -> this.Z2().callOnClick());
    }
}
