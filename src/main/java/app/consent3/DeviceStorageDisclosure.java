/*
 * Describes one stored item, made of an identifier, a type, an optional maximum age in seconds, a
 * domain and purpose ids, which Gson reads from the matching JSON keys. Any field may be null.
 * hasIdentifierAndType reports whether the two required fields are present, and equals, hashCode
 * and toString cover all five fields.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DeviceStorageDisclosure {

    @SerializedName("domain")
    private String domain;

    @SerializedName("identifier")
    private String identifier;

    /**
     * Boxed, so a missing key leaves it null rather than 0.
     */
    @SerializedName("maxAgeSeconds")
    private Long maxAgeSeconds;

    @SerializedName("purposes")
    private List<String> purposes;

    @SerializedName("type")
    private String type;

    public final String getDomain() {
        return this.domain;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final Long getMaxAgeSeconds() {
        return this.maxAgeSeconds;
    }

    public final List<String> getPurposes() {
        return this.purposes;
    }

    public final String getType() {
        return this.type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceStorageDisclosure)) {
            return false;
        }
        DeviceStorageDisclosure deviceStorageDisclosure = (DeviceStorageDisclosure) obj;
        if (!Intrinsics.areEqual(this.identifier, deviceStorageDisclosure.identifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, deviceStorageDisclosure.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maxAgeSeconds, deviceStorageDisclosure.maxAgeSeconds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.domain, deviceStorageDisclosure.domain)) {
            return false;
        }
        return Intrinsics.areEqual(this.purposes, deviceStorageDisclosure.purposes);
    }

    /**
     * True only when both identifier and type are non-null; an empty string still counts as
     * present. DeviceStorageDisclosures.isValid uses this check on each entry.
     */
    public final boolean hasIdentifierAndType() {
        return (this.identifier == null || this.type == null) ? false : true;
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 between steps and treating
     * null as 0: ((((h(identifier)*31 + h(type))*31 + h(maxAge))*31 + h(domain))*31 + h(purposes).
     */
    public int hashCode() {
        String identifier = this.identifier;
        int result = (identifier == null ? 0 : identifier.hashCode()) * 31;
        String type = this.type;
        result = (result + (type == null ? 0 : type.hashCode())) * 31;
        Long maxAge = this.maxAgeSeconds;
        result = (result + (maxAge == null ? 0 : maxAge.hashCode())) * 31;
        String domain = this.domain;
        result = (result + (domain == null ? 0 : domain.hashCode())) * 31;
        List<String> purposes = this.purposes;
        return result + (purposes != null ? purposes.hashCode() : 0);
    }

    public String toString() {
        return "DeviceStorageDisclosure(identifier=" + this.identifier + ", type=" + this.type + ", maxAgeSeconds=" + this.maxAgeSeconds + ", domain=" + this.domain + ", purposes=" + this.purposes + ")";
    }
}
