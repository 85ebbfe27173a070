package utils;

import io.didomi.sdk.config.ConfigLoader;
import io.didomi.sdk.config.SdkConfig;

/**
 * Whether the consent screens may be left as they are.
 */
public final class ConsentStateHelper {

    private ConsentStateHelper() {
    }

    /**
     * False only when the consent screen is shown, the configuration shows the preferences while
     * consent is missing and does not let them be closed then.
     */
    public static boolean isConsentValid(ConfigLoader configLoader, boolean isConsentShown) {
        SdkConfig.PreferencesConfig preferences = configLoader.getRemoteConfig().getPreferences();
        return !isConsentShown || !preferences.getShowWhenConsentIsMissing() || preferences.getCanCloseWhenConsentIsMissing();
    }
}
