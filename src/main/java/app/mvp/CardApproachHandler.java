package app.mvp;

import app.nfc.CardContext;

public interface CardApproachHandler {

    /**
     * Returns true when the card was taken.
     */
    boolean onCardApproach(CardContext card);
}
