/*
 * Builds a ConfigLoader from the given arguments, passing each one through unchanged.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.ContextHelper;

import app.network.CacheManager;

public class ConfigLoaderFactory {

    public ConfigLoader create(CacheManager remoteFilesHelper,
                               ContextHelper contextHelper,
                               String apiKey,
                               String remoteSdkConfigFileName,
                               String remoteSdkConfigUrl,
                               String localConfigurationFileName,
                               boolean useLocalConfiguration,
                               String country) {
        // The primitive flag is boxed into the loader's Boolean field, so a loader made here never
        // holds a null local-only flag.
        return new ConfigLoader(remoteFilesHelper, contextHelper, apiKey, remoteSdkConfigFileName, remoteSdkConfigUrl, localConfigurationFileName, useLocalConfiguration, country);
    }
}
