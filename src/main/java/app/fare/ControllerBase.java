/*
 * Base for controllers; it keeps the factory provider and application module that subclass
 * constructors pass in as private fields.
 */
package app.fare;

import app.core.AppModule;

import valtatix.FactoryProvider;

public class ControllerBase {
    private FactoryProvider cardSettings;
    private AppModule appContext;

    ControllerBase(FactoryProvider cardSettings, AppModule appContext) {
        this.cardSettings = cardSettings;
        this.appContext = appContext;
    }
}
