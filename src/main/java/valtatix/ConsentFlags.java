package valtatix;

/**
 * Consent and mode flags, plus counters kept apart per scope.
 */
public interface ConsentFlags {
    enum FlagScope {
        FOR_PASSES,
        FOR_SUBSCRIPTIONS
    }
    void setConsentRequired(boolean required);
    int getCount(FlagScope scope);
    boolean isReady();
    boolean isConsentGiven();
    void setSyncEnabled(boolean enabled);
    void setLoggingEnabled(boolean enabled);
    void setDebugMode(boolean enabled);
    /**
     * The count is kept per scope and read back with getCount.
     */
    void setCount(int count, FlagScope scope);
    boolean isUpdated();
    boolean isPending();
}
