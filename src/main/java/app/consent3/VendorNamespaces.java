/*
 * Holds the vendor's "iab2" namespace id as read by Gson, and setIab2 can change it. VendorV1 and
 * VendorV2 treat a non-null iab2 as marking an IAB vendor. Equality and hashing use this single
 * field, with null hashing to 0.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class VendorNamespaces {

    @SerializedName("iab2")
    private String iab2;

    public final String getIab2() {
        return this.iab2;
    }

    public final void setIab2(String str) {
        this.iab2 = str;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VendorNamespaces)) {
            return false;
        }
        return Intrinsics.areEqual(this.iab2, ((VendorNamespaces) obj).iab2);
    }

    public int hashCode() {
        String str = this.iab2;
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public String toString() {
        return "VendorNamespaces(iab2=" + this.iab2 + ")";
    }
}
