package tracking;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the analytics library's tracker. Each tracked screen is recorded (getRecorded) and
 * sent, in the library's query form, to the address in the system property "tracker.url" when it
 * is set (a server on this machine). The address the app gives is kept but never contacted.
 */
public class TrackerConfig {
    public static final String URL_PROPERTY = "tracker.url";

    private final String url;
    private final int siteId;
    private final List<String> recorded = new CopyOnWriteArrayList<>();

    TrackerConfig(String url, int siteId) {
        this.url = url;
        this.siteId = siteId;
    }

    /**
     * The paths of the screens tracked so far, in order.
     */
    public List<String> getRecorded() {
        return recorded;
    }

    public void track(String path, String title) {
        recorded.add(path);
        String target = System.getProperty(URL_PROPERTY);
        if (target == null) return;
        try {
            String hit = target + "?idsite=" + siteId + "&rec=1&url=" + URLEncoder.encode(path, "UTF-8")
                    + "&action_name=" + URLEncoder.encode(String.valueOf(title), "UTF-8");
            new Thread(() -> send(hit)).start();
        } catch (Exception ignored) {
            // an unencodable screen is only recorded
        }
    }

    private static void send(String hit) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(hit).openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
            // tracking never fails the app
        }
    }
}
