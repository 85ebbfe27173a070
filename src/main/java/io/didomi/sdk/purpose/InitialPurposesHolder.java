/*
 * Value object holding four purpose sets captured together: enabled and disabled purposes, each
 * for consent and for legitimate interest. The constructor stores the given sets and the getters
 * return them. equals, hashCode and toString all cover the four sets in the same order, so two
 * holders built from equal sets compare equal and hash alike.
 */
package io.didomi.sdk.purpose;

import io.didomi.sdk.Purpose;

import java.util.Objects;
import java.util.Set;

/**
 * Stores initial status of purposes and legitimate purposes.
 *
 * @property enabledPurposes Enabled purposes.
 * @property disabledPurposes Disabled purposes.
 * @property enabledLegitimatePurposes Enabled legitimate purposes.
 * @property disabledLegitimatePurposes Disabled legitimate purposes.
 */
public final class InitialPurposesHolder {

    private final Set<Purpose> disabledLegitimatePurposes;
    private final Set<Purpose> disabledPurposes;
    private final Set<Purpose> enabledLegitimatePurposes;
    private final Set<Purpose> enabledPurposes;
    /**
     * The wildcard sets are cast without checks and kept by reference, so later changes to a
     * passed set show through the getters and change what equals and hashCode return.
     */
    public InitialPurposesHolder(Set<? extends Purpose> enabledPurposes, Set<? extends Purpose> disabledPurposes, Set<? extends Purpose> enabledLegitimatePurposes, Set<? extends Purpose> disabledLegitimatePurposes) {
        this.enabledPurposes = (Set<Purpose>) enabledPurposes;
        this.disabledPurposes = (Set<Purpose>) disabledPurposes;
        this.enabledLegitimatePurposes = (Set<Purpose>) enabledLegitimatePurposes;
        this.disabledLegitimatePurposes = (Set<Purpose>) disabledLegitimatePurposes;
    }

    public final Set<Purpose> getDisabledLegitimatePurposes() {
        return disabledLegitimatePurposes;
    }

    public final Set<Purpose> getDisabledPurposes() {
        return disabledPurposes;
    }

    public final Set<Purpose> getEnabledLegitimatePurposes() {
        return enabledLegitimatePurposes;
    }

    public final Set<Purpose> getEnabledPurposes() {
        return enabledPurposes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof InitialPurposesHolder)) return false;
        else {
            InitialPurposesHolder holder = (InitialPurposesHolder) other;
            // Objects.equals lets a null field match only another null field; sets compare by
            // their contents, not their iteration order.
            if (!Objects.equals(this.enabledPurposes, holder.enabledPurposes)) {
                return false;
            } else if (!Objects.equals(this.disabledPurposes, holder.disabledPurposes)) {
                return false;
            } else if (!Objects.equals(this.enabledLegitimatePurposes, holder.enabledLegitimatePurposes)) {
                return false;
            } else if (!Objects.equals(this.disabledLegitimatePurposes, holder.disabledLegitimatePurposes)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the four set hashes as ((a*31+b)*31+c)*31+d in int arithmetic, wrapping on
        // overflow; four empty sets, each hashing to 0, give 0.
        return (((this.enabledPurposes.hashCode() * 31 + this.disabledPurposes.hashCode()) * 31 + this.enabledLegitimatePurposes.hashCode()) * 31 + this.disabledLegitimatePurposes.hashCode());
    }

    @Override
    public String toString() {
        return "InitialPurposesHolder(enabledPurposes=" + this.enabledPurposes + ", disabledPurposes=" + this.disabledPurposes + ", enabledLegitimatePurposes=" + this.enabledLegitimatePurposes + ", disabledLegitimatePurposes=" + this.disabledLegitimatePurposes + ")";
    }
}
