/*
 * Vendor implementation that Gson maps from vendor JSON. It holds purposes, legitimate-interest,
 * flexible and special purposes, features, special features, a cookie age, a non-cookie-access
 * flag and a device storage disclosure URL. Each list getter creates and keeps an empty list when
 * its field is null, so items that callers add are retained. Device storage disclosures are not
 * part of the JSON mapping: they arrive through setDeviceStorage, and isDeviceStorageLoaded checks
 * that against getDeviceStorageUrl. mergeWith takes the identity fields from another vendor.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.List;

public class VendorV2 implements Vendor {

    /**
     * Boxed and returned as read, so callers of getCookieMaxAgeSeconds get null when the key is
     * absent.
     */
    @SerializedName("cookieMaxAgeSeconds")
    private Long cookieMaxAgeSeconds;
    /**
     * Filled only by setDeviceStorage(), so getDeviceStorageDisclosures() returns null until then.
     */
    private transient DeviceStorageDisclosures deviceStorageDisclosures;

    @SerializedName("deviceStorageDisclosureUrl")
    private String deviceStorageDisclosureUrl;
    /**
     * Records that setDeviceStorage() ran, even when it was given null.
     */
    private transient boolean disclosuresSet;

    @SerializedName("features")
    private List<String> features;

    @SerializedName("flexiblePurposes")
    private List<String> flexiblePurposes;

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("id")
    private String id;
    /**
     * Transient, so Gson skips it; getCustomPurposeIds fills it on first use, and it is empty on
     * every new instance.
     */
    private transient List<String> localIds;

    /**
     * Read from "legIntPurposes" or the alternate "legIntPurposeIds"; Gson writes the primary
     * name.
     */
    @SerializedName(alternate = {"legIntPurposeIds"}, value = "legIntPurposes")
    private List<String> legIntPurposes;

    @SerializedName("name")
    private String name;

    @SerializedName("namespace")
    private String namespace;

    @SerializedName("namespaces")
    private VendorNamespaces namespaces;

    @SerializedName(alternate = {"purposeIds"}, value = "purposes")
    private List<String> purposes;

    @SerializedName("policyUrl")
    private String policyUrl;

    @SerializedName("specialFeatures")
    private List<String> specialFeatures;

    @SerializedName("specialPurposes")
    private List<String> specialPurposes;

    /**
     * Boxed, so an absent key stays null; usesNonCookieAccess replaces that null with false.
     */
    @SerializedName("usesNonCookieAccess")
    private Boolean usesNonCookieAccess;

    /**
     * Like the other list getters, this stores the new empty list in the field, so an element
     * added to the returned list is kept and is later written under "specialPurposes".
     */
    @Override
    public List<String> getSpecialPurposeIds() {
        if (this.specialPurposes == null) {
            this.specialPurposes = new ArrayList();
        }
        return this.specialPurposes;
    }

    @Override
    public void setNamespace(String str) {
        this.namespace = str;
    }

    @Override
    public boolean usesCookies() {
        return Vendor.super.usesCookies();
    }

    @Override
    public DeviceStorageDisclosures getDeviceStorageDisclosures() {
        return this.deviceStorageDisclosures;
    }

    @Override
    public List<String> getSpecialFeatureIds() {
        if (this.specialFeatures == null) {
            this.specialFeatures = new ArrayList();
        }
        return this.specialFeatures;
    }

    /**
     * Accepts null. The next getSpecialFeatureIds call then installs a fresh empty list, so a get
     * after setSpecialFeatureIds(null) returns [] rather than null.
     */
    @Override
    public void setSpecialFeatureIds(List<String> list) {
        this.specialFeatures = list;
    }

    @Override
    public void setFlexiblePurposeIds(List<String> list) {
        this.flexiblePurposes = list;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getNamespace() {
        return this.namespace;
    }

    @Override
    public VendorNamespaces getNamespaces() {
        return this.namespaces;
    }

    @Override
    public void setPurposeIds(List<String> list) {
        this.purposes = list;
    }

    /**
     * A null value is resolved once to false and written back, so an absent JSON key reads as
     * false and from then on is serialized as false.
     */
    @Override
    public boolean usesNonCookieAccess() {
        if (this.usesNonCookieAccess == null) {
            this.usesNonCookieAccess = Boolean.FALSE;
        }
        return this.usesNonCookieAccess.booleanValue();
    }

    @Override
    public List<String> getLegIntPurposeIds() {
        if (this.legIntPurposes == null) {
            this.legIntPurposes = new ArrayList();
        }
        return this.legIntPurposes;
    }

    @Override
    public String getPolicyUrl() {
        return this.policyUrl;
    }

    @Override
    public List<String> getFlexiblePurposeIds() {
        if (this.flexiblePurposes == null) {
            this.flexiblePurposes = new ArrayList();
        }
        return this.flexiblePurposes;
    }

    @Override
    public boolean isDeviceStorageLoaded() {
        // True when there is no disclosure URL to load, or once setDeviceStorage() has been called.
        return this.deviceStorageDisclosureUrl == null || this.disclosuresSet;
    }

    @Override
    public void setLegIntPurposeIds(List<String> list) {
        this.legIntPurposes = list;
    }

    /**
     * Same rule as in VendorV1: namespace "iab" or a non-null namespaces.iab2 marks an IAB vendor.
     * A vendor with another namespace and a null iab2 is not one.
     */
    @Override
    public boolean isIabVendor() {
        VendorNamespaces vendorNamespaces;
        if (!"iab".equals(this.namespace) && ((vendorNamespaces = this.namespaces) == null || vendorNamespaces.getIab2() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the raw URL read from "deviceStorageDisclosureUrl"; when it is null,
     * isDeviceStorageLoaded reports true without any setDeviceStorage call.
     */
    @Override
    public String getDeviceStorageUrl() {
        return this.deviceStorageDisclosureUrl;
    }

    @Override
    public void setId(String str) {
        this.id = str;
    }

    @Override
    public List<String> getPurposeIds() {
        if (this.purposes == null) {
            this.purposes = new ArrayList();
        }
        return this.purposes;
    }

    @Override
    public List<String> getFeatureIds() {
        if (this.features == null) {
            this.features = new ArrayList();
        }
        return this.features;
    }

    public String toString() {
        return "VendorTCFV2:{id=" + this.id + '}';
    }

    /**
     * Backed by the transient localIds field, so ids added here live only in memory and are not
     * part of Gson output.
     */
    @Override
    public List<String> getCustomPurposeIds() {
        if (this.localIds == null) {
            this.localIds = new ArrayList();
        }
        return this.localIds;
    }

    @Override
    public String getIabId() {
        return this.iabId;
    }

    @Override
    public void mergeWith(Vendor vendor) {
        // As in VendorV1.mergeWith, the old id must move to iabId before it is replaced, and a repeated
        // call loses the original id.
        this.iabId = this.id;
        this.id = vendor.getId();
        this.namespace = vendor.getNamespace();
        this.namespaces = vendor.getNamespaces();
    }

    @Override
    public Long getCookieMaxAgeSeconds() {
        return this.cookieMaxAgeSeconds;
    }

    @Override
    public void setDeviceStorage(DeviceStorageDisclosures deviceStorageDisclosures) {
        // The flag is set even for a null argument, so isDeviceStorageLoaded() reports the disclosures as handled.
        this.disclosuresSet = true;
        this.deviceStorageDisclosures = deviceStorageDisclosures;
    }
}
