/*
 * Master config in the v2 format: vendors, country codes and languages are read as in v1, but
 * purposes come from the "purposesV2" key and special features are read from the JSON.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.Collection;

import app.consent3.SpecialFeature;

public class MasterConfigV2 implements MasterConfig {

    @SerializedName("vendors")
    Collection<Vendor> vendors = new ArrayList<>();

    /**
     * The JSON key differs from v1, so the same asset yields different purposes depending on which
     * class ConfigLoader picks.
     */
    @SerializedName("purposesV2")
    Collection<Purpose> purposes = new ArrayList<>();

    /**
     * Starts empty and stays empty if the key is absent.
     */
    @SerializedName("specialFeatures")
    Collection<SpecialFeature> specialFeatures = new ArrayList<>();

    @SerializedName("gdprCountryCodes")
    public Collection<String> gdprCountryCodes = new ArrayList<>();

    @SerializedName("languages")
    public LanguageSettings languages = new LanguageSettings();

    public Collection<Vendor> getVendors() {
        return vendors;
    }

    public Collection<String> getGdprCountryCodes() {
        return gdprCountryCodes;
    }

    public LanguageSettings getLanguages() {
        return languages;
    }

    @Override
    public Collection<SpecialFeature> getSpecialFeatures() {
        return specialFeatures;
    }

    public Collection<Purpose> getPurposes() {
        return purposes;
    }

}
