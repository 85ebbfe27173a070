package app.fare;

import app.core.AppModule;

import app.model.CardSettings;

/**
 * Holds the card settings and app context given at construction.
 */
public class ControllerBase {
    private CardSettings cardSettings;
    private AppModule appContext;

    ControllerBase(CardSettings cardSettings, AppModule appContext) {
        this.cardSettings = cardSettings;
        this.appContext = appContext;
    }
}
