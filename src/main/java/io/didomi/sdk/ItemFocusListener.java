package io.didomi.sdk;

import android.view.View;

/**
 * Told which row of a TV consent list takes the focus, so the list can keep it in view.
 */
public interface ItemFocusListener {
    void onItemFocused(View view, int position);
}
