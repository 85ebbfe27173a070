package valtatix;

public abstract class ReaderSettings {
    /**
     * Defaults to 8; subclasses may change it before execute runs.
     */
    protected int retryLimit = 8;

    public interface ValueSupplier {
        Object getValue();
    }
    public interface ResultListener {
        void onResult(Object appProcessor, String endpointExecutor);
        void onError(String errorMessage);
    }
    public interface TaskFactory {
        ReaderSettings create();
    }
    /**
     * Reports back through listener; flags are passed through to the implementation unchanged.
     */
    public abstract void execute(ValueSupplier supplier, ResultListener listener, long flags);
}
