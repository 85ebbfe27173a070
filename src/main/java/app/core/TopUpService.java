/*
 * Contract for topping up a card by number with a profile and for loading a profile from a card
 * context. Each call reports either the profile or an exception through its callback.
 */
package app.core;

import app.nfc.CardContext;

public interface TopUpService {
    void topUp(String cardNumber, Profile profile, TopUpCallback topUpCallback);
    void loadProfile(CardContext context, TopUpListener listener);

    interface TopUpCallback {
        void onResult(Profile profile, Exception exception);
    }

    interface TopUpListener {
        void onResult(Profile profile, Exception exception);
    }

    interface TopUpServiceProvider {
        TopUpService getTopUpService();
    }
}
