package valtatix;

public abstract class ReaderSettings {
    /**
     * Defaults to 8; subclasses may change it before run is called.
     */
    protected int retryLimit = 8;

    public interface Work {
        Object compute();
    }
    public interface Callback {
        void onDone(Object appProcessor, String endpointExecutor);
        void onTimeout(String errorMessage);
    }
    public interface Factory {
        ReaderSettings create();
    }
    /**
     * Reports back through listener; flags are passed through to the implementation unchanged.
     */
    public abstract void run(Work supplier, Callback listener, long flags);
}
