/*
 * Declares the master config read from the bundled asset, with two formats behind one interface,
 * plus shared lookup maps and language settings with defaults.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.consent3.SpecialFeature;

public interface MasterConfig {
    /**
     * Interface fields are implicitly static and final, so these two maps are shared by every
     * implementation; ConfigIdMapper fills them and nothing here clears them.
     */
    Map<String, String> labelsByKey = new HashMap<>();
    Map<String, String> keysByLabel = new HashMap<>();

    Collection<Vendor> getVendors();
    Collection<SpecialFeature> getSpecialFeatures();
    Collection<Purpose> getPurposes();
    Collection<String> getGdprCountryCodes();
    LanguageSettings getLanguages();

    /**
     * Gson fills this from the "default" and "available" keys; missing values are replaced lazily
     * by "en" and an empty set, so the getters never return null.
     */
    class LanguageSettings
    {
        @SerializedName("default")
        private String defaultLanguage;

        @SerializedName("available")
        private Set<String> availableLanguages;

        public Set<String> getAvailableLanguages() {
            if (availableLanguages == null) {
                availableLanguages = new HashSet<>();
            }
            return availableLanguages;
        }

        public String getDefaultLanguage() {
            if (defaultLanguage == null) {
                defaultLanguage = "en";
            }
            return defaultLanguage;
        }
    }
}
