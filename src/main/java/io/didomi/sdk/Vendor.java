package io.didomi.sdk;

import java.util.ArrayList;
import java.util.List;

import app.consent3.DeviceStorageDisclosures;
import app.consent3.VendorNamespaces;

/**
 * A vendor of the consent lists: IAB vendors (app.consent3.VendorV1 / VendorV2) and the app's own
 * vendors of the configuration. The defaults are those of a vendor whose list has no such field.
 */
public interface Vendor {

    String getId();

    void setId(String id);

    String getName();

    String getNamespace();

    /**
     * "iab" for the vendors of the IAB list, "custom" for the configuration's own vendors.
     */
    void setNamespace(String namespace);

    VendorNamespaces getNamespaces();

    /**
     * The IAB id the vendor had before mergeWith gave it another vendor's id.
     */
    String getIabId();

    boolean isIabVendor();

    /**
     * Takes the id and namespaces of the other vendor, keeping the former id as the IAB id.
     */
    void mergeWith(Vendor vendor);

    String getPolicyUrl();

    List<String> getPurposeIds();

    void setPurposeIds(List<String> ids);

    List<String> getLegIntPurposeIds();

    void setLegIntPurposeIds(List<String> ids);

    /**
     * Purposes of the app's own configuration (not of the IAB list).
     */
    List<String> getCustomPurposeIds();

    default List<String> getFlexiblePurposeIds() {
        return new ArrayList<>();
    }

    default void setFlexiblePurposeIds(List<String> ids) {
    }

    default List<String> getSpecialPurposeIds() {
        return new ArrayList<>();
    }

    default List<String> getSpecialFeatureIds() {
        return new ArrayList<>();
    }

    default void setSpecialFeatureIds(List<String> ids) {
    }

    default List<String> getFeatureIds() {
        return new ArrayList<>();
    }

    default boolean usesNonCookieAccess() {
        return false;
    }

    /**
     * Nothing reads it; no list in use carries it.
     */
    default boolean usesCookies() {
        return false;
    }

    default Long getCookieMaxAgeSeconds() {
        return null;
    }

    /**
     * The address of the vendor's device storage disclosures, null when it has none.
     */
    default String getDeviceStorageUrl() {
        return null;
    }

    default DeviceStorageDisclosures getDeviceStorageDisclosures() {
        return null;
    }

    default void setDeviceStorage(DeviceStorageDisclosures disclosures) {
    }

    /**
     * True when there is nothing (more) to load for the disclosures.
     */
    default boolean isDeviceStorageLoaded() {
        return true;
    }
}
