package exceptions;

/**
 * The sales server is not available (maintenance); the message is the server's status.
 */
public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
