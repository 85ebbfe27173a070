package ui.vendors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.legal.VendorListViewModel;
import consent.ConsentProvider;
import io.didomi.sdk.Didomi;

@RunWith(RobolectricTestRunner.class)
public class VendorsAdapterTest {

    @Test
    public void vendorRowsTakeTheirVendorsIdAfterTheHeaderRows() {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] loaded = new boolean[1];
        ConsentProvider.getInstance().load(app, error -> loaded[0] = true);
        for (int i = 0; i < 1000 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
