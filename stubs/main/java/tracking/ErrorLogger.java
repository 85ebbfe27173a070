package tracking;

/**
 * STAND-IN for the analytics library's tracker builder (the library is not on Maven Central):
 * create(url, siteId).build(...) gives the TrackerConfig that screens are tracked with.
 */
public class ErrorLogger {
    private final String url;
    private final int siteId;

    private ErrorLogger(String url, int siteId) {
        this.url = url;
        this.siteId = siteId;
    }

    public static ErrorLogger create(String url, int siteId) {
        return new ErrorLogger(url, siteId);
    }

    public TrackerConfig build(MailSender library) {
        return new TrackerConfig(url, siteId);
    }
}
