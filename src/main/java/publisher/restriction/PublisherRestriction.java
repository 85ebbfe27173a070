/*
 * Holds one parsed publisher restriction: the purpose it targets, both as a config id string and
 * as a numeric id, whether that purpose is a special feature, the restriction type, and two
 * nullable sets of numeric vendor ids. The four identity fields are fixed at construction. Both
 * vendor sets usually start as null and are filled in later through their setters. equals and
 * hashCode cover all six fields, so a restriction's hash changes whenever either vendor set is
 * replaced or mutated.
 */
package publisher.restriction;

import com.iabtcf.v2.RestrictionType;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PublisherRestriction {
    private final String purposeId;
    private final int purposeIabId;
    private final boolean specialFeature;
    private final RestrictionType restrictionType;
    /**
     * Both sets are mutable and nullable; they are assigned after construction, once the vendor
     * list has been resolved.
     */
    private Set<Integer> vendorIds;
    private Set<Integer> tcStringVendorIds;

    public PublisherRestriction(
            String purposeId,
            int purposeIabId,
            boolean specialFeature,
            RestrictionType restrictionType,
            Set<Integer> vendorIds,
            Set<Integer> tcStringVendorIds
    ) {
        // Only purposeId and restrictionType are null-checked here; either vendor set may
        // legitimately be null.
        Intrinsics.checkNotNullParameter(purposeId, "purposeId");
        Intrinsics.checkNotNullParameter(restrictionType, "restrictionType");
        this.purposeId = purposeId;
        this.purposeIabId = purposeIabId;
        this.specialFeature = specialFeature;
        this.restrictionType = restrictionType;
        this.vendorIds = vendorIds;
        this.tcStringVendorIds = tcStringVendorIds;
    }

    public /* synthetic */ PublisherRestriction(
            String purposeId,
            int purposeIabId,
            boolean specialFeature,
            RestrictionType restrictionType,
            Set vendorIds,
            Set tcStringVendorIds,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Mask bit 16 forces vendorIds to null and bit 32 forces tcStringVendorIds to null,
        // whatever was passed. For example, mask 48 (16 + 32) yields a restriction with both sets
        // null.
        this(purposeId, purposeIabId, specialFeature, restrictionType,
                (mask & 16) != 0 ? null : vendorIds,
                (mask & 32) != 0 ? null : tcStringVendorIds);
    }

    public final int getPurposeIabId() {
        return this.purposeIabId;
    }

    public final String getPurposeId() {
        return this.purposeId;
    }

    public final RestrictionType getRestrictionType() {
        return this.restrictionType;
    }

    public final boolean getSpecialFeature() {
        return this.specialFeature;
    }

    public final Set<Integer> getTcStringVendorIds() {
        return this.tcStringVendorIds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof PublisherRestriction)) return false;
        PublisherRestriction that = (PublisherRestriction) other;

        if (!Intrinsics.areEqual(this.purposeId, that.purposeId)) return false;
        if (this.purposeIabId != that.purposeIabId) return false;
        if (this.specialFeature != that.specialFeature) return false;
        // Reference comparison is enough here because RestrictionType values are enum constants.
        if (this.restrictionType != that.restrictionType) return false;
        // areEqual treats two null sets as equal, but a null set never equals an empty one.
        if (!Intrinsics.areEqual(this.vendorIds, that.vendorIds)) return false;
        return Intrinsics.areEqual(this.tcStringVendorIds, that.tcStringVendorIds);
    }

    public final Set<Integer> getVendorIds() {
        return this.vendorIds;
    }

    public final void setTcStringVendorIds(Set<Integer> set) {
        this.tcStringVendorIds = set;
    }

    public final void setVendorIds(Set<Integer> set) {
        this.vendorIds = set;
    }

    @Override
    public int hashCode() {
        // Chains the fields with the usual multiply-by-31 step in the same order equals compares
        // them, counting specialFeature as 1 or 0 and a null set as 0. Equal restrictions
        // therefore always hash alike, but a restriction stored in a hash-based collection must
        // not have its vendor sets changed afterwards.
        int result = (this.purposeId.hashCode() * 31 + this.purposeIabId) * 31;
        int specialFeatureHash = this.specialFeature ? 1 : 0;
        result = (result + specialFeatureHash) * 31 + this.restrictionType.hashCode();
        Set<Integer> set = this.vendorIds;
        result = result * 31 + (set == null ? 0 : set.hashCode());
        Set<Integer> set2 = this.tcStringVendorIds;
        return result * 31 + (set2 != null ? set2.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Each set prints through its own toString, and a null set prints as "null".
        return "PublisherRestriction(" +
                "purposeId=" + this.purposeId + ", " +
                "purposeIabId=" + this.purposeIabId + ", " +
                "specialFeature=" + this.specialFeature + ", " +
                "restrictionType=" + this.restrictionType + ", " +
                "vendorIds=" + this.vendorIds + ", " +
                "tcStringVendorIds=" + this.tcStringVendorIds +
                ")";
    }
}
