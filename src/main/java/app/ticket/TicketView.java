package app.ticket;

/**
 * What a purchase screen shows of an error.
 */
public interface TicketView {
    enum ErrorType {NULL, NO_INTERNET, TIMEOUT, NOT_LOGGED, MESSAGE, GENERAL}
}
