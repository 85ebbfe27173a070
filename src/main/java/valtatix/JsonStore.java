package valtatix;

import org.json.JSONObject;

/**
 * Exposes the product and profile catalogs as JSON objects.
 */
public interface JsonStore {
    JSONObject getDeviceInfo();

    JSONObject getDeviceDetails();
}
