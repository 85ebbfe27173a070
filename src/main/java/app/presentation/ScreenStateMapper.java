/*
 * Base for mappers that turn an exception into a screen state: an error type from the screen's own
 * enum plus an optional message. Subclasses implement fromException. The static helpers test an
 * exception message for a token constant and pull out a server text, and createError wraps a type
 * and message into the returned state.
 */
package app.presentation;

public abstract class ScreenStateMapper<ScreenErrorType> {

    public interface ScreenState<ScreenErrorType> {
        ScreenErrorType getErrorType();

        String getMessage();
    }

    // The producers' error tokens, compared as the producers write them.
    static final String NO_CONNECTION = "Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ==";
    static final String TIMEOUT = "VElNRU9VVA==";
    static final String NOT_LOGGED = "Tk9UX0xPR0dFRA==";
    static final String UNSPECIFIED = "VU5TUEVDSUZJRURfRVJST1I=";
    static final String CARD_LOST = "Q0FSRF9MT1NU";
    static final String FAVORITE_NAME_LACKING = "RkFWT1JJVEVfTkFNRV9MQUNLSU5H";
    static final String FAVORITE_CONFLICT = "RkFWT1JJVEVfQ0FSRF9DT05GTElDVA==";

    public abstract ScreenState<ScreenErrorType> fromException(Exception exc);

    /**
     * True when the exception's message holds the token.
     */
    static boolean carries(Exception exc, String token) {
        // A substring test, so a message with extra text around the token still matches; a null
        // exception or message gives false.
        return exc != null && exc.getMessage() != null && exc.getMessage().contains(token);
    }

    /**
     * The server's own message, or null when the exception carries none.
     */
    static String serverMessage(Exception exc) {
        if (exc instanceof exceptions.ServerMessageException) return ((exceptions.ServerMessageException) exc).getServerMessage();
        // A coded reference exception's message counts unless it is exactly "-"; a null message
        // also ends as null.
        if (exc instanceof exceptions.CodedReferenceException && !"-".equals(exc.getMessage())) return exc.getMessage();
        return null;
    }

    /**
     * Wraps the given values as they are, without checks; either may be null.
     */
    protected ScreenState<ScreenErrorType> createError(final ScreenErrorType type, final String message) {
        return new ScreenState<ScreenErrorType>() {
            @Override // app.presentation.ScreenStateMapper.ScreenState
            public String getMessage() {
                return message;
            }

            @Override // app.presentation.ScreenStateMapper.ScreenState
            public ScreenErrorType getErrorType() {
                return type;
            }
        };
    }
}
