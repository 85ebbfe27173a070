package valtatix;

import org.json.JSONObject;

/**
 * Receives a JSON configuration to apply.
 */
public interface JsonSink {
    void applyConfig(JSONObject json);
}
