/*
 * Pairs a collection of enabled ids with a collection of disabled ids, which Gson maps to the keys
 * "enabled" and "disabled". The constructor sets both final fields, and equality, hashing and
 * toString use both of them.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class ConsentStatus {

    @SerializedName("disabled")
    private final Collection<String> disabled;

    @SerializedName("enabled")
    private final Collection<String> enabled;

    /**
     * Stores the given collections as they are, without copying, so later changes made by the
     * caller show through the getters and in equals and hashCode.
     */
    public ConsentStatus(Collection<String> enabled, Collection<String> disabled) {
        this.enabled = enabled;
        this.disabled = disabled;
    }

    public final Collection<String> getDisabled() {
        return this.disabled;
    }

    public final Collection<String> getEnabled() {
        return this.enabled;
    }

    /**
     * Compares each collection with its own equals, so the result follows that collection type's
     * rules: a List and a Set holding the same ids are not equal, and two nulls count as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConsentStatus)) {
            return false;
        }
        ConsentStatus consentStatus = (ConsentStatus) obj;
        if (!Intrinsics.areEqual(this.enabled, consentStatus.enabled)) {
            return false;
        }
        return Intrinsics.areEqual(this.disabled, consentStatus.disabled);
    }

    public int hashCode() {
        Collection<String> enabled = this.enabled;
        int result = (enabled == null ? 0 : enabled.hashCode()) * 31;
        Collection<String> disabled = this.disabled;
        return result + (disabled != null ? disabled.hashCode() : 0);
    }

    public String toString() {
        return "ConsentStatus(enabled=" + this.enabled + ", disabled=" + this.disabled + ")";
    }
}
