package app.network;

import io.didomi.sdk.ContextHelper;

/**
 * Factory to create instances of {@link HttpClient}.
 */
public class HttpClientFactory {

    /**
     * Creates a new {@link HttpClient} instance for the specified configuration.
     *
     * @param config the configuration to use for the new HTTP client.
     * @return the new HTTP client instance.
     */
    public HttpClient create(ContextHelper config) {
        // Returns a new client on every call; a client holds only the given configuration.
        return new HttpClient(config);
    }
}
