package common;

/**
 * Supplies a value on demand.
 */
public interface BackgroundTask {
    Object get();
}
