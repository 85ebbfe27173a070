package components;

import app.core.AppModule;
import app.core.AuthService;
import app.core.ErrorHandler;
import app.core.MainScreen;
import app.core.RemoteService;
import app.core.TopUpService;
import app.service.AppFactory;
import valtatix.ConnectivityChecker;

/**
 * The app's services, reached from anywhere; the module is built with AppModule.create() and the
 * app's configuration (AppFactory) on first use.
 */
public class AppComponents {

    private static AppComponents instance;
    private AppModule module;

    public static synchronized AppComponents getInstance() {
        if (instance == null) instance = new AppComponents();
        return instance;
    }

    /**
     * For tests; null makes the next getInstance build fresh components.
     */
    public static synchronized void setInstance(AppComponents components) {
        instance = components;
    }

    public synchronized AppModule getModule() {
        if (module == null) module = AppModule.create().setConfig(new AppFactory());
        return module;
    }

    public MainScreen getMainScreen() {
        return getModule().getMainScreenProvider().getMainScreen();
    }

    /**
     * This and the two service getters below build a new service from the module's provider.
     */
    public TopUpService getTopUpService() {
        return getModule().getTopUpServiceProvider().getTopUpService();
    }

    public RemoteService getRemoteService() {
        return getModule().getRemoteServiceProvider().getRemoteService();
    }

    public AuthService getAuthService() {
        return getModule().getAuthServiceProvider().getAuthService();
    }

    /**
     * A new checker from the connectivity factory of the module's configuration.
     */
    public ConnectivityChecker getConnectivityChecker() {
        return getModule().getConfig().connectivityCheckerFactory().create();
    }

    /**
     * The sales server clients' factory of the module's configuration.
     */
    public AppModule.RequestFactory getRequestFactory() {
        return getModule().getConfig().requestFactory();
    }

    /**
     * The card task factory of the module's configuration.
     */
    public AppModule.RequestHandler getRequestHandler() {
        return getModule().getConfig().requestHandlerFactory();
    }

    /**
     * A new error handler from the module.
     */
    public ErrorHandler getErrorHandler() {
        return getModule().getErrorHandlerFactory().create();
    }
}
