package app.network;

import androidx.annotation.Nullable;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.DateUtils;
import io.didomi.sdk.SdkLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * A simple HTTP client that uses HTTP GET or POST requests.
 */
public class HttpClient {

    private final ContextHelper config;

    /**
     * Constructor for the HTTP client.
     *
     * @param config provides the user agent.
     */
    public HttpClient(ContextHelper config) {
        this.config = config;
    }

    /**
     * Creates a HTTP reader for the specified connection.
     *
     * @param httpConnection the HTTP connection to use to create the stream reader.
     * @return the new HTTP stream reader.
     */
    @Nullable
    private BufferedReader openReader(HttpURLConnection httpConnection) {
        InputStream inputStream;
        try {
            int responseCode = httpConnection.getResponseCode();
            // Status 200 to 399 reads the normal body; anything else, including 1xx, reads the
            // error stream. A 304 reply to If-Modified-Since carries no body, so it arrives as an
            // empty success.
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST && responseCode >= HttpURLConnection.HTTP_OK) {
                inputStream = httpConnection.getInputStream();
                return new BufferedReader(new InputStreamReader(inputStream));
            } else {
                inputStream = httpConnection.getErrorStream();
                return new BufferedReader(new InputStreamReader(inputStream));
            }
        } catch (IOException e) {
            SdkLogger.error("Error opening HTTP connection", e);
            // Returning null makes the caller report a failure with no body.
            return null;
        }
    }

    /**
     * Reads the content from the reader.
     *
     * @param bufferedReader the HTTP stream reader.
     * @return the stream content.
     */
    @Nullable
    private StringBuffer readResponse(BufferedReader bufferedReader) {
        StringBuffer output = null;
        try {
            String line;
            output = new StringBuffer();
            // readLine strips line breaks, so the body is joined into one line; JSON still parses,
            // but text bodies lose their newlines.
            while ((line = bufferedReader.readLine()) != null) {
                output.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            SdkLogger.error("Error opening HTTP connection", e);
            return null;
        }
        return output;
    }

    /**
     * Sends a request to the specified URL.
     *
     * @param method                the method to use for this request (usually POST or GET).
     * @param url                   the URL to use for this request.
     * @param payload               the (optional) content of the request payload.
     * @param onResponseListener    the listener to call on success or failure.
     */
    private void request(String method, String url, byte[] payload, final ResponseListener onResponseListener) {
        // Default requests wait up to 30000 ms to connect and for each read, and send no
        // If-Modified-Since header.
        sendRequest(method, url, payload, onResponseListener, 30000, 0);
    }

    /**
     * Sends a request to the particular Url.
     */
    private void sendRequest(String method, String url, byte[] payload, final ResponseListener onResponseListener, int timeout, long ifModifiedSince) {
        StringBuffer output = null;
        try {
            URLConnection connection = new URL(url).openConnection();

            // Non-HTTP schemes such as file: open a different connection type and are reported as
            // failures with no body.
            if (!(connection instanceof HttpURLConnection)) {
                String message = "Invalid connection type : " + connection;
                SdkLogger.warn(message);
                dispatchFailure(onResponseListener, output);
                return;
            }
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            // The same value bounds the connect and each single read, so a slowly arriving body
            // can take longer than timeout in total.
            httpConnection.setConnectTimeout(timeout);
            httpConnection.setReadTimeout(timeout);
            // Method and headers must be set before writeBody, because opening the output stream
            // connects and headers can no longer change.
            httpConnection.setRequestMethod(method);
            httpConnection.setRequestProperty("User-agent", config.getUserAgent());
            httpConnection.setRequestProperty("Content-Type", "application/json");
            // A value of 0 or less sends no If-Modified-Since header; CacheManager passes 0 when
            // it has no stored date.
            if (ifModifiedSince > 0) {
                httpConnection.setRequestProperty("If-Modified-Since", DateUtils.formatHttpDate(ifModifiedSince));
            }

            // A body is written only for POST; a payload passed with GET is ignored.
            if (method.equals("POST") && payload != null) {
                writeBody(httpConnection, payload);
            }

            BufferedReader bufferedReader = openReader(httpConnection);
            if (null == bufferedReader) {
                dispatchFailure(onResponseListener, output);
                return;
            }

            output = readResponse(bufferedReader);
            // Uses the same 200 to 399 rule as openReader, so a body read from the error stream is
            // always delivered as a failure.
            if ((httpConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) && httpConnection.getResponseCode() >= HttpURLConnection.HTTP_OK) {
                dispatchSuccess(onResponseListener, output);
            } else {
                dispatchFailure(onResponseListener, output);
            }

        } catch (MalformedURLException e) {
            SdkLogger.error("URL is malformed", e);
            // Exceptions thrown before a body is read report a failure with a null body, which
            // listeners receive as an empty string or an empty JSON object.
            dispatchFailure(onResponseListener, null);
        } catch (IOException e) {
            SdkLogger.error("Error opening HTTP connection", e);
            dispatchFailure(onResponseListener, null);
        } catch (Exception e) {
            SdkLogger.error("Error sending the HTTP request", e);
            dispatchFailure(onResponseListener, null);
        }
    }

    /**
     * Writes a content to the connection's stream.
     */
    private void writeBody(HttpURLConnection httpConnection, byte[] payload) throws IOException {
        // Must come before getOutputStream, which throws unless output is enabled.
        httpConnection.setDoOutput(true);
        OutputStream outputStream = httpConnection.getOutputStream();
        outputStream.write(payload);
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Sends a parsed response to the JSON listener.
     *
     * @param jsonResponseListener the listener to notify.
     * @param output               the response content to parse.
     */
    private void deliverJsonFailure(JsonResponseListener jsonResponseListener, StringBuffer output) {
        if (jsonResponseListener == null) {
            return;
        }
        try {
            // An empty or unparsable body yields an empty JSONObject, so a JSON listener is called
            // exactly once on failure and never receives null.
            if (output != null && output.toString().length() > 0) {
                jsonResponseListener.onFailure(new JSONObject(output.toString()));
            } else {
                jsonResponseListener.onFailure(new JSONObject());
            }
        } catch (Exception e) {
            SdkLogger.error("Cannot parse JSON error response", e);
            jsonResponseListener.onFailure(new JSONObject());
        }
    }

    /**
     * Sends a response to the listener.
     *
     * @param listener the listener to notify.
     * @param output   the response content.
     */
    private void dispatchFailure(ResponseListener listener, StringBuffer output) {
        if (listener == null) {
            return;
        }
        // Listeners that implement neither subtype are not called at all.
        if (listener instanceof TextResponseListener) {
            deliverTextFailure((TextResponseListener) listener, output);
        } else if (listener instanceof JsonResponseListener) {
            deliverJsonFailure((JsonResponseListener) listener, output);
        }
    }

    /**
     * Sends a response to the text listener.
     *
     * @param textResponseListener the listener to notify.
     * @param output               the response content.
     */
    private void deliverTextFailure(TextResponseListener textResponseListener, StringBuffer output) {
        if (textResponseListener == null) {
            return;
        }
        // A null body is passed on as an empty string.
        textResponseListener.onFailure(output != null ? output.toString() : "");
    }

    /**
     * Sends a parsed response to the JSON listener.
     *
     * @param jsonResponseListener the listener to notify.
     * @param output               the response content to parse.
     */
    private void deliverJsonSuccess(JsonResponseListener jsonResponseListener, StringBuffer output) {
        if (jsonResponseListener == null) {
            return;
        }
        try {
            // As for failures, a missing or invalid body still reports success, with an empty
            // JSONObject.
            if (output != null && output.toString().length() > 0) {
                jsonResponseListener.onSuccess(new JSONObject(output.toString()));
            } else {
                jsonResponseListener.onSuccess(new JSONObject());
            }
        } catch (Exception e) {
            SdkLogger.error("Cannot parse JSON response", e);
            jsonResponseListener.onSuccess(new JSONObject());
        }
    }

    /**
     * Sends a response to the listener.
     *
     * @param apiResponseCallback the listener to notify.
     * @param output              the response content.
     */
    private void dispatchSuccess(ResponseListener apiResponseCallback, StringBuffer output) {
        if (apiResponseCallback == null) {
            return;
        }
        if (apiResponseCallback instanceof TextResponseListener) {
            deliverTextSuccess((TextResponseListener) apiResponseCallback, output);
        } else if (apiResponseCallback instanceof JsonResponseListener) {
            deliverJsonSuccess((JsonResponseListener) apiResponseCallback, output);
        }
    }

    /**
     * Sends a response to the text listener.
     *
     * @param textResponseListener the listener to notify.
     * @param output               the response content.
     */
    private void deliverTextSuccess(TextResponseListener textResponseListener, StringBuffer output) {
        if (textResponseListener == null) {
            return;
        }
        textResponseListener.onSuccess(output != null ? output.toString() : "");
    }

    /**
     * Sends HTTP GET request for the specified `url` and calls
     * with parsed JSON response listener.
     *
     * @param url              the URL to use for this request.
     * @param jsonResponseListener the listener to call on success or failure.
     */
    public void get(String url, final JsonResponseListener jsonResponseListener) {
        request("GET", url, null, jsonResponseListener);
    }

    /**
     * Sends HTTP GET request for the specified `url` and calls
     * with raw text response listener.
     *
     * @param url              the URL to use for this request.
     * @param textResponseListener the listener to call on success or failure.
     */
    public void getText(String url, final TextResponseListener textResponseListener, int timeout, long updateDate) {
        // updateDate is sent as If-Modified-Since only when greater than 0; timeout is in
        // milliseconds.
        sendRequest("GET", url, null, textResponseListener, timeout, updateDate);
    }

    /**
     * Sends HTTP POST request for the specified `url` and calls back
     * with parsed JSON response listener.
     *
     * @param url              the URL to use for this request.
     * @param data             the (optional) content of the request payload.
     * @param jsonResponseListener the listener to call on success or failure.
     */
    public void post(String url, String data, final JsonResponseListener jsonResponseListener) {
        // data must not be null; it is encoded with the platform default charset, which is UTF-8
        // on Android.
        request("POST", url, data.getBytes(), jsonResponseListener);
    }

    /**
     * Sends HTTP POST request for the specified `url` and calls back
     * with raw text response listener.
     *
     * @param url               the URL to use for this request.
     * @param data              the (optional) content of the request payload.
     * @param textResponseListener  the listener to call on success or failure.
     */
    public void postText(String url, String data, final TextResponseListener textResponseListener, int timeout) {
        sendRequest("POST", url, data.getBytes(), textResponseListener, timeout, 0);
    }
}
