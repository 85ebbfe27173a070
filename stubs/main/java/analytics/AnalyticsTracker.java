package analytics;

import tracking.TrackerConfig;

/**
 * STAND-IN for the analytics library's track helper:
 * track().screen(path).title(title).with(tracker) tracks one screen view.
 */
public class AnalyticsTracker {
    private String path;
    private String title;

    public static AnalyticsTracker track() {
        return new AnalyticsTracker();
    }

    public AnalyticsTracker screen(String path) {
        this.path = path;
        return this;
    }

    public AnalyticsTracker title(String title) {
        this.title = title;
        return this;
    }

    public void with(TrackerConfig tracker) {
        tracker.track(path, title);
    }
}
