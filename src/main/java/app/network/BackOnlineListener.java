package app.network;

/**
 * Listens to online state recovery.
 */
public interface BackOnlineListener {

    /**
     * Called when the device gets back online.
     */
    void onBackOnline();
}
