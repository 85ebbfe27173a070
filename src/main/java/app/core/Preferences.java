package app.core;

/**
 * Mutable settings: a flag and two counters, each with its own setter.
 */
public interface Preferences {

    boolean isEnabled();

    int getCount();

    /**
     * Kept separate from getCount and set with its own setter.
     */
    int getTouchCount();

    void setEnabled(boolean state);

    void setCount(int count);

    void setTouchCount(int touchCount);
}
