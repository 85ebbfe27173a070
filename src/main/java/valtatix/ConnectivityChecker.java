package valtatix;

import android.content.Context;

import java.util.Date;

/**
 * Gives access to the platform context, the enabled flag and a clock.
 */
public interface ConnectivityChecker {
    public interface ContextProvider {
        ConnectivityChecker getSdkContext();
    }

    boolean isEnabled();

    /**
     * Returns the time source services in this context
     */
    Clock getTimeSource();

    /**
     * Supplies the current time as milliseconds and as a Date.
     */
    public interface Clock {
        long getMillis();
        Date getDate();
    }

    Context getContext();
}
