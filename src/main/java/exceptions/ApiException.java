package exceptions;

/**
 * The sales server refused to load the card.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
