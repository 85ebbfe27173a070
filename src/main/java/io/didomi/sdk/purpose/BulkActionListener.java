package io.didomi.sdk.purpose;

/**
 * Receives the bulk enable-all and disable-all actions for related purposes.
 */
public interface BulkActionListener {
    /**
     * Called when all related purposes should be disabled
     */
    void onDisableAll();

    /**
     * Called when all related purposes should be enabled
     */
    void onEnableAll();

}
