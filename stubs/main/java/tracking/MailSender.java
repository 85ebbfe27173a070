package tracking;

import android.content.Context;

/**
 * STAND-IN for the analytics library's per-application entry point, which trackers are built
 * with; it holds nothing.
 */
public class MailSender {
    private static MailSender instance;

    private MailSender() {
    }

    public static synchronized MailSender getInstance(Context context) {
        if (instance == null) instance = new MailSender();
        return instance;
    }
}
