/*
 * Wraps the list of storage disclosures that Gson reads from the "disclosures" key and checks
 * whether every entry is complete. Equality and hashing delegate to the list, with a null list
 * hashing to 0.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class DeviceStorageDisclosures {

    @SerializedName("disclosures")
    private List<DeviceStorageDisclosure> disclosures;

    public final List<DeviceStorageDisclosure> getDisclosures() {
        return this.disclosures;
    }

    /**
     * A null or empty list is valid. Otherwise the loop walks the entries and returns false at the
     * first one whose identifier or type is null, so [complete, missing type, complete] is invalid
     * and only lists where every entry is complete pass.
     */
    public final boolean isValid() {
        Object next;
        List<DeviceStorageDisclosure> list = this.disclosures;
        if (list == null || list.isEmpty()) {
            return true;
        }
        Iterator<DeviceStorageDisclosure> it = list.iterator();
        do {
            if (!it.hasNext()) {
                return true;
            }
            next = it.next();
        } while (((DeviceStorageDisclosure) next).hasIdentifierAndType());
        return false;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceStorageDisclosures)) {
            return false;
        }
        return Intrinsics.areEqual(this.disclosures, ((DeviceStorageDisclosures) obj).disclosures);
    }

    public int hashCode() {
        List<DeviceStorageDisclosure> list = this.disclosures;
        if (list == null) {
            return 0;
        }
        return list.hashCode();
    }

    public String toString() {
        return "DeviceStorageDisclosures(disclosures=" + this.disclosures + ")";
    }
}
