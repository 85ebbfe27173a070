package io.didomi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import app.analytics.SpirtechProviderFactory;
import app.consent3.DeviceStorageDisclosures;
import consent.ConsentLoading;
import consent.ConsentProvider;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;
import session.ProviderFactory;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PartnersDialogFragmentTest {

    @Test
    public void aVendorRefusedInThePartnersIsSavedWithThePurposesUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderFactory.setInstance(new SpirtechProviderFactory());
        UserSession session = ProviderFactory.getInstance().getProviderBuilder().createSession(app, app);
        load(app);
        Didomi consent = Didomi.getInstance();
        consent.setUserAgreeToAll();
        idle();
        HashMap<String, Purpose> purposes = new HashMap<>(consent.getChoicesManager().getConsentToken().getEnabledPurposes());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ConsentProvider.getInstance().showPrivacyOptions(activity);
        idle();
        fragment(activity, "ConsentPreferences").requireView().findViewById(R.id.consent_partners_button).performClick();
        idle();
        DialogFragment partners = fragment(activity, "ConsentPartners");
        RecyclerView list = partners.requireView().findViewById(R.id.consent_vendors_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // header, all partners, then the one vendor of the list: agreed, a click makes it undecided, the next refused
        RMTristateSwitch vendorSwitch = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vendor_switch);
        vendorSwitch.performClick();
        vendorSwitch.performClick();
        assertEquals(2, vendorSwitch.getState());
        partners.requireView().findViewById(R.id.consent_vendors_save_button).performClick();
        idle();

        assertEquals(Boolean.FALSE, consent.getUserConsentStatusForVendor("12"));
        assertEquals(purposes, consent.getChoicesManager().getConsentToken().getEnabledPurposes());
        assertTrue(session.isAccepted());
    }

    @Test
    public void theHeadersInfoButtonShowsTheUserInformationAndCopiesIt() {
        Application app = RuntimeEnvironment.getApplication();
        load(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RecyclerView list = openPartners(activity);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_info_button).performClick();
        idle();
        fragment(activity, "ConsentUserInfo").requireView().findViewById(R.id.user_info_copy_button).performClick();

        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        String token = Didomi.getInstance().getChoicesManager().getConsentToken().toJSON().toString();
        assertEquals(Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), copied.split("\n")[1]);
        assertTrue(copied.contains(Didomi.getInstance().getUserRepository().getUserId()));
    }

    @Test
    public void aVendorsRowOpensItsDetailsWithThePurposesItAsksConsentFor() {
        load(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RecyclerView list = openPartners(activity);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();

        View detail = fragment(activity, "ConsentVendorDetail").requireView();
        assertEquals("Example Audience Measurement", ((TextView) detail.findViewById(R.id.vendor_detail_title)).getText().toString());
        String text = ((TextView) detail.findViewById(R.id.vendor_detail_text)).getText().toString();
        Vendor vendor = Didomi.getInstance().getVendorRepository().getRequiredVendors().iterator().next();
        Purpose purpose = Didomi.getInstance().getVendorRepository().getPurpose(vendor.getPurposeIds().get(0));
        assertTrue(text, text.contains(Didomi.getInstance().getLanguagesHelper().getTranslation(purpose.getName())));
        assertTrue(text, text.contains(vendor.getPolicyUrl()));
    }

    @Test
    public void aVendorsDisclosuresAreShownOneAtATimeFromItsDetails() {
        load(RuntimeEnvironment.getApplication());
        Vendor vendor = Didomi.getInstance().getVendorRepository().getRequiredVendors().iterator().next();
        vendor.setDeviceStorage(new Gson().fromJson("{\"disclosures\":[{\"identifier\":\"visit\",\"type\":\"cookie\",\"maxAgeSeconds\":86400},"
                + "{\"identifier\":\"audience\",\"type\":\"web\",\"domain\":\"example.invalid\"}]}", DeviceStorageDisclosures.class));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        openPartners(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();

        fragment(activity, "ConsentVendorDetail").requireView().findViewById(R.id.vendor_detail_storage_button).performClick();
        idle();
        View disclosures = fragment(activity, "ConsentDisclosures").requireView();
        assertTrue(((TextView) disclosures.findViewById(R.id.disclosures_header)).getText().toString().endsWith(": visit"));
        assertTrue(((TextView) disclosures.findViewById(R.id.disclosures_text)).getText().toString().contains("Durée de conservation : 1 jour"));
        assertFalse(disclosures.findViewById(R.id.disclosures_previous_button).isEnabled());
        disclosures.findViewById(R.id.disclosures_next_button).performClick();

        assertTrue(((TextView) disclosures.findViewById(R.id.disclosures_header)).getText().toString().endsWith(": audience"));
        assertTrue(((TextView) disclosures.findViewById(R.id.disclosures_text)).getText().toString().contains("example.invalid"));
        assertFalse(disclosures.findViewById(R.id.disclosures_next_button).isEnabled());
    }

    private static RecyclerView openPartners(FragmentActivity activity) {
        PartnersDialogFragment.show(activity.getSupportFragmentManager());
        idle();
        RecyclerView list = fragment(activity, "ConsentPartners").requireView().findViewById(R.id.consent_vendors_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static DialogFragment fragment(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void load(Application app) {
        assertEquals(Collections.singletonList(null), ConsentLoading.load(app));
    }
}
