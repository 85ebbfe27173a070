package exceptions;

/**
 * The card is not compatible with the app.
 */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
