package app.consent3;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.c5_2;
import io.didomi.sdk.d5_2;

import java.util.ArrayList;
import java.util.List;

public class VendorV1 implements d5_2 {

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("id")
    private String id;
    /**
     * transient keeps this list out of default Java serialization.
     */
    private transient List<String> localPurposeIds;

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

    @Override
    public List a() {
        return c5_2.g(this);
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
        return c5_2.c(this);
    }

    @Override
    public List e() {
        return c5_2.f(this);
    }

    @Override
    public void f(List list) {
        c5_2.l(this, list);
    }

    @Override
    public void g(List list) {
        c5_2.k(this, list);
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
        return c5_2.h(this);
    }

    /**
     * A null list is replaced by a stored empty one, so the caller gets a live list whose changes
     * persist. s() and u() work the same way.
     */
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
    public List m() {
        return c5_2.e(this);
    }

    @Override
    public boolean n() {
        return c5_2.j(this);
    }

    @Override
    public void o(List<String> list) {
        this.legIntPurposes = list;
    }

    @Override
    public boolean p() {
        VendorNamespaces vendorNamespaces;
        // True when namespace is exactly "iab" (case-sensitive) or a non-null iab2 namespace is
        // set. A null namespace does not count as "iab".
        if (!"iab".equals(this.namespace) && ((vendorNamespaces = this.namespaces) == null || vendorNamespaces.getIab2() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public String q() {
        return c5_2.b(this);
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
    public List t() {
        return c5_2.d(this);
    }

    public String toString() {
        return "VendorTCFV1:{id=" + this.id + '}';
    }

    @Override
    public List<String> u() {
        if (this.localPurposeIds == null) {
            this.localPurposeIds = new ArrayList();
        }
        return this.localPurposeIds;
    }

    @Override
    public String v() {
        return this.iabId;
    }

    /**
     * Order matters: iabId must take the old id before id is overwritten. A second call moves the
     * first vendor's id into iabId, losing the original. namespaces ends up shared by reference
     * with the other vendor.
     */
    @Override
    public void w(d5_2 vendor) {
        this.iabId = this.id;
        this.id = vendor.getId();
        this.namespace = vendor.getNamespace();
        this.namespaces = vendor.h();
    }

    @Override
    public Long x() {
        return c5_2.a(this);
    }

    @Override
    public void y(DeviceStorageDisclosures deviceStorageDisclosures) {
        c5_2.m(this, deviceStorageDisclosures);
    }
}
