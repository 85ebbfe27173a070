package app.network;

import io.didomi.sdk.z_2;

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
    public HttpClient create(z_2 config) {
        // Returns a new client on every call; a client holds only the given configuration.
        return new HttpClient(config);
    }
}
