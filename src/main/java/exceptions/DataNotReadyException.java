package exceptions;

/**
 * Thrown when the consent module is used before its configuration has been loaded.
 */
public class DataNotReadyException extends RuntimeException {

    public DataNotReadyException() {
        super("The consent module is not ready yet");
    }
}
