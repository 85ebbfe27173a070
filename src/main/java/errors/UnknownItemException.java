package errors;

/**
 * A consent list holds an item of a kind its adapter cannot show.
 */
public class UnknownItemException extends RuntimeException {
}
