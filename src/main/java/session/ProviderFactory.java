package session;

/**
 * Holds the factory of user sessions. Nothing registers one by itself: the Application calls
 * setInstance before it asks for a session.
 */
public abstract class ProviderFactory {

    private static ProviderFactory instance;

    /**
     * Null until setInstance has been called.
     */
    public static ProviderFactory getInstance() {
        return instance;
    }

    public static void setInstance(ProviderFactory factory) {
        instance = factory;
    }

    public abstract UserSession.ProviderBuilder getProviderBuilder();
}
