package io.didomi.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent3.VendorV1;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.remote.GSONInterfaceAdapter;

@RunWith(RobolectricTestRunner.class)
public class VendorListProcessorTest {

    /** The purpose id maps are static and keep the first master config's ids: later tests load the app's own config. */
    @After
    public void tearDown() {
        MasterConfig.labelsByKey.clear();
        MasterConfig.keysByLabel.clear();
    }

    @Test
    public void v1VendorsAreKeyedByIdWithPurposesMappedToTheMasterConfigIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new GsonBuilder().registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<Vendor>(VendorV1.class)).create();
        VendorListV1 list = gson.fromJson(ConfigLoader.readAssetFile(app, "didomi_iab_config.json"), VendorListV1.class);
        MasterConfig master = gson.fromJson(ConfigLoader.readAssetFile(app, "didomi_master_config.json"), MasterConfigV1.class);
        VendorListProcessor processor = new VendorListProcessor();

        processor.indexVendorMaps(list);
        processor.processVendorList(master, new ConfigIdMapper(), list, false);

        assertEquals(Set.of("3", "12"), list.getVendors().keySet());
        assertEquals(Set.of("1"), list.getFeatures().keySet());
        assertEquals(List.of("cookies"), list.getVendors().get("3").getPurposeIds());
        assertEquals(List.of("cookies"), list.getVendors().get("12").getLegIntPurposeIds());
        assertTrue(list.getVendors().get("12").isIabVendor());
        assertEquals(12, list.getMaxVendorId());
    }
}
