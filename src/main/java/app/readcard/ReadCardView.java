/*
 * Contract the card-read presenter uses to drive its screen: waiting, the prompt, the loading
 * steps and the two kinds of error.
 */
package app.readcard;

import app.mvp.NfcView;
import app.mvp.BaseView;

public interface ReadCardView extends BaseView {
    void startWaiting();
    void showReadError(ReadErrorType type, String message);
    void onReadError(NfcView.NfcError mode);
    void showPrompter(boolean show);
    void onCardApproached();
    void onAccountLoaded();
    enum ReadErrorType {NULL, DEVELOPER, GENERAL, MESSAGE, NO_INTERNET, TIMEOUT}
}
