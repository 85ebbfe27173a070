package io.didomi.sdk.purpose;

/**
 * Receives clicks, per-item toggles, all-item toggles and reset requests for list items of type T.
 */
public interface SelectionCallback<T> {
    void onItemClick(T item);

    /**
     * Called when a current status is changed for an item
     * @param item current item
     * @param selected the new status
     */
    void onItemToggled(T item, boolean selected);


    /**
     * Called when the status is changed for all items
     * @param selected the new status
     */
    void onAllToggled(boolean selected);


    /**
     * Called when the selection should be reset
     */
    void onReset();
}
