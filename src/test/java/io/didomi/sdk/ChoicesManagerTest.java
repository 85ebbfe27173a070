package io.didomi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent3.VendorV2;

@RunWith(RobolectricTestRunner.class)
public class ChoicesManagerTest {

    @Test
    public void choicesAreStoredAsJsonAndReadBackWithTheKnownPurposesAndVendors() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE);
        Purpose cookies = new Purpose("cookies", "1", "Cookies", null);
        Purpose analytics = new Purpose("analytics", "8", "Analytics", null);
        Vendor vendor = new VendorV2();
        vendor.setId("12");
        Map<String, Purpose> purposes = Map.of("cookies", cookies, "analytics", analytics);

        new ChoicesManager(preferences, purposes::get, id -> vendor, Set.of()).setUserChoices(Set.of(cookies), Set.of(analytics),
                Set.of(), Set.of(analytics), Set.of(vendor), Set.of(), Set.of(), Set.of());

        JSONObject stored = new JSONObject(preferences.getString(ChoicesManager.TOKEN_KEY, null));
        assertEquals("[\"cookies\"]", stored.getJSONObject("purposes").getJSONArray("enabled").toString());
        assertEquals("[\"analytics\"]", stored.getJSONObject("purposes_li").getJSONArray("disabled").toString());
        assertEquals("[\"12\"]", stored.getJSONObject("vendors").getJSONArray("enabled").toString());
        ConsentToken read = new ChoicesManager(preferences, purposes::get, id -> vendor, Set.of()).getConsentToken();
        assertSame(analytics, read.getDisabledPurposes().get("analytics"));
        assertSame(vendor, read.getEnabledVendors().get("12"));
        assertEquals(stored.getString("updated"), DateUtils.toIsoString(read.getUpdated()));
        assertFalse(read.hasNoLegitimateInterestChoices());
        assertFalse(read.isFullyGranted());
    }
}
