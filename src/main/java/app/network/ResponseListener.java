package app.network;

/**
 * A listener of HttpClient's answers: TextResponseListener or JsonResponseListener.
 */
public interface ResponseListener {
}
