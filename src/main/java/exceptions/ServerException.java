package exceptions;

/**
 * A server or connection failure whose message carries the coded reason; it is never reported back to the server.
 */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
