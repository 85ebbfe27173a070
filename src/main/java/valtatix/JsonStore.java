package valtatix;

import org.json.JSONObject;

/**
 * Exposes vendor and purpose data as JSON objects.
 */
public interface JsonStore {
    JSONObject getVendorsJson();

    JSONObject getPurposesJson();
}
