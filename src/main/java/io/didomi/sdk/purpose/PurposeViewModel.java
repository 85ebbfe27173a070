/*
 * Android view model that keeps one selected ConsentItem and turns its description, legal
 * description and name keys into translated text, while the title is the app name resolved from
 * the config and translations. setSelectedVendor must run before the vendor text getters;
 * hasSelectedVendor reports whether it has.
 */
package io.didomi.sdk.purpose;

import androidx.lifecycle.ViewModel;

import events.EventDispatcher;
import app.consent.helpers.AppNameHelper;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.config.ConfigLoader;
import app.consent3.ConsentItem;

/**
 * View model exposing the texts of the selected item
 */
public class PurposeViewModel extends ViewModel {

    private ConfigLoader configurationRepository;
    private EventDispatcher eventsRepository;
    protected TextProvider languagesHelper;
    private ConsentItem selectedVendor = null;

    public PurposeViewModel(ConfigLoader configurationRepository, EventDispatcher eventsRepository, TextProvider languagesHelper) {
        this.configurationRepository = configurationRepository;
        this.eventsRepository = eventsRepository;
        this.languagesHelper = languagesHelper;
    }

    /*
     * Texts
     */

    public String getTitle() {
        return AppNameHelper.resolveAppName(configurationRepository, languagesHelper);
    }

    public String getDescriptionText() {
        // Needs a selected vendor: with none set, selectedVendor is null and this call throws
        // NullPointerException.
        return languagesHelper.getTranslation(selectedVendor.getDescriptionKey());
    }

    public String getLegalDescription() {
        return languagesHelper.getTranslation(selectedVendor.getDescriptionLegalKey());
    }

    public String getFooterText() {
        // The footer text is the vendor's translated name key.
        return languagesHelper.getTranslation(selectedVendor.getNameKey());
    }

    public boolean hasSelectedVendor() {
        return (selectedVendor != null);
    }

    /*
     * Setters
     */

    public void setSelectedVendor(ConsentItem selectedVendor) {
        this.selectedVendor = selectedVendor;
    }

}
