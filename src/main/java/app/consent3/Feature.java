package app.consent3;

import c4.c_2;

/**
 * Declares no equals or hashCode, so instances compare by identity.
 */
public class Feature extends ConsentItem {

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
        // This type string prefixes every key built in ConsentItem.
        return "feature";
    }

    /**
     * Shows only the id.
     */
    public String toString() {
        return this.id;
    }
}
