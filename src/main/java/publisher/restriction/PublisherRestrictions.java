/*
 * Turns publisher restriction entries from the SDK configuration into PublisherRestriction objects
 * and then rewrites the purpose lists of the affected vendors. The constructor passes each config
 * entry through the shared RestrictionApplier, which validates it, logs and drops it on failure,
 * and otherwise fills in its two vendor id sets. applyRestrictions must be called afterwards for
 * anything to change: it looks up each restriction's vendor ids among the required vendors and
 * mutates those Vendor objects in place. The tcStringVendorIds sets computed along the way are
 * only stored, and callers read them through getRestrictions.
 */
package publisher.restriction;

import com.iabtcf.v2.RestrictionType;

import app.consent.helpers.VendorLookup;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.SdkLogger;
import io.didomi.sdk.config.SdkConfig;
import io.didomi.sdk.config.VendorListConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class PublisherRestrictions {
    /**
     * The applier keeps no fields of its own, so one shared instance serves every
     * PublisherRestrictions object.
     */
    public static final RestrictionApplier defaultApplier = new RestrictionApplier(null);
    private final VendorListConfig iabConfiguration;
    private final Map<String, Purpose> availablePurposes;
    private final Set<Vendor> requiredVendors;
    /**
     * Holds the valid restrictions in config order. It is never null and is fixed after
     * construction.
     */
    private final List<PublisherRestriction> restrictions;

    public PublisherRestrictions(
            List<? extends SdkConfig.AppConfig.VendorsConfig.IabConfig.Restriction> configRestrictions,
            VendorListConfig iabConfiguration,
            Map<String, ? extends Purpose> availablePurposes,
            Set<? extends Vendor> requiredVendors) {
        Intrinsics.checkNotNullParameter(iabConfiguration, "iabConfiguration");
        Intrinsics.checkNotNullParameter(availablePurposes, "availablePurposes");
        Intrinsics.checkNotNullParameter(requiredVendors, "requiredVendors");

        this.iabConfiguration = iabConfiguration;
        // The casts only narrow the wildcard types. The caller's map and set are kept by
        // reference, so applyRestrictions later mutates the caller's Vendor objects.
        this.availablePurposes = (Map<String, Purpose>) availablePurposes;
        this.requiredVendors = (Set<Vendor>) requiredVendors;

        List<PublisherRestriction> parsedRestrictions = null;

        // A null config list produces an empty restriction list. An entry that buildRestriction
        // rejects is skipped, so one bad entry does not stop the others from being parsed.
        if (configRestrictions != null) {
            ArrayList<PublisherRestriction> restrictionsList = new ArrayList<>();
            for (SdkConfig.AppConfig.VendorsConfig.IabConfig.Restriction r : configRestrictions) {
                PublisherRestriction parsed = defaultApplier.buildRestriction(
                        this.iabConfiguration.getMaxVendorId(),
                        this.availablePurposes,
                        this.requiredVendors,
                        r);
                if (parsed != null) {
                    restrictionsList.add(parsed);
                }
            }
            parsedRestrictions = restrictionsList;
        }

        this.restrictions = (parsedRestrictions != null) ? parsedRestrictions : CollectionsKt.emptyList();
    }

    /**
     * A vendor is changed only if its id is in a restriction's vendorIds and it is also found in
     * requiredVendors. For an "allow" list restriction, vendorIds hold the vendors that were not
     * listed, so those are the ones that lose the purpose.
     */
    public final void applyRestrictions() {
        for (PublisherRestriction restriction : this.restrictions) {
            Set<Integer> vendorIds = restriction.getVendorIds();
            if (vendorIds != null) {
                for (Integer num : vendorIds) {
                    int vendorIabId = num.intValue();
                    // The numeric id is looked up by its string form, for example 755 becomes
                    // "755".
                    Vendor vendor = VendorLookup.findVendorInSet(
                            this.requiredVendors, String.valueOf(vendorIabId));
                    if (vendor != null) {
                        defaultApplier.applyRestriction(vendor, restriction);
                    }
                }
            }
        }
    }

    public final List<PublisherRestriction> getRestrictions() {
        return this.restrictions;
    }

    public static final class RestrictionApplier {
        private RestrictionApplier() {
        }

        public /* synthetic */ RestrictionApplier(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A NOT_ALLOWED restriction on a special feature removes the feature whose id is the
         * string form of purposeIabId. On an ordinary purpose it removes the purpose id from both
         * the consent and the legitimate-interest lists. Any other restriction type leaves the
         * vendor unchanged.
         */
        public final void applyRestriction(Vendor vendor, PublisherRestriction restriction) {
            Intrinsics.checkNotNullParameter(vendor, "vendor");
            Intrinsics.checkNotNullParameter(restriction, "restriction");
            switch (restriction.getRestrictionType()) {
                case NOT_ALLOWED:
                    if (restriction.getSpecialFeature()) {
                        this.removeSpecialFeature(vendor, String.valueOf(restriction.getPurposeIabId()));
                        return;
                    }
                    this.removePurposeFromVendor(vendor, restriction.getPurposeId());
                    return;
                case REQUIRE_CONSENT:
                    this.requireConsentPurpose(vendor, restriction.getPurposeId());
                    return;
                case REQUIRE_LEGITIMATE_INTEREST:
                    this.requireLegitimateInterest(vendor, restriction.getPurposeId());
                    return;
                default:
                    return;
            }
        }

        /**
         * Checks run in a fixed order: the purpose id is present, it names a known purpose, that
         * purpose has a numeric id, the type is allowed for it, and a vendors block exists. The
         * first failure logs the problem (except where a helper already logged it) and returns
         * null. Only after all checks pass is the restriction created and its vendor sets
         * resolved.
         */
        private final PublisherRestriction buildRestriction(
                int maxVendorId,
                Map<String, ? extends Purpose> availablePurposes,
                Set<? extends Vendor> requiredVendors,
                SdkConfig.AppConfig.VendorsConfig.IabConfig.Restriction configPublisherRestriction) {
            String restrictionPurposeId = configPublisherRestriction.getPurposeId();
            if (restrictionPurposeId == null) {
                String id = configPublisherRestriction.getId();
                SdkLogger.error$default("No purpose id specified for publisher restriction " + id, null, 2, null);
                return null;
            }
            Purpose purpose = availablePurposes.get(restrictionPurposeId);
            if (purpose == null) {
                SdkLogger.error$default("Purpose id " + restrictionPurposeId + " specified in publisher restrictions is not an existing purpose", null, 2, null);
                return null;
            }
            Integer purposeIabId = this.parsePurposeId(purpose);
            if (purposeIabId == null) {
                return null;
            }
            int purposeId = purposeIabId.intValue();
            String type = configPublisherRestriction.getRestrictionType();
            Intrinsics.checkNotNullExpressionValue(type, "configPublisherRestriction.type");
            if (!this.isValidRestrictionType(purpose, type)) {
                return null;
            }
            SdkConfig.AppConfig.VendorsConfig.IabConfig.Restriction.RestrictionVendors configRestrictionVendors = configPublisherRestriction.getVendors();
            if (configRestrictionVendors == null) {
                SdkLogger.error$default("No Vendor information for publisher restriction " + configPublisherRestriction.getId(), null, 2, null);
                return null;
            }
            // Only the "allow" type sets this flag. resolveVendorIds uses it to invert a vendor
            // list, so the restriction targets everyone except the vendors listed.
            boolean validByDefault = Intrinsics.areEqual(configPublisherRestriction.getRestrictionType(), "allow");
            boolean specialFeature = purpose.isSpecialFeature();
            String typeLabel = configPublisherRestriction.getRestrictionType();
            Intrinsics.checkNotNullExpressionValue(typeLabel, "configPublisherRestriction.type");
            PublisherRestriction restriction = this.createRestriction(restrictionPurposeId, purposeId, specialFeature, typeLabel);
            if (restriction == null) {
                return null;
            }
            return this.resolveVendorIds(restriction, requiredVendors, maxVendorId, configPublisherRestriction.getId(), validByDefault, purpose, configRestrictionVendors);
        }

        private final PublisherRestriction createRestriction(
                String purposeId,
                int purposeIabId,
                boolean specialFeature,
                String typeLabel) {
            RestrictionType restrictionType;
            // The switch selects a case by the label's hash and then confirms the label with
            // equals, so only the four exact labels produce a type. Any other label yields null
            // and no restriction.
            switch (typeLabel.hashCode()) {
                case -1672356373:
                    if (typeLabel.equals("req-consent")) {
                        restrictionType = RestrictionType.REQUIRE_CONSENT;
                    } else {
                        restrictionType = null;
                    }
                    break;
                case -934555380:
                    if (typeLabel.equals("req-li")) {
                        restrictionType = RestrictionType.REQUIRE_LEGITIMATE_INTEREST;
                    } else {
                        restrictionType = null;
                    }
                    break;
                case 92906313:
                    // 'allow' is stored as NOT_ALLOWED for every vendor outside the listed ones
                    if (typeLabel.equals("allow")) {
                        restrictionType = RestrictionType.NOT_ALLOWED;
                    } else {
                        restrictionType = null;
                    }
                    break;
                case 271239035:
                    if (typeLabel.equals("disallow")) {
                        restrictionType = RestrictionType.NOT_ALLOWED;
                    } else {
                        restrictionType = null;
                    }
                    break;
                default:
                    restrictionType = null;
                    break;
            }
            // Mask 48 leaves both vendor sets null; resolveVendorIds fills them in next.
            return restrictionType == null ? null : new PublisherRestriction(purposeId, purposeIabId, specialFeature, restrictionType, null, null, 48, null);
        }

        private final PublisherRestriction resolveVendorIds(
                PublisherRestriction restriction,
                Set<? extends Vendor> requiredVendors,
                int maxVendorId,
                String restrictionId,
                boolean validByDefault,
                Purpose purpose,
                SdkConfig.AppConfig.VendorsConfig.IabConfig.Restriction.RestrictionVendors configRestrictionVendors) {
            if (configRestrictionVendors == null) {
                SdkLogger.error$default("No Vendor information for publisher restriction " + restrictionId, null, 2, null);
                return null;
            }
            String vendorType = configRestrictionVendors.getType();
            // "allow" combined with "all" is logged as a warning, not an error, and no restriction
            // is produced.
            if (validByDefault && Intrinsics.areEqual(vendorType, "all")) {
                SdkLogger.warn("Ignored restriction of type 'allow' with vendors type 'all' for purpose " + purpose.getId());
                return null;
            }
            // Special features only accept the vendor type "all". This pairs with
            // isValidRestrictionType, which limits special features to "disallow".
            if (purpose.isSpecialFeature() && !Intrinsics.areEqual(vendorType, "all")) {
                SdkLogger.error$default("Invalid restriction vendors type " + vendorType + " for purpose " + purpose.getId() + " : Only vendor restriction 'all' is valid for special features", null, 2, null);
                return null;
            }
            Set<Integer> tcStringVendorIds;
            // With "all", vendorIds becomes every IAB vendor among the required vendors, while
            // tcStringVendorIds becomes the full range from 1 to maxVendorId, whether or not those
            // vendors are loaded.
            if (Intrinsics.areEqual(vendorType, "all")) {
                restriction.setVendorIds(collectVendorIds(requiredVendors));
                tcStringVendorIds = this.getVendorIdRange(maxVendorId);
                restriction.setTcStringVendorIds(tcStringVendorIds);
            } else if (Intrinsics.areEqual(vendorType, "list")) {
                // For non-"allow" types, only the listed vendors are targeted, and
                // tcStringVendorIds keeps just those that the restriction would actually change.
                if (!validByDefault) {
                    Set<String> allowedIds = configRestrictionVendors.getIds();
                    Intrinsics.checkNotNullExpressionValue(allowedIds, "restrictionVendors.ids");
                    this.applyVendorIdList(restriction, requiredVendors, allowedIds);
                } else {
                    // For "allow", vendorIds becomes the required IAB vendors whose id is not
                    // listed, compared as strings. tcStringVendorIds becomes 1..maxVendorId minus
                    // the listed numbers. For example, with maxVendorId 5 and listed ids "2" and
                    // "4", tcStringVendorIds is {1, 3, 5}.
                    restriction.setVendorIds(this.collectVendorIds(requiredVendors, configRestrictionVendors.getIds()));
                    Set<String> listedIds = configRestrictionVendors.getIds();
                    Intrinsics.checkNotNullExpressionValue(listedIds, "restrictionVendors.ids");
                    List<Integer> listedVendorIds = new ArrayList<>();
                    Iterator<String> idIterator = listedIds.iterator();
                    while (idIterator.hasNext()) {
                        String listedId = idIterator.next();
                        Integer parsedId = null;
                        try {
                            Intrinsics.checkNotNullExpressionValue(listedId, "it");
                            // A listed id that is not a number is logged and skipped, so it is not
                            // removed from the tcStringVendorIds range.
                            parsedId = Integer.parseInt(listedId);
                        } catch (NumberFormatException nfe) {
                            SdkLogger.error$default("Invalid vendor id " + listedId + " in publisher restriction for purpose " + purpose.getId(), null, 2, null);
                        }
                        if (parsedId != null) {
                            listedVendorIds.add(parsedId);
                        }
                    }
                    tcStringVendorIds = this.vendorIdsExcept(maxVendorId, listedVendorIds);
                    restriction.setTcStringVendorIds(tcStringVendorIds);
                }
            } else {
                SdkLogger.error$default("Invalid restriction vendors type : " + configRestrictionVendors.getType(), null, 2, null);
                return null;
            }
            // The restriction is rejected when vendorIds is null or empty, even if
            // tcStringVendorIds has entries. For example, "all" with no IAB vendors loaded gives a
            // full range but no vendors, and returns null.
            Set<Integer> resolvedVendorIds = restriction.getVendorIds();
            boolean noVendors = resolvedVendorIds == null || resolvedVendorIds.isEmpty();
            if (!noVendors) return restriction;
            SdkLogger.error$default("No valid vendor information for publisher restriction " + restrictionId, null, 2, null);
            return null;
        }

        private final Set<Integer> collectVendorIds(Set<? extends Vendor> requiredVendors) {
            return this.collectVendorIds(requiredVendors, null);
        }

        /**
         * A null exclusion set excludes nothing. Converting to a set drops duplicate ids.
         */
        private final Set<Integer> collectVendorIds(Set<? extends Vendor> requiredVendors, Set<String> excludedVendors) {
            Collection<Integer> vendorIds = new ArrayList<>();
            Iterator<? extends Vendor> iterator = requiredVendors.iterator();
            while (iterator.hasNext()) {
                Vendor vendor = iterator.next();
                Integer vendorIabId = this.parseVendorId(vendor, excludedVendors);
                if (vendorIabId != null) {
                    vendorIds.add(vendorIabId);
                }
            }
            return CollectionsKt.toSet(vendorIds);
        }

        private final Integer parseVendorId(Vendor vendor, Set<String> excludedVendors) {
            // Non-IAB vendors never contribute an id. The id string falls back to the vendor's own
            // id when it has no IAB id, and the exclusion check compares that string before it is
            // parsed.
            if (!vendor.isIabVendor()) return null;
            String iabId = vendor.getIabId();
            if (iabId == null) iabId = vendor.getId();
            if (excludedVendors != null && excludedVendors.contains(iabId)) return null;
            try {
                Intrinsics.checkNotNullExpressionValue(iabId, "iabId");
                return Integer.parseInt(iabId);
            } catch (NumberFormatException nfe) {
                SdkLogger.error$default("Vendor IAB id " + iabId + " is not integer, this should not be happening", null, 2, null);
                return null;
            }
        }

        /**
         * vendorIds collects every listed id that resolves to an IAB vendor. tcStringVendorIds
         * collects the subset for which matchesRestriction is true. Listed ids with no matching
         * vendor are skipped without a log, and the linked sets keep the listed order.
         */
        private final void applyVendorIdList(PublisherRestriction restriction, Set<? extends Vendor> requiredVendors, Set<String> vendorIds) {
            Set<Integer> allowedVendors = new LinkedHashSet<>();
            Set<Integer> matchingVendors = new LinkedHashSet<>();
            for (String vendorId : vendorIds) {
                Vendor vendor = VendorLookup.findVendorInSet(requiredVendors, vendorId);
                if (vendor == null) {
                    continue;
                }
                // The stored number comes from the listed string, not from the vendor's own IAB id
                // field.
                Integer vendorIabId = this.validateVendorId(vendor, vendorId);
                if (vendorIabId != null) {
                    int iabId = vendorIabId;
                    allowedVendors.add(iabId);
                    if (this.matchesRestriction(vendor, restriction)) {
                        matchingVendors.add(iabId);
                    }
                }
            }
            restriction.setVendorIds(allowedVendors);
            restriction.setTcStringVendorIds(matchingVendors);
        }

        private final Integer validateVendorId(Vendor vendor, String vendorId) {
            if (vendor == null) {
                SdkLogger.error$default("Vendor " + vendorId + " specified in publisher restrictions is not present.", null, 2, null);
                return null;
            }
            if (!vendor.isIabVendor()) {
                SdkLogger.error$default("Vendor " + vendorId + " specified in publisher restrictions is not an IAB vendor.", null, 2, null);
                return null;
            }
            try {
                return Integer.parseInt(vendorId);
            } catch (NumberFormatException nfe) {
                SdkLogger.error$default("Vendor ids for publisher restrictions should be numerical values. Invalid value : " + vendorId, null, 2, null);
                return null;
            }
        }

        /**
         * Returns true when applying the restriction would change the vendor. NOT_ALLOWED on a
         * non-special purpose matches if the purpose is in the consent or the legitimate-interest
         * list. REQUIRE_LEGITIMATE_INTEREST matches a flexible purpose currently under consent,
         * and REQUIRE_CONSENT matches a flexible purpose currently under legitimate interest.
         */
        public final boolean matchesRestriction(Vendor vendor, PublisherRestriction restriction) {
            Intrinsics.checkNotNullParameter(vendor, "vendor");
            Intrinsics.checkNotNullParameter(restriction, "restriction");
            String purposeId = restriction.getPurposeId();
            switch (restriction.getRestrictionType()) {
                case NOT_ALLOWED:
                    return !restriction.getSpecialFeature() &&
                            (vendor.getPurposeIds().contains(purposeId) || vendor.getLegIntPurposeIds().contains(purposeId));
                case REQUIRE_LEGITIMATE_INTEREST:
                    return vendor.getPurposeIds().contains(purposeId) && vendor.getFlexiblePurposeIds().contains(purposeId);
                case REQUIRE_CONSENT:
                    return vendor.getLegIntPurposeIds().contains(purposeId) && vendor.getFlexiblePurposeIds().contains(purposeId);
                default:
                    return false;
            }
        }

        /**
         * The list is rebuilt without every occurrence of the feature id, and the vendor gets a
         * new list.
         */
        private final void removeSpecialFeature(Vendor vendor, String specialFeatureId) {
            Iterable<String> specialFeatureIds = vendor.getSpecialFeatureIds();
            Intrinsics.checkNotNullExpressionValue(specialFeatureIds, "vendor.specialFeatureIds");
            List<String> remainingIds = new ArrayList<>();
            Iterator<String> iterator = specialFeatureIds.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                if (!Intrinsics.areEqual(id, specialFeatureId)) {
                    remainingIds.add(id);
                }
            }
            vendor.setSpecialFeatureIds(remainingIds);
        }

        /**
         * The consent and legitimate-interest lists are handled independently. Each one is rebuilt
         * only if it contains the purpose, so a second call does nothing.
         */
        private final void removePurposeFromVendor(Vendor vendor, String purposeId) {
            if (vendor.getPurposeIds().contains(purposeId)) {
                Iterable<String> currentPurposeIds = vendor.getPurposeIds();
                Intrinsics.checkNotNullExpressionValue(currentPurposeIds, "vendor.purposeIds");
                List<String> purposeIds = new ArrayList<>();
                Iterator<String> iterator = currentPurposeIds.iterator();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    if (!Intrinsics.areEqual(id, purposeId)) {
                        purposeIds.add(id);
                    }
                }
                vendor.setPurposeIds(purposeIds);
            }
            if (vendor.getLegIntPurposeIds().contains(purposeId)) {
                Iterable<String> currentLegIntPurposeIds = vendor.getLegIntPurposeIds();
                Intrinsics.checkNotNullExpressionValue(currentLegIntPurposeIds, "vendor.legIntPurposeIds");
                List<String> legIntPurposeIds = new ArrayList<>();
                Iterator<String> iterator2 = currentLegIntPurposeIds.iterator();
                while (iterator2.hasNext()) {
                    String id2 = iterator2.next();
                    if (!Intrinsics.areEqual(id2, purposeId)) {
                        legIntPurposeIds.add(id2);
                    }
                }
                vendor.setLegIntPurposeIds(legIntPurposeIds);
            }
        }

        /**
         * Always takes the purpose out of the consent list. It moves the purpose to the front of
         * the legitimate-interest list only if the purpose is flexible and not already there. For
         * example, consent [1, 3], legitimate interest [2] and flexible [3] with purpose "3"
         * become consent [1] and legitimate interest [3, 2]. A non-flexible purpose is simply
         * dropped.
         */
        private final void requireLegitimateInterest(Vendor vendor, String purposeId) {
            if (vendor.getPurposeIds().contains(purposeId)) {
                Iterable<String> currentPurposeIds = vendor.getPurposeIds();
                Intrinsics.checkNotNullExpressionValue(currentPurposeIds, "vendor.purposeIds");
                List<String> purposeIds = new ArrayList<>();
                Iterator<String> iterator = currentPurposeIds.iterator();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    if (!Intrinsics.areEqual(id, purposeId)) {
                        purposeIds.add(id);
                    }
                }
                vendor.setPurposeIds(purposeIds);
                if (vendor.getFlexiblePurposeIds().contains(purposeId) && !vendor.getLegIntPurposeIds().contains(purposeId)) {
                    List<String> purposeIds2 = CollectionsKt.mutableListOf(new String[]{purposeId});
                    List<String> legIntPurposeIds = vendor.getLegIntPurposeIds();
                    Intrinsics.checkNotNullExpressionValue(legIntPurposeIds, "vendor.legIntPurposeIds");
                    purposeIds2.addAll(legIntPurposeIds);
                    vendor.setLegIntPurposeIds(purposeIds2);
                }
            }
        }

        /**
         * Mirrors requireLegitimateInterest in the other direction. For example, legitimate
         * interest [2, 4] and consent [1] with flexible purpose "4" become legitimate interest [2]
         * and consent [4, 1].
         */
        private final void requireConsentPurpose(Vendor vendor, String purposeId) {
            if (vendor.getLegIntPurposeIds().contains(purposeId)) {
                Iterable<String> currentLegIntPurposeIds = vendor.getLegIntPurposeIds();
                Intrinsics.checkNotNullExpressionValue(currentLegIntPurposeIds, "vendor.legIntPurposeIds");
                List<String> legIntPurposeIds = new ArrayList<>();
                Iterator<String> iterator = currentLegIntPurposeIds.iterator();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    if (!Intrinsics.areEqual(id, purposeId)) {
                        legIntPurposeIds.add(id);
                    }
                }
                vendor.setLegIntPurposeIds(legIntPurposeIds);
                if (vendor.getFlexiblePurposeIds().contains(purposeId) && !vendor.getPurposeIds().contains(purposeId)) {
                    List<String> purposeIds = CollectionsKt.mutableListOf(new String[]{purposeId});
                    List<String> purposeIds2 = vendor.getPurposeIds();
                    Intrinsics.checkNotNullExpressionValue(purposeIds2, "vendor.purposeIds");
                    purposeIds.addAll(purposeIds2);
                    vendor.setPurposeIds(purposeIds);
                }
            }
        }

        private final boolean isValidRestrictionType(Purpose purpose, String typeLabel) {
            // Special features accept only "disallow", checked before the general list, so for
            // example "req-li" on a special feature fails here.
            if (purpose.isSpecialFeature() && !Intrinsics.areEqual(typeLabel, "disallow")) {
                SdkLogger.error$default("Invalid restriction type " + typeLabel + " for purpose " + purpose.getId() + " : Only 'disallow' type is valid for special features", null, 2, null);
                return false;
            }
            // The purpose whose id is "cookies" accepts only "allow" or "disallow".
            if (Intrinsics.areEqual(purpose.getId(), "cookies") && (!Intrinsics.areEqual(typeLabel, "allow") && !Intrinsics.areEqual(typeLabel, "disallow"))) {
                SdkLogger.error$default("Invalid restriction type " + typeLabel + " for purpose cookies : Only 'allow' and 'disallow' type are valid for Cookies purpose", null, 2, null);
                return false;
            }
            if (!CollectionsKt.listOf(new String[]{"allow", "disallow", "req-consent", "req-li"}).contains(typeLabel)) {
                SdkLogger.error$default("Invalid restriction type : " + typeLabel, null, 2, null);
                return false;
            }
            return true;
        }

        /**
         * For example, maxVendorId 3 gives {1, 2, 3}. A maxVendorId below 1 gives an empty set.
         */
        private final Set<Integer> getVendorIdRange(int maxVendorId) {
            return CollectionsKt.toSet(new IntRange(1, maxVendorId));
        }

        /**
         * Keeps each id from 1 to maxVendorId that is not excluded. The exclusion list is searched
         * linearly for each id, so the cost grows with maxVendorId times the list length.
         */
        private final Set<Integer> vendorIdsExcept(int maxVendorId, List<Integer> excludedVendors) {
            Iterable<Integer> range = new IntRange(1, maxVendorId);
            Collection<Integer> remainingIds = new ArrayList<>();
            Iterator<Integer> iterator = range.iterator();
            while (iterator.hasNext()) {
                Integer vendorId = iterator.next();
                if (!excludedVendors.contains(vendorId.intValue())) {
                    remainingIds.add(vendorId);
                }
            }
            return CollectionsKt.toSet(remainingIds);
        }

        /**
         * A purpose without an IAB id is not a TCF purpose. Both that case and a non-numeric IAB
         * id are logged and make buildRestriction return null.
         */
        private final Integer parsePurposeId(Purpose purpose) {
            String purposeIabId = purpose.getIabId();
            if (purposeIabId == null) {
                SdkLogger.error$default("Purpose " + purpose.getId() + " specified in publisher restrictions is not a TCF purpose", null, 2, null);
                return null;
            }
            try {
                return Integer.parseInt(purposeIabId);
            } catch (NumberFormatException nfe) {
                SdkLogger.error$default("Error : Purpose iabId " + purposeIabId + " is not an integer", null, 2, null);
                return null;
            }
        }
    }
}
