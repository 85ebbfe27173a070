package ui.vendors;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.legal.VendorListViewModel;
import consent.ConsentLoading;
import io.didomi.sdk.Didomi;

@RunWith(RobolectricTestRunner.class)
public class VendorsAdapterTest {

    @Test
    public void vendorRowsTakeTheirVendorsIdAfterTheHeaderRows() {
        Application app = RuntimeEnvironment.getApplication();
        ConsentLoading.load(app);
        Didomi consent = Didomi.getInstance();
        VendorListViewModel model = new VendorListViewModel(consent.getConfigurationRepository(), consent.getEventsRepository(),
                consent.getVendorRepository(), consent.getLanguagesHelper());
        VendorsAdapter adapter = new VendorsAdapter(app, model, new VendorsAdapter.Listener() {
            public void onVendorEnabledChanged() { }
            public void onVendorToggled() { }
            public void onBulkActionChanged() { }
            public void onUserInfoClicked() { }
        });

        // header and the all-partners row, then the list's one vendor
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(model.getVendors().get(0).hashCode(), adapter.getItemId(2));
    }
}
