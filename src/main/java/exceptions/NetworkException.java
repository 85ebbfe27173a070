package exceptions;

/**
 * The card is out of date.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
