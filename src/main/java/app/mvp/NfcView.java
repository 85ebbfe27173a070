package app.mvp;

/**
 * A screen that reads cards: it reports the NFC state and shows card and NFC errors.
 */
public interface NfcView {

    enum NfcState {
        ACTIVE, INACTIVE, NOT_AVAILABLE, DISABLED_IN_THIS_PAGE
    }

    enum NfcError {
        CARD_LOST, NFC_INACTIVE, NFC_NOT_AVAILABLE
    }

    NfcState getNfcState();

    void showNfcError(NfcError error);
}
