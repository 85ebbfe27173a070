package io.didomi.sdk.purpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent.PurposeList;
import consent.ConsentLoading;
import events.EventDispatcher;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.PurposeListAdapter;
import io.didomi.sdk.R;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.VendorRepository;
import ui.purpose.PurposeViewHolder;

@RunWith(RobolectricTestRunner.class)
public class PurposesViewModelTest {

    @Test
    public void rowsAreTitledWithPurposeNamesAndACategorySwitchSelectsTheCategoryAndSetsItsPurposes() {
        Didomi consent = load();
        Purpose category = new Gson().fromJson("{\"id\":\"audience\",\"type\":\"category\",\"name\":{\"fr\":\"Audience\"},"
                + "\"children\":[{\"type\":\"purpose\",\"purposeId\":\"measure_content_performance\"}]}", Purpose.class);
        consent.getConfigurationRepository().getRemoteConfig().getPreferences().getCategories().add(category);
        PurposesViewModel model = model(consent, consent.getVendorRepository());

        List<PurposeList.Item> items = model.getAllPurposeItems(RuntimeEnvironment.getApplication());
        assertEquals(List.of("audience", "cookies"), List.of(items.get(0).getId(), items.get(1).getId()));
        assertEquals("Audience", items.get(0).getTitle());
        assertEquals("Store and/or access information on a device", items.get(1).getTitle());

        List<Purpose> toggled = new ArrayList<>();
        PurposeListAdapter adapter = new PurposeListAdapter(model, items, new PurposeActionListener() {
            @Override
            public void onPurposeToggled(io.didomi.sdk.Purpose purpose, int state) {
            }

            @Override
            public void onCategoryToggled(Purpose toggledCategory, int state) {
                toggled.add(toggledCategory);
                model.updateCategoryPurposes(toggledCategory, state);
            }
        }, new PurposeListAdapter.Listener() {
            @Override
            public void onCategoryClicked() {
            }

            @Override
            public void onPurposeClicked() {
            }
        });
        PurposeViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.purpose_item_switch).performClick();

        assertEquals(List.of(category), toggled);
        assertSame(category, model.getSelectedCategoryLiveData().getValue());
        assertTrue(model.getEnabledPurposes().contains(model.findPurposeById("measure_content_performance")));
        assertEquals(2, model.computeCategoryState("audience"));
    }

    @Test
    public void objectingToALegitimateInterestLeavesConsentAloneAndIsSaved() {
        Didomi consent = load();
        Vendor vendor = consent.getVendorRepository().getRequiredVendors().iterator().next();
        vendor.setPurposeIds(List.of("cookies"));
        vendor.setLegIntPurposeIds(List.of("measure_content_performance"));
        PurposesViewModel model = model(consent, new VendorRepository(consent.getConfigurationRepository()));
        io.didomi.sdk.Purpose measure = model.findPurposeById("measure_content_performance");
        assertEquals(2, model.getPurposeConsentState(measure));

        model.changeLegIntStatus(measure, 0);

        assertEquals(Integer.valueOf(0), model.getLegIntStateLiveData().getValue());
        assertEquals(0, model.getPurposeConsentState(measure));
        assertTrue(model.getEnabledPurposes().isEmpty() && model.getDisabledPurposes().isEmpty());
        model.onSaveClick();
        assertTrue(consent.getChoicesManager().getConsentToken().getDisabledLegitimatePurposes().containsKey("measure_content_performance"));
        assertFalse(consent.getChoicesManager().getConsentToken().getEnabledPurposes().containsKey("measure_content_performance"));
    }

    private static PurposesViewModel model(Didomi consent, VendorRepository vendors) {
        return new PurposesViewModel(consent.getConfigurationRepository(), new EventDispatcher(), vendors,
                consent.getLanguagesHelper(), consent.getChoicesManager(), consent.getContextHelper());
    }

    private static Didomi load() {
        ConsentLoading.load(RuntimeEnvironment.getApplication());
        return Didomi.getInstance();
    }
}
