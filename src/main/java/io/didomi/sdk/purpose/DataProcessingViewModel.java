/*
 * Reuses the purpose view model and adds one text: the translated title for additional data
 * processing.
 */
package io.didomi.sdk.purpose;

import events.EventDispatcher;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.config.ConfigLoader;

/**
 * View model for additional data processing texts
 */
public final class DataProcessingViewModel extends PurposeViewModel {
    public DataProcessingViewModel(ConfigLoader configurationRepository, EventDispatcher eventsRepository, TextProvider languagesHelper) {
        super(configurationRepository, eventsRepository, languagesHelper);
    }

    public final String getDataProcessingTitle() {
        // Returned as translated, with no case change, unlike the upper-cased title built by
        // PurposesViewModel2.
        String title = this.languagesHelper.getTranslation("additional_data_processing");
        return title;
    }

}
