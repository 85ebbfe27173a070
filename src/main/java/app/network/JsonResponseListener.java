package app.network;

import org.json.JSONObject;

/**
 * HTTP response listener that lets implementers receive
 * a JSON object for successful requests.
 */
public interface JsonResponseListener extends ResponseListener {

    /**
     * Called in case of successful completion of a HTTP request.
     *
     * @param jsonObject the parsed JSON object.
     */
    void onSuccess(JSONObject jsonObject);

    /**
     * Called in failure to complete a HTTP request.
     *
     * @param jsonObject the parsed JSON object.
     */
    void onFailure(JSONObject jsonObject);
}
