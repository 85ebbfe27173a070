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

    public PurposesViewModel2(ConfigLoader configurationRepository, EventDispatcher eventsRepository, VendorRepository vendorRepository, TextProvider languagesHelper, ChoicesManager userChoicesInfoProvider, ContextHelper contextHelper) {
        super(configurationRepository, eventsRepository, vendorRepository, languagesHelper, userChoicesInfoProvider, contextHelper);
        // -1 means no vendor selected; moveToNext then goes to the first entry, index 0.
        this.currentIndex =  -1;
        this.bulkMode = false;
    }

    private final void disableAllPurposes() {
        try {
            // the called methods throw this exception without declaring it
            if (false) {
                throw (DataNotReadyException) null;
            }
            // If disableAll throws, no event is sent, the trace is printed, and toggleAllPurposes
            // still refreshes.
            disableAll();
            sendEvent(new DisableAllAction());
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
            // Same handling: no EnableAllAction is sent when enableAll throws.
            enableAll();
            sendEvent(new EnableAllAction());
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

        this.refreshPurposes();
    }

    public final void navigateToVendors() {
        this.sendEvent(new NavigateToVendorsAction());
    }

    public final void toggleAllConsents(boolean enable){
        // The stored state is 0 when disabling and 2 when enabling; this method never passes
        // another value.
        int newState = 0;
        if (enable) {
            enableConsent(selectedPurpose.getValue());
            newState = 2;
        }else {
            disableConsent(selectedPurpose.getValue());
        }
        setConsentsState(newState);
        refreshPurposes();
    }

    @Override
    public List<Purpose> updatePurposes(Context context, Set<? extends Purpose> newPurposes) {
        // Keeps the given set instance through an unchecked cast, then builds the presentation
        // list from it.
        this.purposes = (Set<Purpose>) newPurposes;
        List<Purpose> preparedPurposes = this.preparePurposesForPresentation(context);
        return preparedPurposes;
    }



    /**
     * Reversed relative to toggleAllConsents: checked disables the legitimate interest and stores
     * 0, unchecked enables it and stores 2.
     */
    public final void toggleAllLegitimateInterests(boolean isChecked) {
        int newState = 0;
        if (isChecked) {
            disableLegitimateInterest(this.selectedPurpose.getValue());
        } else {
            enableLegitimateInterest(this.selectedPurpose.getValue());
            newState = 2;
        }
        setLegitimateInterestsState(newState);
        refreshPurposes();
    }



    /*
     * Navigation
     */


    public final void navigateToConsent() {
        sendEvent(new NavigateToConsentAction());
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
    /**
     * Not checked against the vendor list size; moveToNext and moveToPrevious only bound their own
     * steps.
     */
    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @Override
    protected void sortPurposes(List<Purpose> purposes, List<io.didomi.sdk.purpose.Purpose> categories) {
        // Sorts in place; Collections.sort is stable, so purposes outside every category keep
        // their relative order at the end.
        Collections.sort(purposes, new PurposeOrderComparator(categories));
    }


    /**
     * currentIndex and moveToNext index into this list, which is fetched and sorted anew on every
     * call.
     */
    public final List<ConsentItem> getRequiredDataProcessingVendors() {
        Set<ConsentItem> vendors = this.vendorRepository.getRequiredAdditionalDataProcessing();
        Map<ConsentItem, String> translations = this.getDataProcessingTranslations2();
        List<ConsentItem> sortedList = this.getSortedDataProcessingList(vendors, translations);
        return sortedList;
    }


    public final String getDataProcessingTitle() {
        String title = this.languagesHelper.getTranslation("additional_data_processing");
        // toUpperCase() uses the default locale, so the result depends on it; a Turkish locale,
        // for example, maps "i" to a dotted capital I.
        String upperTitle = title.toUpperCase();
        return upperTitle;
    }

    public final String getDataProcessingDescription() {
        String description = this.languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes");

        return description;
    }

    public final Map<ConsentItem, String> getDataProcessingTranslations2() {
        Set<ConsentItem> vendors = this.vendorRepository.getRequiredAdditionalDataProcessing();
        Map<ConsentItem, String> map = this.getDataProcessingTranslations(vendors);
        return map;
    }

    public final String getPurposesTitle() {
        String title = this.languagesHelper.getCustomTranslationWithDefault(configurationRepository.getRemoteConfig().getPreferences().getContent().getPurposesTitleLabel(), "view_all_purposes");
        String upperTitle = title.toUpperCase();
        return upperTitle;
    }

    public final int getSelectedCount() {
        return selectedCount;
    }

    public final String getConsentOffLabel() {
        String label = this.languagesHelper.getTranslatedText("consent_off");
        return label;
    }

    public final String getConsentOnLabel() {
        String label = this.languagesHelper.getTranslatedText("consent_on");
        return label;
    }

    public final String getLegitimateInterestLabel() {
        String label = this.languagesHelper.getTranslatedText("object_to_legitimate_interest");
        return label;
    }

    public final String getLegitimateInterestOffLabel() {
        String label = this.languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off");
        return label;
    }
    public final String getLegitimateInterestOnLabel() {
        String label = this.languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on");
        return label;
    }


    public final String getPurposeLegalDescription() {
        String description = this.languagesHelper.getTranslatedText("purpose_legal_description");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }

    public final String getPurposesOffLabel() {
        String description = this.languagesHelper.getTranslatedText("purposes_off");
        return description;
    }

    public final String getPurposesOnLabel() {
        String description = this.languagesHelper.getTranslatedText("purposes_on");
        return description;
    }

    public final String getReadMoreLabel() {
        String description = this.languagesHelper.getTranslatedText("read_more");
        return description;
    }

    public final String getSettingsLabel() {
        String description = this.languagesHelper.getTranslatedText("settings");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }

    /**
     * Returns the label for essential purposes
     * @return the Text
     */
    @Override
    public String getEssentialPurposeLabel() {
        String description = this.languagesHelper.getTranslation("essential_purpose_label");
        return description;
    }
    public final String getSectionTitleOnPurposes() {
        String description = this.languagesHelper.getTranslatedText("section_title_on_purposes");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }

    public final String getBulkActionLabel() {
        String description = this.languagesHelper.getCustomTranslationWithDefault(configurationRepository.getRemoteConfig().getPreferences().getContent().getBulkActionLabel(), "bulk_action_on_purposes");
        return description;
    }

    public final String getBulkActionSectionTitle() {
        String description = this.languagesHelper.getTranslatedText("bulk_action_section_title");
        String upperDescription = description.toUpperCase();
        return upperDescription;
    }


    /**
     * With IAB v2 enabled, false only when the purpose is not a consent purpose and has a
     * legitimate interest; otherwise false whenever it is not a consent purpose.
     */
    public final boolean isPurposeAllowed(io.didomi.sdk.Purpose purpose) {
        boolean valid = true;
        if (this.configurationRepository.isIabV2Enabled()) {
            if (!this.getConsentPurposes().contains(purpose) && this.hasLegitimateInterest(purpose)) {
                if (!this.getLegitimatePurposes().contains(purpose)) {
                    this.hasLegitimateInterest(purpose);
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
        // Stops at the last entry: with 3 vendors, index 2 returns false. With no vendors, size -
        // 1 is -1, so the starting index -1 also returns false.
        if (currentIndex >= getRequiredDataProcessingVendors().size() - 1) {
            return false;
        } else {
            // selectedCount moves in step with currentIndex but is not bounded by it;
            // setSelectedCount can set any value.
            selectedCount++;
            this.currentIndex++;
            return true;
        }
    }

    public final boolean moveToPrevious() {
        // Stops at 0, so backward moves never return to the unselected -1.
        if (currentIndex <= 0) {
            return false;
        } else {

             currentIndex--;
            selectedCount--;

            return true;
        }
    }
}
