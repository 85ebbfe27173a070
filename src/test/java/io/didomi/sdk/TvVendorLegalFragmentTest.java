package io.didomi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.legal.LegalType;
import app.legal.VendorSelectionStore;
import consent.ConsentLoading;

@RunWith(RobolectricTestRunner.class)
public class TvVendorLegalFragmentTest {

    @Test
    public void aVendorsConsentPageSwitchedOffOnATvRefusesAndStoresTheVendor() {
        Application app = RuntimeEnvironment.getApplication();
        load(app);
        Didomi.getInstance().setUserAgreeToAll();
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PartnersDialogFragment.show(activity.getSupportFragmentManager());
        idle();
        RecyclerView list = ((DialogFragment) page(activity, PartnersDialogFragment.TAG)).requireView().findViewById(R.id.consent_vendors_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // the vendor asks consent and uses a special purpose: the consent page first, then the additional one
        ViewGroup pages = ((DialogFragment) page(activity, VendorDetailDialogFragment.TAG)).requireView().findViewById(R.id.vendor_detail_tv_pages);
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(0).performClick();
        idle();

        TvVendorLegalFragment consentPage = page(activity, TvVendorLegalFragment.TAG);
        assertTrue(consentPage.Z2().isChecked());
        consentPage.X2().performClick();

        assertFalse(consentPage.Z2().isChecked());
        assertEquals(Integer.valueOf(0), consentPage.e3().getConsentStatus().getValue());
        assertEquals(Boolean.FALSE, Didomi.getInstance().getUserConsentStatusForVendor("12"));
        assertEquals(consentPage.e3().getPurposesOffLabel(), consentPage.Y2().getText().toString());
    }

    @Test
    public void theObjectionCheckboxTogglesOnceAndTheHiddenRowPagesMoveTheirDetails() {
        load(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Vendor vendor = Didomi.getInstance().getVendorRepository().getRequiredVendors().iterator().next();
        Didomi.getInstance().getVendorRepository().setVendorSelection(vendor);
        VendorSelectionStore.Companion.getInstance().clearAll();
        TvVendorLegalFragment.show(activity.getSupportFragmentManager(), LegalType.LEGINT);
        idle();

        TvVendorLegalFragment objection = page(activity, TvVendorLegalFragment.TAG);
        assertTrue(objection.d3().isChecked());
        objection.d3().performClick();
        assertFalse(objection.d3().isChecked());
        assertEquals(Integer.valueOf(2), objection.e3().getLegitimateInterestStatus().getValue());
        assertTrue(VendorSelectionStore.Companion.getInstance().getAdditionalVendors().contains(vendor));
        objection.X2().performClick();
        assertTrue(objection.d3().isChecked());
        assertEquals(objection.e3().getObjectToLegitimateInterestOnLabel(), objection.Y2().getText().toString());
        objection.dismiss();
        idle();

        TvVendorLegalFragment.show(activity.getSupportFragmentManager(), LegalType.ADDITIONAL);
        idle();
        TvVendorLegalFragment additional = page(activity, TvVendorLegalFragment.TAG);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.consent_text_margin_hidden);
        assertEquals(margin, ((ConstraintLayout.LayoutParams) additional.g3().getLayoutParams()).leftMargin);
        assertNotSame(additional.g3().getLayoutParams(), additional.d3().getLayoutParams());
        assertTrue(((TextView) additional.c3()).getText().length() > 0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void load(Application app) {
        assertEquals(Collections.singletonList(null), ConsentLoading.load(app));
    }
}
