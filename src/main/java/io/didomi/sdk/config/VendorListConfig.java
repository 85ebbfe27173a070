/*
 * Common view over both vendor list formats, so ConfigLoader and VendorListProcessor can read
 * vendors, features and dates and store the highest vendor id without knowing the format.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashMap;

import app.consent3.Feature;
import app.consent3.SpecialPurpose;

public interface VendorListConfig {
    HashMap<String, Vendor> getVendors();

    HashMap<String, SpecialPurpose> getSpecialPurposes();

    void setMaxVendorId(int maxId);

    int getMaxVendorId();

    HashMap<String, Feature> getFeatures();

    void setLastUpdatedDate(Date d);

    int getTcfVersion();

    String getLastUpdated();

    int getVersion();
}
