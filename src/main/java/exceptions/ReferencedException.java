package exceptions;

/**
 * An error code returned by the sales server while loading the card.
 */
public class ReferencedException extends CodedReferenceException {
    public ReferencedException(String message, String reference, String subCode) {
        super(message, reference, subCode);
    }
}
