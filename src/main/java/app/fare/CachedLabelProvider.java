/*
 * Resolves French labels and descriptions for product and profile codes from two JSON catalogs
 * held by the source repository, and falls back to the parent's placeholder text. Products come
 * from the "products" array of getDeviceInfo, and profiles from the "simpleProfiles" array of
 * getDeviceDetails. Each entry found is stored in a per-code map. The maps and their access
 * counters are static, so every instance shares them, and each counter swaps in an empty map on a
 * fixed cadence. A JSON or parse error is logged and the fallback is returned.
 */
package app.fare;

import app.nfc.AppLogger;

import valtatix.ConsentRepository;

import valtatix.ConnectivityChecker;

import util.BitUtils;

import util.DebugLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CachedLabelProvider extends DefaultLabelProvider {
    /**
     * Keyed by the code string exactly as the caller passed it, so "ab" and "AB" get separate
     * entries even though matching ignores case.
     */
    static HashMap<String, JSONObject> productCache;
    static int productCacheUses;
    static HashMap<String, JSONObject> profileCache;
    static int profileCacheUses;

    private ConnectivityChecker connectivity;

    CachedLabelProvider(ConsentRepository source, ConnectivityChecker connectivity) {
        super(source);
        this.connectivity = connectivity;
    }

    /**
     * def is computed by the caller before any lookup, so the fallback text is built on every
     * call.
     */
    private String extractProductData(String code, String innerKey, String def) {
        String result = def;

        try {
            JSONArray infos = this.getContractData(code).getJSONArray("infos");

            for (int i = 0; i < infos.length(); ++i) {
                JSONObject someInfo = infos.getJSONObject(i);
                // Only the first "fr" entry counts: if it lacks innerKey the loop still stops and
                // def is kept, even when a later entry has the key.
                if (someInfo.getString("lang").equals("fr")) {
                    if (someInfo.has(innerKey)) {
                        result = someInfo.getString(innerKey);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError("extractProductDataByProductCode", this.getClass(), e);
        }

        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("INSTANTIATION2", 12, "returning product data for " + code + " " + result);

        return result;
    }

    private String extractProfileData(String code, String innerKey, String def) {
        String result = def;

        try {
            JSONObject data = this.getProfileData(code);
            // An empty object means no profile matched. A matched profile without innerKey throws
            // in getString, and the catch keeps def.
            if (data.length() != 0) {
                result = data.getString(innerKey);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError("extractProfileDataByProductCode", this.getClass(), e);
        }

        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("INSTANTIATION2", 12, "returning profile data for " + code + " " + result);

        return result;
    }

    // The cache is replaced by an empty one after more than 30 accesses.
    private HashMap<String, JSONObject> productCacheMap() {
        HashMap<String, JSONObject> map;
        if (productCache == null) {
            map = new HashMap<>();
            productCache = map;
        }

        // Trace: over 31 calls the counter goes from 0 to 31 and every call shares one map; the
        // 32nd call sees 31, gets a fresh empty map and sets the counter back to 0.
        if (productCacheUses > 30) {
            map = new HashMap<>();
            productCache = map;
            productCacheUses = 0;
        } else {
            int uses = productCacheUses + 1;
            productCacheUses = uses;
        }

        return productCache;
    }

    private JSONObject getContractData(String code) {
        JSONObject productData = new JSONObject();
        HashMap<String, JSONObject> cache = this.productCacheMap();
        // Only hits are cached, so a code with no match rescans the whole catalog on every lookup.
        if (cache.containsKey(code)) {
            productData = cache.get(code);
        } else {
            try {
                JSONArray products = this.productCatalog().getJSONArray("products");

                for (int i = 0; i < products.length(); ++i) {
                    JSONObject product = products.getJSONObject(i);
                    // Catalog codes are normalized by BitUtils.formatProductCode and compared
                    // without regard to case; the first match is cached and ends the scan.
                    if (BitUtils.formatProductCode(product.getString("productCode")).toUpperCase().equals(code.toUpperCase())) {
                        productData = product;
                        cache.put(code, product);
                        break;
                    }
                }
            } catch (Exception e) {
                DebugLog.logException("getContractData", this.getClass(), e);
                AppLogger.getInstance().logError("getContractData", this.getClass(), e);
            }
        }

        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("INSTANTIATION2", 12, "returning contractdata for " + code + " " + productData);

        return productData;
    }

    private JSONObject productCatalog() {
        return this.source.getDeviceInfo();
    }

    // The cache is replaced by an empty one after more than 30 accesses.
    private HashMap<String, JSONObject> profileCacheMap() {
        HashMap<String, JSONObject> map;
        if (profileCache == null) {
            map = new HashMap<>();
            profileCache = map;
        }

        if (profileCacheUses > 30) {
            map = new HashMap<>();
            profileCache = map;
            profileCacheUses = 0;
        } else {
            int uses = profileCacheUses + 1;
            profileCacheUses = uses;
        }

        return profileCache;
    }

    private JSONObject getProfileData(String code) {
        JSONObject profile = new JSONObject();
        HashMap<String, JSONObject> cache = this.profileCacheMap();
        if (cache.containsKey(code)) {
            profile = cache.get(code);
        } else {
            try {
                JSONArray profiles = this.profileCatalog().getJSONArray("simpleProfiles");

                // The whole list is scanned, so the last matching entry wins.
                for (int i = 0; i < profiles.length(); ++i) {
                    JSONObject candidate = profiles.getJSONObject(i);
                    // The code is read as hexadecimal, so "1A" matches profileCode 26; a non-hex
                    // code throws on the first element and leaves the empty object.
                    if (candidate.getInt("profileCode") == Integer.parseInt(code, 16) && candidate.getString("lang").equals("fr")) {
                        profile = candidate;
                        cache.put(code, candidate);
                    }
                }
            } catch (Exception e) {
                AppLogger.getInstance().logError("getContractData", this.getClass(), e);
            }
        }

        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("INSTANTIATION2", 12, "returning contractdata for " + code + " " + profile);

        return profile;
    }

    private JSONObject profileCatalog() {
        return this.source.getDeviceDetails();
    }

    @Override
    public String getProfileDescription(String s) {
        // Profiles give "desc" and "label" straight from the matched profile; products take them
        // from its first French info entry.
        return this.extractProfileData(s, "desc", super.getProfileDescription(s));
    }

    @Override
    public String getProductDescription(String s) {
        return this.extractProductData(s, "desc", super.getProductDescription(s));
    }

    @Override
    public String getContractName(String s) {
        return this.extractProductData(s, "label", super.getContractName(s));
    }

    @Override
    public String getProfileLabel(String s) {
        return this.extractProfileData(s, "label", super.getProfileLabel(s));
    }
}
