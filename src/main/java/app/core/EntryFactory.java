/*
 * Builds Inbox notifications as anonymous objects that return the four values captured when they
 * are created, with no copying or validation.
 */
package app.core;

import valtatix.Inbox;
import app.nfc.AppLogger;

public class EntryFactory {

    protected Inbox.Notification createEntry(final String text, final long startTime,
                      final long endTime, final String label) {
        // startTime becomes the creation date and endTime the alarm date, and the label is exposed
        // as the card id.
        return new Inbox.Notification() {

            @Override
            public String getText() {
                return text;
            }

            @Override
            public long getCreationDate() {
                return startTime;
            }

            @Override
            public long getAlarmDate() {
                return endTime;
            }

            @Override
            public String getCardId() {
                return label;
            }

            @Override
            public String toString() {
                // The text appears only while the nfc logger's logging is enabled; otherwise a
                // fixed placeholder is printed.
                if (AppLogger.loggingEnabled)
                    return "{" + getText() + " at " + getAlarmDate() + " }";
                else
                    return "{redacted}";
            }
        };

    }
}
