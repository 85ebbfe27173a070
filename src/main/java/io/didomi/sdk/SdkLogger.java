package io.didomi.sdk;

import android.util.Log;

/**
 * Log of the consent module.
 */
public final class SdkLogger {

    public static final SdkLogger INSTANCE = new SdkLogger();

    private static final String TAG = "Consent";

    private SdkLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * The form the publisher restriction checks call (message, error, mask, unused).
     */
    public static void error$default(String message, Throwable error, int mask, Object unused) {
        error(message, error);
    }
}
