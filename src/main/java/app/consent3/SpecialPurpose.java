package app.consent3;

import c4.c_2;

/**
 * Compares by identity. Its type "special_purpose" prefixes the keys built in ConsentItem.
 */
public class SpecialPurpose extends ConsentItem {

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
        return "special_purpose";
    }
}
