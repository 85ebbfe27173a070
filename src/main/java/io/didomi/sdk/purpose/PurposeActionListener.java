package io.didomi.sdk.purpose;

import io.didomi.sdk.Purpose;

/**
 * Purpose actions' listener
 */
public interface PurposeActionListener {

    /**
     * Called when a specific purpose should be toggled
     * @param purpose the purpose
     * @param enabled the new state
     */
    void onPurposeToggled(Purpose purpose, int enabled);

    /**
     * Called when a specific category should be toggled
     * @param category item
     * @param enabled the new state
     */
    void onCategoryToggled(io.didomi.sdk.purpose.Purpose category, int enabled);
}
