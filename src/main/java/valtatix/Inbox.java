package valtatix;

import java.util.List;

/**
 * Schedules notifications, each with a card id, a creation date, an alarm date and a text.
 */
public interface Inbox {
    interface Notification {
        String getCardId();
        long getCreationDate();
        long getAlarmDate();
        String getText();
    }
    public interface Factory {
        Inbox create(ConnectivityChecker context);
    }
    /**
     * The flag is passed through to the implementation unchanged.
     */
    void schedule(List<Notification> items, boolean urls);
    List<Notification> getScheduled();
}
