package exceptions;

/**
 * A refusal from the sales server with a message meant for the user.
 */
public class ServerMessageException extends Exception {
    public ServerMessageException(String serverMessage) {
        super(serverMessage);
    }

    public String getServerMessage() {
        return getMessage();
    }
}
