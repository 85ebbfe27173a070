/*
 * Contract for reporting an exception with a log scope, tag and AppLogger, plus a factory that
 * builds handlers with or without collaborators.
 */
package app.core;

import valtatix.ConsentRepository;

public interface ErrorHandler {

    void onError(Exception ex, AppLogger.LogScope logScope, String tag,
                 AppLogger logger);

    interface ErrorHandlerFactory {

        ErrorHandler create();

        ErrorHandler createWithHandlers(
                ConsentRepository notifier,
                Account account,
                AppModule.RequestFactory requestFactory);
    }
}
