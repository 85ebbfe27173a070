package app.consent.ui2;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.z_2;
import io.didomi.sdk.config.a_2;

public final class ConsentUiStateFactory {
    private final a_2 appConfiguration;
    private final z_2 contextHelper;

    public ConsentUiStateFactory(z_2 contextHelper, a_2 appConfiguration) {
        Intrinsics.checkNotNullParameter(contextHelper, "contextHelper");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.contextHelper = contextHelper;
        this.appConfiguration = appConfiguration;
    }

    /**
     * Builds a new instance on every call, so each caller gets its own pair of flags. When m() is
     * true the TV variant is used; otherwise the web variant gets appConfiguration.
     */
    public final ConsentUiState createConsentUi() {
        return this.contextHelper.m() ? new TvConsentUiState() : new WebConsentUiState(this.appConfiguration);
    }
}
