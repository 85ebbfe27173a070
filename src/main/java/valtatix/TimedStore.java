package valtatix;

/**
 * Looks up favorites by time or index; addFavorite may throw any exception.
 */
public interface TimedStore {
    boolean isFavorite(long time);
    String getFavoriteName(long index);
    void addFavorite(String result, long interval) throws Exception;
}
