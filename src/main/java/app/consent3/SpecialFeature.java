/*
 * Consent item of type "special_feature" that Gson fills from JSON. Unlike Feature and
 * SpecialPurpose, it exposes the IAB id through getIabId. The fixed type yields keys such as
 * "special_feature_<id>_name", and the class keeps Object's toString.
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;

public class SpecialFeature extends ConsentItem {

    @SerializedName("description")
    private String description;

    @SerializedName("descriptionLegal")
    private String descriptionLegal;

    @SerializedName("id")
    private String id;

    @SerializedName("iabId")
    private String iabId;

    @SerializedName("name")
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
        return "special_feature";
    }

    public String getDescription() {
        return this.description;
    }

    public String getIabId() {
        return this.iabId;
    }
}
