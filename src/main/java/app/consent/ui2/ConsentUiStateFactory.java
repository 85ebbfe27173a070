/*
 * Picks the consent UI for the device: a TV device gets the activity-based TvConsentUiState, any
 * other device gets the fragment-based WebConsentUiState built with the SDK configuration.
 */
package app.consent.ui2;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.config.SdkConfig;

public final class ConsentUiStateFactory {
    private final SdkConfig appConfiguration;
    private final ContextHelper contextHelper;

    public ConsentUiStateFactory(ContextHelper contextHelper, SdkConfig appConfiguration) {
        Intrinsics.checkNotNullParameter(contextHelper, "contextHelper");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.contextHelper = contextHelper;
        this.appConfiguration = appConfiguration;
    }

    /**
     * Each call builds a new state with both flags false, so states from separate calls share no
     * visibility.
     */
    public final ConsentUiState createConsentUi() {
        return this.contextHelper.isTv() ? new TvConsentUiState() : new WebConsentUiState(this.appConfiguration);
    }
}
