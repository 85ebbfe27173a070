package exceptions;

/**
 * A server that could not be reached; the detail names the request that failed.
 */
public class ValueException extends Exception {
    private final String detail;

    public ValueException(String message, String detail) {
        super(message);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
