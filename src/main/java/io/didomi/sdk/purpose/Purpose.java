/*
 * Gson-mapped model of a purpose or category with per-language name and description maps, optional
 * children and a type string. The getters for the id, purpose ID and icon replace a missing value
 * with an empty string and store it in the field.
 */
package io.didomi.sdk.purpose;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A purpose or category with its translations and children
 */
public class Purpose {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private Map<String, String> name;

    @SerializedName("description")
    private Map<String, String> description;

    @SerializedName("icon")
    private String icon;

    @SerializedName("type")
    private String type;

    @SerializedName("purposeId")
    private String purposeId;

    @SerializedName("children")
    Collection<Purpose> children;

    public Collection<Purpose> getChildren() {
        // A missing children field yields a new empty list on each call, so items added to that
        // list are not kept.
        return children == null ? new ArrayList<>(): children;
    }

    public Map<String, String> getDescriptionTranslations() {
        return description;
    }

    public String getIcon() {
        if (icon == null) {
            icon = "";
        }
        return icon;
    }

    /**
     * @return the ID, or an empty string if none is set
     */
    public String getId() {
        if (id == null) {
            id = "";
        }
        return id;
    }

    public enum PurposeType {
        Unknown,
        Purpose,
        Category
    }

    public Map<String, String> getNameTranslations() {
        return name;
    }

    /**
     * @return the purpose ID, or an empty string if none is set
     */
    public String getPurposeId() {
        if (purposeId == null) {
            purposeId = "";
        }
        return purposeId;
    }

    public PurposeType getPurposeType() {
        // Matching is exact and case-sensitive; a null type, "Purpose" or any other value gives
        // Unknown.
        if ("purpose".equals(type)) {
            return PurposeType.Purpose;
        }
        if ("category".equals( type)) {
            return PurposeType.Category;
        }
        return PurposeType.Unknown;
    }
}
