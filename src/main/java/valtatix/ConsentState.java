package valtatix;

/**
 * The opt-in flag, and the environment, version and device values sent with requests.
 */
public interface ConsentState {
    String getEnvironment();
    void setOptInFlag(boolean optedIn);
    boolean getOptInFlag();
    String getShortVersion();
    String getFullVersion();
    String getOsVersion();

    String getDeviceName();
}
