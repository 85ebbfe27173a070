/*
 * Supplies the real current time from the system clock, as a Date or as epoch milliseconds.
 */
package app.fare;

import java.util.Date;

import valtatix.ConnectivityChecker;

public class SystemClock implements ConnectivityChecker.Clock {
    @Override
    public Date now() {
        return new Date();
    }

    @Override
    public long currentMillis() {
        return System.currentTimeMillis();
    }
}
