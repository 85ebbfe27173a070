package app.mvp;

/**
 * A presenter that is made active again each time its feature comes back on screen.
 */
public interface Activatable {
    void activate();
}
