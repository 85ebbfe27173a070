/*
 * Extends the purposes view model with bulk toggles, navigation events, ordering of purposes by
 * category, upper-cased or config-backed labels, and stepping through the vendors that require
 * additional data processing. Toggle methods change state through the parent first, then call
 * refreshPurposes so the screen shows the result. Stepping keeps a position, starting at -1 before
 * any vendor, and a count that moveToNext and moveToPrevious change together; bulkMode is only
 * stored and read back.
 */
package io.didomi.sdk.purpose;

import android.content.Context;

import events.DisableAllAction;
import events.EnableAllAction;
import events.EventDispatcher;
import events.NavigateToConsentAction;
import events.NavigateToVendorsAction;
import exceptions.DataNotReadyException;
import io.didomi.sdk.ChoicesManager;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigLoader;
import app.consent3.ConsentItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurposesViewModel2 extends PurposesViewModel {
    private boolean bulkMode;
    private int currentIndex;
    private int selectedCount;

    public PurposesViewModel2(ConfigLoader configurationRepository, EventDispatcher eventsRepository, VendorRepository vendorRepository, TextProvider textProvider, ChoicesManager userChoicesInfoProvider, ContextHelper contextHelper) {
        super(configurationRepository, eventsRepository, vendorRepository, textProvider, userChoicesInfoProvider, contextHelper);
        // -1 means no vendor yet: the first moveToNext moves to index 0.
        this.currentIndex =  -1;
        this.bulkMode = false;
    }

    private final void disableAllPurposes() {
        try {
            // the called methods throw this exception without declaring it
            if (false) {
                throw (DataNotReadyException) null;
            }
            // If applySelectionMode throws DataNotReadyException, the event below is skipped and
            // the error is only printed, so listeners hear nothing.
            applySelectionMode(0);
            dispatchEvent(new DisableAllAction());
        } catch (DataNotReadyException exception) {
            exception.printStackTrace();
        }

    }

    private final void enableAllPurposes() {
        try {
            // the called methods throw this exception without declaring it
            if (false) {
                throw (DataNotReadyException) null;
            }
            // Uses 2 where disableAllPurposes uses 0; toggleAllConsents stores the same two values
            // for a single purpose.
            applySelectionMode(2);
            dispatchEvent(new EnableAllAction());
        } catch (DataNotReadyException exception) {
            exception.printStackTrace();
        }

    }

    public final void toggleAllPurposes(boolean enable) {
        if (enable) {
            this.enableAllPurposes();
        } else {
            this.disableAllPurposes();
        }

        // Refreshes even when the bulk change failed, so the view matches whatever state is
        // current.
        this.refreshPurposes();
    }

    public final void navigateToVendors() {
        this.dispatchEvent(new NavigateToVendorsAction());
    }

    public final void toggleAllConsents(boolean enable){
        int newState = 0;
        if (enable) {
            enableConsentPurpose(selectedPurpose.getValue());
            newState = 2;
        }else {
            disableConsentPurpose(selectedPurpose.getValue());
        }
        // The state mirrors the branch taken: 2 after enabling, 0 after disabling.
        setPurposeState(newState);
        refreshPurposes();
    }

    @Override
    public List<Purpose> reloadPurposes(Context context, Set<Purpose> newPurposes) {
        this.allPurposes = (Set<Purpose>) newPurposes;
        // The field is replaced first, so the list is prepared only after the new set is in place.
        List<Purpose> preparedPurposes = this.getSortedPurposes(context);
        return preparedPurposes;
    }



    public final void toggleAllLegitimateInterests(boolean isChecked) {
        int newState = 0;
        // The check is the reverse of consents: a checked box disables the legitimate-interest
        // purpose and stores 0, an unchecked one enables it and stores 2.
        if (isChecked) {
            disableLegitimatePurpose(this.selectedPurpose.getValue());
        } else {
            enableLegitimatePurpose(this.selectedPurpose.getValue());
            newState = 2;
        }
        setLegIntState(newState);
        refreshPurposes();
    }



    /*
     * Navigation
     */


    public final void navigateToConsent() {
        dispatchEvent(new NavigateToConsentAction());
    }

    public final void togglePurpose(io.didomi.sdk.Purpose purpose,
                                    boolean enabled) {
        if (enabled) {
            enablePurpose(purpose);
        } else {
            disablePurpose(purpose);
        }
        refreshPurposes();
    }

    public final boolean isBulkMode() {
        return bulkMode;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final void setBulkMode(boolean bulkMode) {
        this.bulkMode = bulkMode;
    }
    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @Override
    protected void onCategoriesLoaded(List<Purpose> purposes, List<io.didomi.sdk.purpose.Purpose> categories) {
        // Sorts in place by the position of each purpose's ID among the categories' purpose IDs,
        // with unmatched purposes last; for category purpose IDs [a, b] and purposes b, x, a the
        // result is a, b, x. The sort is stable, so unmatched purposes keep their relative order.
        Collections.sort(purposes, new PurposeOrderComparator(categories));
    }


    public final List<ConsentItem> getRequiredDataProcessingVendors() {
        // The vendor set is read here and again inside getDataProcessingTranslations2, then passed
        // with its translated texts to sortPurposes.
        Set<ConsentItem> vendors = this.vendorRepository.getRequiredAdditionalDataProcessing();
        Map<ConsentItem, String> translations = this.getDataProcessingTranslations2();
        List<ConsentItem> sortedList = this.sortPurposes(vendors, translations);
        return sortedList;
    }


    public final String getDataProcessingTitle() {
        String title = this.textProvider.getTranslation("additional_data_processing");
        // toUpperCase uses the device's default locale, so the result can differ by language
        // setting.
        String upperTitle = title.toUpperCase();
        return upperTitle;
    }

    public final String getDataProcessingDescription() {
        String description = this.textProvider.getTranslation("list_of_additional_data_processing_on_purposes");

        return description;
    }

    public final Map<ConsentItem, String> getDataProcessingTranslations2() {
        Set<ConsentItem> vendors = this.vendorRepository.getRequiredAdditionalDataProcessing();
        Map<ConsentItem, String> map = this.getPurposeTexts(vendors);
        return map;
    }

    public final String getPurposesTitle() {
        // Passes the remote config text and the view_all_purposes key to getTextOrDefault, then
        // upper-cases the result.
        String title = this.textProvider.getTextOrDefault(configLoader.getRemoteConfig().getPreferences().getContent().getViewAllPurposes(), "view_all_purposes");
        String upperTitle = title.toUpperCase();
        return upperTitle;
    }

    public final int getSelectedCount() {
        return selectedCount;
    }

    public final String getConsentOffLabel() {
        String label = this.textProvider.getTranslatedText("consent_off");
        return label;
    }

    public final String getConsentOnLabel() {
        String label = this.textProvider.getTranslatedText("consent_on");
        return label;
    }

    public final String getLegitimateInterestLabel() {
        String label = this.textProvider.getTranslatedText("object_to_legitimate_interest");
        return label;
    }

    public final String getLegitimateInterestOffLabel() {
        String label = this.textProvider.getTranslatedText("object_to_legitimate_interest_status_off");
        return label;
    }
    public final String getLegitimateInterestOnLabel() {
        String label = this.textProvider.getTranslatedText("object_to_legitimate_interest_status_on");
        return label;
    }


    public final String getPurposeLegalDescription() {
        // Upper-cased here and shown as the second text of the read-more row in PurposesAdapter.
        String description = this.textProvider.getTranslatedText("purpose_legal_description");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }

    public final String getPurposesOffLabel() {
        String description = this.textProvider.getTranslatedText("purposes_off");
        return description;
    }

    public final String getPurposesOnLabel() {
        String description = this.textProvider.getTranslatedText("purposes_on");
        return description;
    }

    public final String getReadMoreLabel() {
        String description = this.textProvider.getTranslatedText("read_more");
        return description;
    }

    public final String getSettingsLabel() {
        String description = this.textProvider.getTranslatedText("settings");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }

    /**
     * Returns the label for essential purposes
     * @return the Text
     */
    @Override
    public String getEssentialPurposeLabel() {
        String description = this.textProvider.getTranslation("essential_purpose_label");
        return description;
    }
    public final String getSectionTitleOnPurposes() {
        String description = this.textProvider.getTranslatedText("section_title_on_purposes");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }

    public final String getBulkActionLabel() {
        // Same lookup as the purposes title, but the label keeps its case.
        String description = this.textProvider.getTextOrDefault(configLoader.getRemoteConfig().getPreferences().getContent().getBulkActionOnPurposes(), "bulk_action_on_purposes");
        return description;
    }

    public final String getBulkActionSectionTitle() {
        String description = this.textProvider.getTranslatedText("bulk_action_section_title");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }


    public final boolean isPurposeAllowed(io.didomi.sdk.Purpose purpose) {
        boolean valid = true;
        if (this.configLoader.isIabV2Enabled()) {
            // With IAB v2 on, a purpose is refused only when it is missing from the consent
            // purposes and isLegIntPurpose is true. For example, a purpose outside the consent
            // purposes that is a legitimate-interest purpose gives false, while one outside the
            // consent purposes that is not gives true.
            if (!this.getConsentPurposes().contains(purpose) && this.isLegIntPurpose(purpose)) {
                if (!this.getLegitimatePurposes().contains(purpose)) {
                    this.isLegIntPurpose(purpose);
                }
                valid = false;
            }
        } else if (!this.getConsentPurposes().contains(purpose)) {
            this.getLegitimatePurposes().contains(purpose);
            valid = false;
        }
        return valid;
    }

    public final boolean moveToNext() {
        // Rebuilds the vendor list on each call. With 3 vendors the last valid index is 2, so at 2
        // it returns false and from -1 it moves to 0. The count rises with the index.
        if (currentIndex >= getRequiredDataProcessingVendors().size() - 1) {
            return false;
        } else {
            selectedCount++;
            this.currentIndex++;
            return true;
        }
    }

    public final boolean moveToPrevious() {
        // Index 0 and the initial -1 both stop here, so backing up never takes the index below 0.
        if (currentIndex <= 0) {
            return false;
        } else {

             currentIndex--;
            selectedCount--;

            return true;
        }
    }
}
