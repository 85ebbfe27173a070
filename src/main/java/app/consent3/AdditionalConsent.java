/*
 * Holds a positive and a negative string that Gson maps from the JSON keys of the same names. The
 * class has no setters and no constructor that takes values, so the fields are filled by
 * deserialization and read back through the two getters. Equality and hashing compare both fields
 * with null-tolerant checks.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AdditionalConsent {

    @SerializedName("negative")
    private String negative;

    @SerializedName("positive")
    private String positive;

    public final String getNegative() {
        return this.negative;
    }

    public final String getPositive() {
        return this.positive;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdditionalConsent)) {
            return false;
        }
        AdditionalConsent additionalConsent = (AdditionalConsent) obj;
        if (!Intrinsics.areEqual(this.positive, additionalConsent.positive)) {
            return false;
        }
        return Intrinsics.areEqual(this.negative, additionalConsent.negative);
    }

    /**
     * Combines the fields as 31 * hash(positive) + hash(negative), with a null field counting as
     * 0, so it agrees with equals.
     */
    public int hashCode() {
        String positive = this.positive;
        int result = (positive == null ? 0 : positive.hashCode()) * 31;
        String negative = this.negative;
        return result + (negative != null ? negative.hashCode() : 0);
    }

    public String toString() {
        return "AdditionalConsent(positive=" + this.positive + ", negative=" + this.negative + ")";
    }
}
