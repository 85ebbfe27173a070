package app.core;

import app.data.Inbox;
import app.nfc.AppLogger;

public class EntryFactory {

    /**
     * The returned entry captures these values once and never changes them.
     */
    protected Inbox.Entry createEntry(final String text, final long startTime,
                      final long endTime, final String label) {
        return new Inbox.Entry() {

            @Override
            public String getText() {
                return text;
            }

            @Override
            public long getStartTime() {
                return startTime;
            }

            @Override
            public long getEndTime() {
                return endTime;
            }

            @Override
            public String getLabel() {
                return label;
            }

            // Shows the text only when verbose logging is on; otherwise it returns a fixed
            // placeholder.
            @Override
            public String toString() {
                if (AppLogger.loggingEnabled)
                    return "{" + getText() + " at " + getEndTime() + " }";
                else
                    return "{redacted}";
            }
        };

    }
}
