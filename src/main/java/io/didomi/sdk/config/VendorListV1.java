/*
 * Vendor list in the v1 format, where Gson reads vendors and features as sets. The transient maps
 * are skipped by Gson and filled afterwards by VendorListProcessor.indexVendorMaps. The map
 * getters create empty maps lazily, so reading them before indexing yields empty maps rather than
 * null.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import app.consent3.Feature;

public class VendorListV1 implements VendorListConfig {
    @SerializedName("vendorListVersion")
    private int vendorListVersion;

    @SerializedName("lastUpdated")
    private String lastUpdated;

    @SerializedName("vendors")
    private Set<Vendor> vendors;

    @SerializedName("features")
    private Set<Feature> features;

    protected transient HashMap<String, Vendor> vendorMap;
    protected transient HashMap<String, Feature> featureMap;

    private Date lastUpdatedDate;

    private int maxVendorId = 0;

    public HashMap<String, Vendor> getVendors() {
        if (vendorMap == null) {
            vendorMap = new HashMap<>();
        }
        return vendorMap;
    }

    @Override
    public HashMap getSpecialPurposes() {
        return ConfigDefaults.createEmptyMap(this);
    }

    public void setMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;
    }

    public int getMaxVendorId() {
        return maxVendorId;
    }

    public HashMap<String, Feature> getFeatures() {
        if (featureMap == null) {
            featureMap = new HashMap<>();
        }
        return featureMap;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    /**
     * Always 0 for this format, via ConfigDefaults.
     */
    @Override
    public int getTcfVersion() {
        return ConfigDefaults.getDefaultVersion(this);
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public int getVersion() {
        return vendorListVersion;
    }

    /**
     * Raw parsed sets, null if the JSON lacked the key; indexVendorMaps reads them to build the
     * id-keyed maps.
     */
    public Set<Feature> getFeatures2() {
        return features;
    }

    public Set<Vendor> getVendors2() {
        return vendors;
    }
}
