package app.core;

import app.data.Notifier;

public interface ErrorHandler {

    /**
     * logScope sets how much of the logger's history goes with the error.
     */
    void onError(Exception ex, AppLogger.LogScope logScope, String tag,
                 AppLogger logger);

    interface ErrorHandlerFactory {

        ErrorHandler create();

        /**
         * Variant that is given a notifier, an account and a request factory to use when it
         * handles an error.
         */
        ErrorHandler createWithHandlers(
                Notifier notifier,
                Account account,
                AppModule.RequestFactory requestFactory);
    }
}
