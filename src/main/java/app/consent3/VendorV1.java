/*
 * Vendor implementation that Gson maps from vendor JSON, holding ids, name, namespace data, policy
 * URL and purpose lists. Members it does not store, such as features, special purposes and device
 * storage, are handed to the Vendor interface's default methods. Its list getters create and keep
 * an empty list when none was read. mergeWith copies another vendor's identity into this one and
 * keeps the old id as iabId.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.List;

public class VendorV1 implements Vendor {

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("id")
    private String id;
    /**
     * Transient, so Gson neither reads nor writes it; it starts null on every instance and is
     * filled only through getCustomPurposeIds.
     */
    private transient List<String> localPurposeIds;

    /**
     * Accepts either "legIntPurposes" or "legIntPurposeIds" in the JSON; when the object is
     * written back, Gson uses "legIntPurposes".
     */
    @SerializedName(alternate = {"legIntPurposeIds"}, value = "legIntPurposes")
    private List<String> legIntPurposes;

    @SerializedName("name")
    private String name;

    @SerializedName("namespace")
    private String namespace;

    @SerializedName("namespaces")
    private VendorNamespaces namespaces;

    /**
     * Read from "purposes" or "purposeIds"; callers of getPurposeIds share this list reference.
     */
    @SerializedName(alternate = {"purposeIds"}, value = "purposes")
    private List<String> purposes;

    @SerializedName("policyUrl")
    private String policyUrl;

    /**
     * Delegates to the Vendor interface's default method, because this class keeps no special
     * purpose ids of its own.
     */
    @Override
    public List getSpecialPurposeIds() {
        return Vendor.super.getSpecialPurposeIds();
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
        return Vendor.super.getDeviceStorageDisclosures();
    }

    @Override
    public List getSpecialFeatureIds() {
        return Vendor.super.getSpecialFeatureIds();
    }

    /**
     * Passes the list to the interface default instead of keeping it, and an interface cannot hold
     * instance fields, so this object does not store the value.
     */
    @Override
    public void setSpecialFeatureIds(List list) {
        Vendor.super.setSpecialFeatureIds(list);
    }

    @Override
    public void setFlexiblePurposeIds(List list) {
        Vendor.super.setFlexiblePurposeIds(list);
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

    /**
     * Replaces the list by reference; passing null makes the next getPurposeIds call install a new
     * empty list.
     */
    @Override
    public void setPurposeIds(List<String> list) {
        this.purposes = list;
    }

    @Override
    public boolean usesNonCookieAccess() {
        return Vendor.super.usesNonCookieAccess();
    }

    /**
     * A null list is replaced by a stored empty one, so the caller gets a live list whose changes
     * persist. getPurposeIds() and getCustomPurposeIds() work the same way.
     */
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
    public List getFlexiblePurposeIds() {
        return Vendor.super.getFlexiblePurposeIds();
    }

    @Override
    public boolean isDeviceStorageLoaded() {
        return Vendor.super.isDeviceStorageLoaded();
    }

    @Override
    public void setLegIntPurposeIds(List<String> list) {
        this.legIntPurposes = list;
    }

    /**
     * True when namespace is exactly "iab", or when namespaces is present and its iab2 is
     * non-null; a vendor with namespace "custom" and iab2 set still counts as IAB.
     */
    @Override
    public boolean isIabVendor() {
        VendorNamespaces vendorNamespaces;
        if (!"iab".equals(this.namespace) && ((vendorNamespaces = this.namespaces) == null || vendorNamespaces.getIab2() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public String getDeviceStorageUrl() {
        return Vendor.super.getDeviceStorageUrl();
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
    public List getFeatureIds() {
        return Vendor.super.getFeatureIds();
    }

    public String toString() {
        return "VendorTCFV1:{id=" + this.id + '}';
    }

    @Override
    public List<String> getCustomPurposeIds() {
        if (this.localPurposeIds == null) {
            this.localPurposeIds = new ArrayList();
        }
        return this.localPurposeIds;
    }

    @Override
    public String getIabId() {
        return this.iabId;
    }

    /**
     * Order matters: the current id is copied to iabId before the other vendor's id overwrites it.
     * Name, purposes and policy URL are left unchanged.
     */
    @Override
    public void mergeWith(Vendor vendor) {
        this.iabId = this.id;
        this.id = vendor.getId();
        this.namespace = vendor.getNamespace();
        this.namespaces = vendor.getNamespaces();
    }

    @Override
    public Long getCookieMaxAgeSeconds() {
        return Vendor.super.getCookieMaxAgeSeconds();
    }

    @Override
    public void setDeviceStorage(DeviceStorageDisclosures deviceStorageDisclosures) {
        Vendor.super.setDeviceStorage(deviceStorageDisclosures);
    }
}
