package exceptions;

/**
 * A server answer that the card reader could not read.
 */
public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }
}
