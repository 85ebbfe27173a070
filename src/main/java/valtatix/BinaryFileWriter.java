package valtatix;

/**
 * Persists raw bytes under a key; write may throw any exception.
 */
public interface BinaryFileWriter {
    public interface BinaryFileWriterFactory {
        BinaryFileWriter create(ConnectivityChecker context);
    }
    void write(byte []data, String key) throws Exception;
}
