/*
 * Master config in the v1 format, deserialised by Gson, with purposes from the "purposes" key and
 * no special features.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.Collection;

public class MasterConfigV1 implements MasterConfig {

    /**
     * The field initializers leave empty collections when a key is absent from the JSON, because
     * Gson uses the implicit default constructor.
     */
    @SerializedName("vendors")
    Collection<Vendor> vendors = new ArrayList<>();

    @SerializedName("purposes")
    Collection<Purpose> purposes = new ArrayList<>();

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

    /**
     * Returns a new empty list on each call, since this format carries no special features.
     */
    @Override
    public Collection getSpecialFeatures() {
        return SpecialFeatureDefaults.getEmptySpecialFeatures(this);
    }

    public Collection<Purpose> getPurposes() {
        return purposes;
    }

}
