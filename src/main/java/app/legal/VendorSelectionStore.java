/*
 * Holds four mutable vendor sets behind one eagerly created shared instance reached through
 * Companion.getInstance. Getters hand out the live sets, so callers add and remove vendors
 * directly; clearAll empties all four in place, and two setters swap in replacement sets.
 */
package app.legal;

import io.didomi.sdk.Vendor;

import java.util.HashSet;
import java.util.Set;

public final class VendorSelectionStore {
    public static final Companion Companion = new Companion();
    /**
     * Created when the class loads, so every getInstance call returns this same object.
     */
    private static final VendorSelectionStore instance = new VendorSelectionStore();
    private Set<Vendor> additionalVendors = new HashSet();
    private Set<Vendor> consentVendors = new HashSet();
    private Set<Vendor> essentialVendors = new HashSet();
    private Set<Vendor> legIntVendors = new HashSet();

    public static final class Companion {
        private Companion() {
        }

        public final VendorSelectionStore getInstance() {
            return VendorSelectionStore.instance;
        }
    }

    public final void clearAll() {
        this.consentVendors.clear();
        this.legIntVendors.clear();
        this.additionalVendors.clear();
        this.essentialVendors.clear();
    }

    /**
     * Returns the stored set itself, so a caller's changes are seen by every other holder of the
     * instance.
     */
    public final Set<Vendor> getAdditionalVendors() {
        return this.additionalVendors;
    }

    public final Set<Vendor> getConsentVendors() {
        return this.consentVendors;
    }

    public final Set<Vendor> getEssentialVendors() {
        return this.essentialVendors;
    }

    public final Set<Vendor> getLegIntVendors() {
        return this.legIntVendors;
    }

    /**
     * Replaces the reference rather than copying; a set obtained earlier from the getter is no
     * longer the stored one, and a null argument makes clearAll throw NullPointerException.
     */
    public final void setAdditionalVendors(Set<Vendor> set) {
        this.additionalVendors = set;
    }

    public final void setEssentialVendors(Set<Vendor> set) {
        this.essentialVendors = set;
    }
}
