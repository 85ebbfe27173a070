package valtatix;

/**
 * Entries are stored with an interval and checked against a time.
 */
public interface TimedStore {
    boolean isExpired(long time);
    String getEntry(long index);
    void storeEntry(String result, long interval) throws Exception;
}
