package valtatix;

/**
 * Consent and mode flags, plus counters kept apart per scope.
 */
public interface ConsentFlags {
    enum FlagScope {
        FOR_PASSES,
        FOR_SUBSCRIPTIONS
    }
    void setNoticeFlag(boolean required);
    int getCounter(FlagScope scope);
    boolean getStartupFlag();
    boolean getNoticeFlag();
    void setStartupFlag(boolean enabled);
    void setPromptFlag(boolean enabled);
    void setHintFlag(boolean enabled);
    /**
     * The count is kept per scope and read back with getCounter.
     */
    void setCounter(int count, FlagScope scope);
    boolean getPromptFlag();
    boolean getHintFlag();
}
