package valtatix;

/**
 * Read access to consent and request identity values.
 */
public interface ConsentState {
    String getApiKey();
    void setOptedIn(boolean optedIn);
    boolean isOptedIn();
    String getCountryCode();
    String getLanguage();
    String getConsentString();

    String getUserAgent();
}
