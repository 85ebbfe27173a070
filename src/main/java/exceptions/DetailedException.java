package exceptions;

/**
 * A failure that carries the card's or server's last answer as detail.
 */
public class DetailedException extends Exception {
    private final Object detail;

    public DetailedException(String message, Object detail) {
        super(message);
        this.detail = detail;
    }

    public Object getDetail() {
        return detail;
    }
}
