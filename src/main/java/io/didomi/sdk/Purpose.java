package io.didomi.sdk;

import com.google.gson.annotations.SerializedName;

import app.consent3.ConsentItem;

/**
 * A purpose of the master configuration (or the app's own custom purpose): its id, the IAB id it
 * stands for in the vendor lists, and the texts shown for it.
 */
public class Purpose extends ConsentItem {

    @SerializedName("id")
    private String id;

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("descriptionLegal")
    private String descriptionLegal;

    private transient boolean essential;

    private transient boolean specialFeature;

    private transient boolean consent;

    private transient boolean legitimateInterest;

    private transient io.didomi.sdk.purpose.Purpose category;

    public Purpose() {
    }

    public Purpose(String id, String iabId, String name, String description) {
        this.id = id;
        this.iabId = iabId;
        this.name = name;
        this.description = description;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getIabId() {
        return iabId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getDescriptionLegal() {
        return descriptionLegal;
    }

    @Override
    public String getType() {
        return "purpose";
    }

    public boolean isEssential() {
        return essential;
    }

    public void setEssential(boolean essential) {
        this.essential = essential;
    }

    public boolean isSpecialFeature() {
        return specialFeature;
    }

    public void setSpecialFeature(boolean specialFeature) {
        this.specialFeature = specialFeature;
    }

    /**
     * Whether a required vendor asks consent for this purpose (set by VendorRepository).
     */
    public boolean hasConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    /**
     * Whether a required vendor processes this purpose on legitimate interest (set by VendorRepository).
     */
    public boolean hasLegitimateInterest() {
        return legitimateInterest;
    }

    public void setLegitimateInterest(boolean legitimateInterest) {
        this.legitimateInterest = legitimateInterest;
    }

    public io.didomi.sdk.purpose.Purpose getCategory() {
        return category;
    }

    public void setCategory(io.didomi.sdk.purpose.Purpose category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return id;
    }
}
