/*
 * Supplies fixed fallbacks for vendor lists: a new empty map on each call and version 0, whatever
 * config is passed.
 */
package io.didomi.sdk.config;

import java.util.HashMap;

public final class ConfigDefaults {

    public static HashMap  createEmptyMap(VendorListConfig config) {
        return new HashMap();
    }
    public static int getDefaultVersion(VendorListConfig config){
        return 0;
    }
}
