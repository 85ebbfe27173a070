package valtatix;

import android.content.Context;

import java.util.Date;

/**
 * Gives access to the platform context, the enabled flag and a clock.
 */
public interface ConnectivityChecker {
    public interface Factory {
        ConnectivityChecker create();
    }

    boolean isConnected();

    /**
     * Returns the time source services in this context
     */
    Clock getClock();

    /**
     * Supplies the current time as milliseconds and as a Date.
     */
    public interface Clock {
        long currentMillis();
        Date now();
    }

    Context getContext();
}
