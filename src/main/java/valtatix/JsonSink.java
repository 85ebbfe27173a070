package valtatix;

import org.json.JSONObject;

/**
 * Receives a card read, as JSON, to save.
 */
public interface JsonSink {
    void saveDump(JSONObject json);
}
