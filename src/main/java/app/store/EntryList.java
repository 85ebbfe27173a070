/*
 * Declares an indexed entry collection: presence check, search from a start index, and size.
 */
package app.store;

import valtatix.ConnectivityChecker;

public interface EntryList {
    boolean hasEntry(int index);

    int indexOfEntry(ConnectivityChecker.Clock deltaParentDate, int startIndex);

    int size();
}
