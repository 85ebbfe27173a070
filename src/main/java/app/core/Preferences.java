package app.core;

/**
 * Mutable settings: a flag and two counters, each with its own setter.
 */
public interface Preferences {

    boolean isEnabled();

    int getPasses();

    /**
     * Kept separate from getPasses and set with its own setter.
     */
    int getSubscriptions();

    void setEnabled(boolean state);

    void setPasses(int count);

    void setSubscriptions(int touchCount);
}
