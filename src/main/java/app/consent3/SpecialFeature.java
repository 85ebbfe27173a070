package app.consent3;

import c4.c_2;

/**
 * Unlike Feature, this class exposes description and iabId. It still compares by identity.
 */
public class SpecialFeature extends ConsentItem {

    @c_2("description")
    private String description;

    @c_2("descriptionLegal")
    private String descriptionLegal;

    @c_2("id")
    private String id;

    @c_2("iabId")
    private String iabId;

    @c_2("name")
    private String name;

    @Override
    public String getDescriptionLegal() {
        return this.descriptionLegal;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getType() {
        // Prefix for the keys built in ConsentItem, for example "special_feature_" + id + "_name".
        return "special_feature";
    }

    public String getDescription() {
        return this.description;
    }

    public String getIabId() {
        return this.iabId;
    }
}
