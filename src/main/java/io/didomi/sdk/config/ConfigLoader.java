/*
 * Loads the SDK configuration in a fixed order through load(): first the SDK config from a remote
 * or cached file, then the master config from the app assets, then the IAB vendor list fetched
 * through the cache manager. The SDK config decides the IAB version, which picks the master config
 * class and the vendor list parser, and it also supplies the vendor list cache and timeout
 * settings. The vendor list is then processed against the master config so vendor purpose ids use
 * the master config's ids. Each stage stores its result in a field that later calls reuse instead
 * of reloading.
 */
package io.didomi.sdk.config;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.SdkLogger;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.remote.GSONInterfaceAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import app.consent3.DeviceStorageDisclosures;
import app.consent3.VendorV1;
import app.consent3.VendorV2;
import app.network.RemoteFile;
import app.network.CacheManager;

/**
 * Configuration loader. This will try to load the new configuration based on the remote configuration.
 */
public class ConfigLoader {

    /**
     * Max age duration of IAB cache file in seconds (7 days)
     */
    private static final int CACHE_TTL_SECONDS = (int) TimeUnit.DAYS.toSeconds(7);

    private String apiKey;
    private String remoteUrl;
    private String fallbackFileName;
    private String configFileName;
    /**
     * Read only when remoteUrl is null; when true, the config request is built with a null URL and
     * the boolean argument false.
     */
    private Boolean localOnly;
    private String country;
    private CacheManager remoteFilesHelper;
    private ContextHelper contextHelper;
    /**
     * Reset to false on each fresh config load and set true only when the URL is built from the
     * API key and country.
     */
    private boolean downloaded = false;

    /**
     * Once set, loadConfig returns it as is, so later load() calls don't fetch the SDK config
     * again; isIabV2Enabled, downloadIabVendors and getDefaultLanguage dereference it directly, so
     * it must be loaded first.
     */
    SdkConfig remoteConfig;
    VendorListConfig iabConfig;
    MasterConfig masterConfig;
    ConfigIdMapper idMapper;
    VendorListProcessor vendorListProcessor;

    /**
     * ConfigLoader constructor
     */
    public ConfigLoader(CacheManager remoteFilesHelper, ContextHelper contextHelper, String apiKey,
                 String remoteSdkConfigFileName, String remoteSdkConfigUrl, String localConfigurationFileName,
                 Boolean useLocalConfiguration, String country) {
        this.remoteFilesHelper = remoteFilesHelper;
        this.contextHelper = contextHelper;
        this.apiKey = apiKey;
        // A null file name falls back to "didomi_config.json"; the other arguments are stored as
        // given.
        if (remoteSdkConfigFileName == null) {
            remoteSdkConfigFileName = "didomi_config.json";
        }
        this.configFileName = remoteSdkConfigFileName;
        this.remoteUrl = remoteSdkConfigUrl;
        this.fallbackFileName = localConfigurationFileName;
        this.localOnly = useLocalConfiguration;
        this.country = country;
    }

