/*
 * Central registry from which the rest of the program gets its factories and service providers.
 * create() supplies the concrete ServiceLocator, and each abstract getter is left to that subclass
 * to fill in. A FactoryProvider configuration can be attached afterwards through setConfig and
 * read back through getConfig.
 */
package app.core;

import app.card2.CardTerminal;
import app.card2.TerminalHost;
import valtatix.FactoryProvider;
import valtatix.ReaderSettings;
import app.fare.ServiceLocator;
import app.nfc.CardContext;

public abstract class AppModule {

    /**
     * Null until setConfig is called; getConfig returns whatever was last set, including null.
     */
    private FactoryProvider config;

    /**
     * Instantiates an AppModule with default bindings.
     */
    public static AppModule create() {
        // Every call builds a new ServiceLocator, so callers that need one shared module must keep
        // the returned instance themselves.
        return new ServiceLocator();
    }

    public abstract Account.AccountFactory getAccountFactory();

    public abstract Profile.ProfileFactory getPassFactory();

    public abstract Transformer.TransformerFactory getTransformerFactory();

    public abstract ErrorHandler.ErrorHandlerFactory getErrorHandlerFactory();

    public abstract Response.ResponseFactory getResponseFactory();

    public abstract MainScreen.MainScreenProvider getMainScreenProvider();

    public abstract TopUpService.TopUpServiceProvider getTopUpServiceProvider();

    public abstract RemoteService.RemoteServiceProvider getRemoteServiceProvider();

    public abstract AuthService.AuthServiceProvider getAuthServiceProvider();

    public FactoryProvider getConfig() {
        return config;
    }

    public abstract Session.SessionFactory getSessionFactory();

    public abstract Transaction.TransactionFactory getTransactionFactory();

    public AppModule setConfig(FactoryProvider config) {
        this.config = config;
        // Returns this so setConfig can be chained directly onto create().
        return this;
    }

    public interface RequestFactory {

        CardTerminal build(String stub, String rapdu);
    }

    public interface RequestHandler {
        TerminalHost handle(CardContext context, Session session,
                                   ReaderSettings settings)
                throws Exception;
    }
}
