/*
 * Consent item of type "feature" whose text fields and id come from JSON through Gson. The fixed
 * type feeds ConsentItem's key builders, giving keys such as "feature_<id>_description".
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;

public class Feature extends ConsentItem {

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
    public String getDescription() {
        return this.description;
    }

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
        return "feature";
    }

    /**
     * Returns only the id, so the result is null when the JSON had no id.
     */
    public String toString() {
        return this.id;
    }
}
