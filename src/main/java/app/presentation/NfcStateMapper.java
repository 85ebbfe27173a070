package app.presentation;

import app.mvp.NfcView;

/**
 * Card errors only: a lost card; null for every other error, which the read mapper then takes.
 */
class NfcStateMapper extends ScreenStateMapper<NfcView.NfcError> {
    @Override
    public ScreenState<NfcView.NfcError> fromException(Exception exc) {
        return carries(exc, CARD_LOST) ? createError(NfcView.NfcError.CARD_LOST, exc.getMessage()) : null;
    }
}
