package measurement;

/**
 * Measurement cache of a widget container.
 */
public class Cache {
    public static class Entry {
    }

    public static class Slot {
    }
}
