package app.core;

/**
 * Abstracts a user session
 */
public interface Session {

    /**
     * Returns the session token
     *
     * @return the session token
     */
    String getToken();

    /**
     * Returns the authorization value of the session
     *
     * @return the authorization value
     */
    String getUsername();

    /**
     * Returns the state of the session
     *
     * @return the session state
     */
    SessionState getState();

    /**
     * Used to create a {@link Session} object by identifying it with its representation in another format.
     */
    interface SessionFactory {

        /**
         * Creates a {@link Session} object by identifying it with its representation in another format.
         *
         * @param token the token of the {@link Session} object to identify and create
         * @return the identified {@link Session} object
         */
        Session create(String token);
    }

    /**
     * NEVER_LOGGED is separate from EXPIRED, so a first-time user can be told apart from one whose
     * login has lapsed.
     */
    enum SessionState {
        /**
         * Use getState to check whether a session is still valid before using its token.
         */
        LOGGED, EXPIRED, NEVER_LOGGED
    }
}
