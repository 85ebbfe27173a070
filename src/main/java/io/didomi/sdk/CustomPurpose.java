package io.didomi.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A purpose the app's configuration adds to those of the master configuration.
 */
public class CustomPurpose {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private Map<String, String> name;

    @SerializedName("description")
    private Map<String, String> description;

    public String getId() {
        return id;
    }

    public Map<String, String> getName() {
        return name;
    }

    public Map<String, String> getDescription() {
        return description;
    }
}
