package valtatix;

import java.util.List;

/**
 * Stores keyed items with offset, length and text.
 */
public interface Inbox {
    interface StoredItem {
        String getKey();
        long getOffset();
        long getLength();
        String getText();
    }
    public interface ItemStoreFactory {
        Inbox create(ConnectivityChecker context);
    }
    /**
     * The flag is passed through to the implementation unchanged.
     */
    void updateItems(List<StoredItem> items, boolean urls);
    List<StoredItem> getItems();
}
