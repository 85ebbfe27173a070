package valtatix;

/**
 * Persists raw bytes under a key; registerPdf may throw any exception.
 */
public interface BinaryFileWriter {
    public interface Factory {
        BinaryFileWriter create(ConnectivityChecker context);
    }
    void registerPdf(byte []data, String key) throws Exception;
}
