package exceptions;

/**
 * An error code returned by the sales server for a request.
 */
public class CodedReferenceException extends Exception {
    private final String reference;
    private final String subCode;

    /**
     * @param reference the request (SOAP action) that failed
     * @param subCode   the server's error code
     */
    public CodedReferenceException(String message, String reference, String subCode) {
        super(message);
        this.reference = reference;
        this.subCode = subCode;
    }

    public String getReference() {
        return reference;
    }

    public String getSubCode() {
        return subCode;
    }
}
