/*
 * Mutable holder for an opt-in flag and two counters, one for passes and one for subscriptions,
 * that carries preferences between the settings store and callers.
 */
package app.fare;

import app.core.Preferences;

/**
 * Setters change only this object; nothing is stored until the controller's setPreferences reads
 * the values back.
 */
class CardUsageState implements Preferences {
    private boolean flag;
    private int passes;
    private int subscriptions;

    CardUsageState(boolean flag, int passes, int subscriptions) {
        this.flag = flag;
        this.passes = passes;
        this.subscriptions = subscriptions;
    }

    @Override
    public boolean isEnabled() {
        return this.flag;
    }

    @Override
    public void setPasses(int passes) {
        this.passes = passes;
    }

    @Override
    public void setSubscriptions(int subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void setEnabled(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int getSubscriptions() {
        return this.subscriptions;
    }

    @Override
    public int getPasses() {
        return this.passes;
    }
}