    /**
     * Load the overall SDK configuration
     */
    private SdkConfig loadConfig() {
        if (remoteConfig != null) {
            applyDownloadedFlag(remoteConfig);
            return remoteConfig;
        }

        RemoteFile request;
        downloaded = false;
        // Source precedence: an explicit URL wins, else a URL built from the API key and country
        // unless local-only is set, else a request with no URL. All three share one cache file
        // name and a one-hour TTL (3600 seconds).
        if (remoteUrl != null) {
            // A specific configuration URL has been provided
            request = new RemoteFile(remoteUrl, true, "didomi_config_cache.json", (int) TimeUnit.HOURS.toSeconds(1), configFileName);
        } else {
            if (!localOnly) {
                // Building the configuration URL from the API key and the country
                String configUrl = contextHelper.getConfigUrl(apiKey, country);

                request = new RemoteFile(configUrl, true, "didomi_config_cache.json", (int) TimeUnit.HOURS.toSeconds(1), configFileName);

                // Downloading a configuration remotely
                downloaded = true;
            } else {
                request = new RemoteFile(null, false, "didomi_config_cache.json", (int) TimeUnit.HOURS.toSeconds(1), configFileName);
            }
        }

        // Vendor is an interface, so the adapter makes Gson build VendorV1 objects for it; if
        // loadContent returns null, Gson returns null here.
        SdkConfig newConfig = new GsonBuilder()
                .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<Vendor>(VendorV1.class))
                .create()
                .fromJson(remoteFilesHelper.loadContent(request), SdkConfig.class);
        applyDownloadedFlag(newConfig);
        return newConfig;
    }

    private VendorListConfig parseIabConfigV1(String v) {
            // Parsing the IAB vendors list (v1 format)
        VendorListConfig newVendorList = new GsonBuilder()
            .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<Vendor>(VendorV1.class))
            .create()
            .fromJson(v, VendorListV1.class);
        // The v1 list holds sets; the maps keyed by id must be built before
        // processVendorList reads getVendors().
        vendorListProcessor.indexVendorMaps((VendorListV1) newVendorList);
        return newVendorList;
    }

   /**
    * Reuses an already parsed list but still runs processVendorList on it on every call. The IAB
    * version picks the cache file name, the fallback file and the version passed to the URL
    * builder, e.g. v2 gives "didomi_iab_config_v2", "didomi_iab_config_v2.json" and "v2".
    */
   private VendorListConfig loadIabConfig(boolean iabv2) throws Exception {
        VendorListConfig newVendorList;
        if (iabConfig != null) {
            newVendorList = iabConfig;
        } else {
            String fileName = iabv2? "didomi_iab_config_v2": "didomi_iab_config";
            String fallbackFile = iabv2? "didomi_iab_config_v2.json": "didomi_iab_config.json";
            String version = iabv2? "v2": "v1";
            String content = downloadIabVendors(version, fileName, fallbackFile);
            newVendorList = iabv2? parseIabConfigV2(content): parseIabConfigV1(content);
        }
        // Runs after masterConfig is set, because vendor purpose ids are translated through it;
        // the vendors are changed in place.
        vendorListProcessor.processVendorList(masterConfig, idMapper, newVendorList, iabv2);
        return newVendorList;
    }

    /**
     * Load the master configuration (v1) from the local assets
     */
    private MasterConfig loadMasterConfigV1(Application application) throws Exception {

        // Loading the Didomi master config (purposes map, etc.) from the local assets
        return new GsonBuilder()
                .registerTypeAdapter(MasterConfig.class, new GSONInterfaceAdapter<MasterConfig>(MasterConfigV1.class))
                .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<Vendor>(VendorV1.class))
                .create()
                .fromJson(readAssetFile(application, "didomi_master_config.json"), MasterConfigV1.class);
    }

    /**
     * Returns the stored master config if present; otherwise the IAB version picks V1 or V2, both
     * read from the same asset file but taking purposes from different JSON keys.
     */
    private MasterConfig loadMasterConfig(Application application, boolean iabv2) throws Exception {
        if (masterConfig != null)
            return masterConfig;
        else return iabv2? loadMasterConfigV2(application) : loadMasterConfigV1(application);
    }

     /**
      * When the SDK config requires an updated vendor list, the cache is off and the fallback file
      * is passed; otherwise no fallback is given. The timeout is configured in seconds, e.g. 5
      * becomes 5000 ms, and the last flag is true only when the timeout is 0 and the cache is on.
      */
     private String downloadIabVendors(String iabVersion, String fileName, String fallbackFile) throws Exception {
         boolean cacheEnabled = !remoteConfig.getApp().getVendors().getIab().isRequireUpdatedGVL();
         int timeoutMs = remoteConfig.getApp().getVendors().getIab().getUpdateGVLTimeout() * 1000;
         final RemoteFile request = new RemoteFile(contextHelper.getVendorListUrl(iabVersion), true, fileName, CACHE_TTL_SECONDS, cacheEnabled ? null : fallbackFile, false, timeoutMs, timeoutMs == 0 && cacheEnabled);

         String content = remoteFilesHelper.loadContent(request);
         // A null result is logged and turned into an exception, which load() wraps again.
         if (content == null) {
             SdkLogger.warn("Unable to download the IAB vendors list");
             throw new Exception("Unable to download the IAB vendors list");
         }
         return content;
    }

    private void applyDownloadedFlag(SdkConfig configuration) {
        if (configuration != null) {
        }
    }

    /**
     * The v2 JSON already keys vendors and features by id, so unlike v1 no index step follows
     * parsing.
     */
    private VendorListConfig parseIabConfigV2(String v) {
        return new GsonBuilder()
                .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<>(VendorV2.class))
                .create()
                .fromJson(v, VendorListV2.class);
    }

    private MasterConfig loadMasterConfigV2(Application application) throws Exception {
        return new GsonBuilder()
                .registerTypeAdapter(MasterConfig.class, new GSONInterfaceAdapter<MasterConfig>(MasterConfigV2.class))
                .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<Vendor>(VendorV1.class))
                .create()
                .fromJson(readAssetFile(application, "didomi_master_config.json"), MasterConfigV2.class);

    }
    /**
     * Read an asset file
     * @param application the application context to help get the assets
     * @param fileName the name of the asset file (path is relative to the assets folder)
     * @return the content of the asset file
     * @throws Exception when the asset file cannot be read
     */
    public static String readAssetFile(Application application, String fileName) throws Exception {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(application.getAssets().open(fileName)));

            // Lines are joined with their line breaks removed, e.g. lines "{" and "}" give "{}",
            // which JSON parsing tolerates.
            String content = "";
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                content += mLine;
            }
            return content;
        } catch (IOException e) {
            //log the exception
            SdkLogger.error("Unable to read the configuration file", e);
            // The IOException is logged and replaced by a generic Exception, so callers don't
            // receive the cause.
            throw new Exception("Unable to read the configuration file");
        } finally {
            // Runs on success and on failure; a close error is only logged and doesn't replace the
            // returned content or the thrown exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    SdkLogger.error("Unable to close the stream reader for the configuration file", e);
                }
            }
        }
    }

    /**
     * Fetches the vendor's device storage disclosures from its own URL, with no cache file name
     * and a zero TTL. A vendor without a URL is left untouched; otherwise it ends up with valid
     * disclosures or null, because parse errors are logged and invalid data is discarded.
     */
    public void loadVendorDeviceStorage(Vendor vendor) {
        String url = vendor.getDeviceStorageUrl();
        if (url == null) {
            return;
        }

        final RemoteFile request = new RemoteFile(url, true, null, 0, null);

        String content = remoteFilesHelper.loadContent(request);
        Gson gson = new GsonBuilder().create();
        DeviceStorageDisclosures ds = null;
        try {
            ds = gson.fromJson(content, DeviceStorageDisclosures.class);
        } catch (Exception e) {
            SdkLogger.warn("Error while loading vendor device storage disclosures : " + e);
        }

        // Keeps ds only if it parsed and isValid() holds; a null ds stays null.
        ds = ds == null || ds.isValid() ? ds : null;
        vendor.setDeviceStorage(ds);
    }

    public String getApiKey() {
        return apiKey;
    }

    public SdkConfig getRemoteConfig() {
        return remoteConfig;
    }

    public String getDefaultLanguage() {
        return getRemoteConfig().getLanguages().getDefaultLanguage();
    }

    public VendorListConfig getIabConfig() {
        return iabConfig;
    }

    public MasterConfig getMasterConfig() {
        return masterConfig;
    }

    /**
     * The order matters: the SDK config decides the IAB version, the version picks the master
     * config, and the master config is needed to process the vendor list. Any failure is logged
     * with its cause and rethrown as a generic Exception, and fields set before the failure keep
     * their values.
     */
    public void load(Application application) throws Exception {
        try {
            remoteConfig = loadConfig();
            idMapper = new ConfigIdMapper();
            vendorListProcessor = new VendorListProcessor();
            boolean iabv2 = isIabV2Enabled();
            masterConfig = loadMasterConfig(application, iabv2);
            iabConfig = loadIabConfig(iabv2);
        } catch (Exception e) {
            SdkLogger.error("Unable to load the configuration for the Didomi SDK", e);
            throw new Exception("Unable to load the configuration for the Didomi SDK");
        }
    }

    public boolean isFeatureOneEnabled() {
        return getRemoteConfig().getApp().getVendors().getIab().matchesVersion(1);
    }

    /**
     * Its result decides the iabv2 branch in load(), and through it the master config class and
     * vendor list format; isFeatureOneEnabled is the version 1 check.
     */
    public boolean isIabV2Enabled() {
        return this.getRemoteConfig().getApp().getVendors().getIab().matchesVersion(2);
    }
}
