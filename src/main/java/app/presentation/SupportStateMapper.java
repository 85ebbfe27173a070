package app.presentation;

import app.readcard.ReadCardView;

/**
 * Card read errors that are not card errors: connection, timeout, a server message, else general.
 */
class SupportStateMapper extends ScreenStateMapper<ReadCardView.ReadErrorType> {
    @Override
    public ScreenState<ReadCardView.ReadErrorType> fromException(Exception exc) {
        if (exc == null) return createError(ReadCardView.ReadErrorType.NULL, null);
        if (carries(exc, NO_CONNECTION)) return createError(ReadCardView.ReadErrorType.NO_INTERNET, null);
        if (carries(exc, TIMEOUT)) return createError(ReadCardView.ReadErrorType.TIMEOUT, null);
        String message = serverMessage(exc);
        if (message != null) return createError(ReadCardView.ReadErrorType.MESSAGE, message);
        return createError(ReadCardView.ReadErrorType.GENERAL, exc.getMessage());
    }
}
