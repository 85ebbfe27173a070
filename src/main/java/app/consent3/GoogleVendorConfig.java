/*
 * Wraps one AdditionalConsent that Gson reads from the "additionalConsent" key. Equality, hashing
 * and toString all delegate to that nested object, with null hashing to 0 and two nulls comparing
 * equal.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleVendorConfig {

    @SerializedName("additionalConsent")
    private AdditionalConsent additionalConsent;

    /**
     * Returns null when the key was absent from the JSON.
     */
    public final AdditionalConsent getAdditionalConsent() {
        return this.additionalConsent;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoogleVendorConfig)) {
            return false;
        }
        return Intrinsics.areEqual(this.additionalConsent, ((GoogleVendorConfig) obj).additionalConsent);
    }

    public int hashCode() {
        AdditionalConsent additionalConsent = this.additionalConsent;
        if (additionalConsent == null) {
            return 0;
        }
        return additionalConsent.hashCode();
    }

    public String toString() {
        return "GoogleConfig(additionalConsent=" + this.additionalConsent + ")";
    }
}
