package app.network;

/**
 * HTTP response listener that lets implementers receive
 * the raw text response for successful requests.
 */
public interface TextResponseListener extends ResponseListener {

    /**
     * Called in case of successful completion of a HTTP request.
     *
     * @param response the raw text response.
     */
    void onSuccess(String response);

    /**
     * Called in failure to complete a HTTP request.
     *
     * @param response the raw text response.
     */
    void onFailure(String response);
}
