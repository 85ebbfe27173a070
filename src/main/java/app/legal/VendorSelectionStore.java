package app.legal;

import io.didomi.sdk.d5_2;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide holder of vendor sets, reached through Companion.getInstance(); the getters return
 * the live sets, so callers' edits change the shared state.
 */
public final class VendorSelectionStore {
    public static final Companion Companion = new Companion();
    private static final VendorSelectionStore instance = new VendorSelectionStore();
    private Set<d5_2> additionalVendors = new HashSet();
    private Set<d5_2> consentVendors = new HashSet();
    private Set<d5_2> essentialVendors = new HashSet();
    private Set<d5_2> legIntVendors = new HashSet();

    public static final class Companion {
        private Companion() {
        }

        public final VendorSelectionStore getInstance() {
            return VendorSelectionStore.instance;
        }
    }

    /**
     * Empties the current sets in place; sets replaced through the setters are cleared too,
     * including any the caller still references.
     */
    public final void clearAll() {
        this.consentVendors.clear();
        this.legIntVendors.clear();
        this.additionalVendors.clear();
        this.essentialVendors.clear();
    }

    public final Set<d5_2> getAdditionalVendors() {
        return this.additionalVendors;
    }

    public final Set<d5_2> getConsentVendors() {
        return this.consentVendors;
    }

    public final Set<d5_2> getEssentialVendors() {
        return this.essentialVendors;
    }

    public final Set<d5_2> getLegIntVendors() {
        return this.legIntVendors;
    }

    /**
     * Replaces the reference instead of copying, so later changes to the passed set show through
     * here.
     */
    public final void setAdditionalVendors(Set<d5_2> set) {
        this.additionalVendors = set;
    }

    public final void setEssentialVendors(Set<d5_2> set) {
        this.essentialVendors = set;
    }
}
