/*
 * Vendor list in the v2 format, where the JSON already keys vendors, features and special purposes
 * by id, so Gson fills the maps directly and no index step is needed. The getters replace missing
 * maps with empty ones on first access, so callers never get null. The TCF version is fixed at 2,
 * while maxVendorId and the parsed date are set later by VendorListProcessor.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashMap;

import app.consent3.Feature;
import app.consent3.SpecialPurpose;

public class VendorListV2 implements VendorListConfig {
    @SerializedName("vendorListVersion")
    private int vendorListVersion;

    @SerializedName("lastUpdated")
    private String lastUpdated;

    /**
     * The map keys are the JSON object keys; for the maximum id, processVendorList parses each
     * vendor's own id, not these keys.
     */
    @SerializedName("vendors")
    private HashMap<String, Vendor> vendors;

    @SerializedName("features")
    private HashMap<String, Feature> features;

    @SerializedName("specialPurposes")
    private HashMap<String, SpecialPurpose> specialPurposes;

    private Date lastUpdatedDate;

    private int maxVendorId = 0;

    public HashMap<String, Vendor> getVendors() {
        if (vendors == null) {
            vendors = new HashMap<>();
        }
        return vendors;
    }

    public HashMap<String, SpecialPurpose> getSpecialPurposes() {
        if (specialPurposes == null) {
            specialPurposes = new HashMap<>();
        }
        return specialPurposes;
    }

    public void setMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;
    }

    public int getMaxVendorId() {
        return maxVendorId;
    }

    public HashMap<String, Feature> getFeatures() {
        if (features == null) {
            features = new HashMap<>();
        }
        return features;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    @Override
    public int getTcfVersion() {
        return 2;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public int getVersion() {
        return vendorListVersion;
    }

}
