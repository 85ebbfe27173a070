package io.didomi.sdk;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.consent3.ConsentItem;
import app.consent3.Feature;
import app.consent3.SpecialPurpose;
import io.didomi.sdk.config.ConfigLoader;
import io.didomi.sdk.config.SdkConfig;
import publisher.restriction.PublisherRestrictions;

/**
 * The vendors the app asks consent for (the IAB vendors the configuration keeps, and its own
 * vendors) with the publisher restrictions applied, and the purposes they use.
 */
public class VendorRepository {

    private final ConfigLoader configLoader;
    private final Map<String, Purpose> purposes = new HashMap<>();
    private final Set<Vendor> iabVendors = new LinkedHashSet<>();
    private final Set<Vendor> requiredVendors = new LinkedHashSet<>();
    private Vendor selectedVendor;

    public VendorRepository(ConfigLoader configLoader) {
        this.configLoader = configLoader;
        for (Purpose purpose : configLoader.getMasterConfig().getPurposes()) {
            purposes.put(purpose.getId(), purpose);
        }
        for (CustomPurpose custom : configLoader.getRemoteConfig().getApp().getCustomPurposes()) {
            purposes.put(custom.getId(), new Purpose(custom.getId(), null, custom.getId(), null));
        }
        SdkConfig.AppConfig.VendorsConfig vendorsConfig = configLoader.getRemoteConfig().getApp().getVendors();
        SdkConfig.AppConfig.VendorsConfig.IabConfig iab = vendorsConfig.getIab();
        if (iab.isEnabled()) {
            for (Vendor vendor : configLoader.getIabConfig().getVendors().values()) {
                boolean kept = iab.isAll() ? !iab.getExclude().contains(vendor.getId()) : iab.getInclude().contains(vendor.getId());
                if (kept) {
                    iabVendors.add(vendor);
                }
            }
        }
        requiredVendors.addAll(iabVendors);
        requiredVendors.addAll(vendorsConfig.getCustom());
        new PublisherRestrictions(iab.getRestrictions(), configLoader.getIabConfig(), purposes, requiredVendors).applyRestrictions();
        Set<Purpose> consentPurposes = getConsentPurposes();
        Set<Purpose> legitimateInterestPurposes = getLegitimateInterestPurposes();
        for (Purpose purpose : purposes.values()) {
            purpose.setConsent(consentPurposes.contains(purpose));
            purpose.setLegitimateInterest(legitimateInterestPurposes.contains(purpose));
        }
    }

    public Set<Vendor> getRequiredVendors() {
        return requiredVendors;
    }

    public Set<Vendor> getAllVendors() {
        return requiredVendors;
    }

    public Set<Vendor> getIabVendors() {
        return iabVendors;
    }

    /**
     * The vendors the user's choices are applied to.
     */
    public Set<Vendor> getVendorsToApply() {
        return requiredVendors;
    }

    public Purpose getPurpose(String id) {
        return purposes.get(id);
    }

    /**
     * The purposes the vendor asks consent or legitimate interest for, and its own.
     */
    public Set<Purpose> getPurposes(Vendor vendor) {
        Set<Purpose> result = new LinkedHashSet<>();
        addPurposes(result, vendor.getPurposeIds());
        addPurposes(result, vendor.getLegIntPurposeIds());
        addPurposes(result, vendor.getCustomPurposeIds());
        return result;
    }

    private void addPurposes(Set<Purpose> into, Collection<String> ids) {
        for (String id : ids) {
            Purpose purpose = purposes.get(id);
            if (purpose != null) {
                into.add(purpose);
            }
        }
    }

    /**
     * The purposes of the required vendors and the essential purposes.
     */
    public Set<Purpose> getRequiredPurposes() {
        Set<Purpose> result = new LinkedHashSet<>();
        for (Vendor vendor : requiredVendors) {
            result.addAll(getPurposes(vendor));
        }
        addPurposes(result, configLoader.getRemoteConfig().getApp().getEssentialPurposes());
        return result;
    }

    public Set<Purpose> getConsentPurposes() {
        Set<Purpose> result = new LinkedHashSet<>();
        for (Vendor vendor : requiredVendors) {
            addPurposes(result, vendor.getPurposeIds());
            addPurposes(result, vendor.getCustomPurposeIds());
        }
        return result;
    }

    public Set<Purpose> getLegitimateInterestPurposes() {
        Set<Purpose> result = new LinkedHashSet<>();
        for (Vendor vendor : requiredVendors) {
            addPurposes(result, vendor.getLegIntPurposeIds());
        }
        return result;
    }

    /**
     * The essential purposes the vendor uses.
     */
    public Set<Purpose> getRequiredPurposes(Vendor vendor) {
        Set<Purpose> result = new LinkedHashSet<>();
        addPurposes(result, configLoader.getRemoteConfig().getApp().getEssentialPurposes());
        result.retainAll(getPurposes(vendor));
        return result;
    }

    /**
     * The special purposes and features the vendor uses.
     */
    public Set<ConsentItem> getAdditionalDataProcessing(Vendor vendor) {
        Set<ConsentItem> result = new LinkedHashSet<>();
        addItems(result, configLoader.getIabConfig().getSpecialPurposes(), vendor.getSpecialPurposeIds());
        addItems(result, configLoader.getIabConfig().getFeatures(), vendor.getFeatureIds());
        return result;
    }

    public Set<Feature> getFeatures() {
        return new HashSet<>(configLoader.getIabConfig().getFeatures().values());
    }

    public Set<ConsentItem> getFeatures(Vendor vendor) {
        Set<ConsentItem> result = new LinkedHashSet<>();
        addItems(result, configLoader.getIabConfig().getFeatures(), vendor.getFeatureIds());
        return result;
    }

    public Set<SpecialPurpose> getSpecialPurposes() {
        return new HashSet<>(configLoader.getIabConfig().getSpecialPurposes().values());
    }

    /**
     * The special purposes and features of the IAB list.
     */
    public Set<ConsentItem> getAdditionalDataProcessing() {
        Set<ConsentItem> result = new LinkedHashSet<>(configLoader.getIabConfig().getSpecialPurposes().values());
        result.addAll(configLoader.getIabConfig().getFeatures().values());
        return result;
    }

    /**
     * The special purposes and features the required vendors use.
     */
    public Set<ConsentItem> getRequiredAdditionalDataProcessing() {
        Set<ConsentItem> result = new LinkedHashSet<>();
        for (Vendor vendor : requiredVendors) {
            addItems(result, configLoader.getIabConfig().getSpecialPurposes(), vendor.getSpecialPurposeIds());
            addItems(result, configLoader.getIabConfig().getFeatures(), vendor.getFeatureIds());
        }
        return result;
    }

    private static void addItems(Set<ConsentItem> into, Map<String, ? extends ConsentItem> items, List<String> ids) {
        for (String id : ids) {
            ConsentItem item = items.get(id);
            if (item != null) {
                into.add(item);
            }
        }
    }

    public Vendor getSelectedVendor() {
        return selectedVendor;
    }

    public void setVendorSelection(Vendor vendor) {
        this.selectedVendor = vendor;
    }
}
