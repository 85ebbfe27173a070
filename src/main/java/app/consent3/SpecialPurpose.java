/*
 * Consent item of type "special_purpose" whose description, legal text, id and name Gson reads
 * from the matching JSON keys. ConsentItem turns the fixed type into keys such as
 * "special_purpose_<id>_description_legal".
 */
package app.consent3;

import com.google.gson.annotations.SerializedName;

public class SpecialPurpose extends ConsentItem {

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
        return "special_purpose";
    }
}
