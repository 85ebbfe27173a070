/*
 * Returns a new empty list on each call, ignoring the config passed.
 */
package io.didomi.sdk.config;

import java.util.ArrayList;
import java.util.Collection;

public final class SpecialFeatureDefaults {

    public static Collection getEmptySpecialFeatures(MasterConfig config) {
        return new ArrayList();
    }
}
