package app.presentation;

import app.ticket.TicketView;

/**
 * Purchase errors: connection, timeout, session, a server message, else general.
 */
class TicketStateMapper extends ScreenStateMapper<TicketView.ErrorType> {
    @Override
    public ScreenState<TicketView.ErrorType> fromException(Exception exc) {
        if (exc == null) return createError(TicketView.ErrorType.NULL, null);
        if (carries(exc, NO_CONNECTION)) return createError(TicketView.ErrorType.NO_INTERNET, null);
        if (carries(exc, TIMEOUT)) return createError(TicketView.ErrorType.TIMEOUT, null);
        if (carries(exc, NOT_LOGGED)) return createError(TicketView.ErrorType.NOT_LOGGED, null);
        String message = serverMessage(exc);
        if (message != null) return createError(TicketView.ErrorType.MESSAGE, message);
        return createError(TicketView.ErrorType.GENERAL, exc.getMessage());
    }
}
