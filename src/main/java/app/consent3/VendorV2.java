package app.consent3;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.c5_2;
import io.didomi.sdk.d5_2;

import java.util.ArrayList;
import java.util.List;

public class VendorV2 implements d5_2 {

    @SerializedName("cookieMaxAgeSeconds")
    private Long cookieMaxAgeSeconds;
    /**
     * Filled only by y(), so d() returns null until then.
     */
    private transient DeviceStorageDisclosures deviceStorageDisclosures;

    @SerializedName("deviceStorageDisclosureUrl")
    private String deviceStorageDisclosureUrl;
    /**
     * Records that y() ran, even when it was given null.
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
    private transient List<String> localIds;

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

    @SerializedName("usesNonCookieAccess")
    private Boolean usesNonCookieAccess;

    /**
     * Each list getter creates and keeps an empty list when its field is null. The returned list
     * therefore stays attached to this vendor and changes to it persist.
     */
    @Override
    public List<String> a() {
        if (this.specialPurposes == null) {
            this.specialPurposes = new ArrayList();
        }
        return this.specialPurposes;
    }

    @Override
    public void b(String str) {
        this.namespace = str;
    }

    @Override
    public boolean c() {
        return c5_2.i(this);
    }

    @Override
    public DeviceStorageDisclosures d() {
        return this.deviceStorageDisclosures;
    }

    @Override
    public List<String> e() {
        if (this.specialFeatures == null) {
            this.specialFeatures = new ArrayList();
        }
        return this.specialFeatures;
    }

    @Override
    public void f(List<String> list) {
        this.specialFeatures = list;
    }

    @Override
    public void g(List<String> list) {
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
    public VendorNamespaces h() {
        return this.namespaces;
    }

    @Override
    public void i(List<String> list) {
        this.purposes = list;
    }

    @Override
    public boolean j() {
        // A missing value is stored as false, so later calls return false without checking again.
        if (this.usesNonCookieAccess == null) {
            this.usesNonCookieAccess = Boolean.FALSE;
        }
        return this.usesNonCookieAccess.booleanValue();
    }

    @Override
    public List<String> k() {
        if (this.legIntPurposes == null) {
            this.legIntPurposes = new ArrayList();
        }
        return this.legIntPurposes;
    }

    @Override
    public String l() {
        return this.policyUrl;
    }

    @Override
    public List<String> m() {
        if (this.flexiblePurposes == null) {
            this.flexiblePurposes = new ArrayList();
        }
        return this.flexiblePurposes;
    }

    @Override
    public boolean n() {
        // True when there is no disclosure URL to load, or once y() has been called.
        return this.deviceStorageDisclosureUrl == null || this.disclosuresSet;
    }

    @Override
    public void o(List<String> list) {
        this.legIntPurposes = list;
    }

    @Override
    public boolean p() {
        VendorNamespaces vendorNamespaces;
        // True when namespace is exactly "iab" or a non-null iab2 namespace is set.
        if (!"iab".equals(this.namespace) && ((vendorNamespaces = this.namespaces) == null || vendorNamespaces.getIab2() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public String q() {
        return this.deviceStorageDisclosureUrl;
    }

    @Override
    public void r(String str) {
        this.id = str;
    }

    @Override
    public List<String> s() {
        if (this.purposes == null) {
            this.purposes = new ArrayList();
        }
        return this.purposes;
    }

    @Override
    public List<String> t() {
        if (this.features == null) {
            this.features = new ArrayList();
        }
        return this.features;
    }

    public String toString() {
        return "VendorTCFV2:{id=" + this.id + '}';
    }

    @Override
    public List<String> u() {
        if (this.localIds == null) {
            this.localIds = new ArrayList();
        }
        return this.localIds;
    }

    @Override
    public String v() {
        return this.iabId;
    }

    @Override
    public void w(d5_2 vendor) {
        // As in VendorV1.w, the old id must move to iabId before it is replaced, and a repeated
        // call loses the original id.
        this.iabId = this.id;
        this.id = vendor.getId();
        this.namespace = vendor.getNamespace();
        this.namespaces = vendor.h();
    }

    @Override
    public Long x() {
        // Null when no value was set.
        return this.cookieMaxAgeSeconds;
    }

    @Override
    public void y(DeviceStorageDisclosures deviceStorageDisclosures) {
        // The flag is set even for a null argument, so n() reports the disclosures as handled.
        this.disclosuresSet = true;
        this.deviceStorageDisclosures = deviceStorageDisclosures;
    }
}
