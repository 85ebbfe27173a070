/*
 * Prepares parsed IAB vendor lists for use. It indexes the v1 sets into id-keyed maps, then
 * rewrites each vendor's purpose ids to the master config's ids, records the highest numeric
 * vendor id and parses the last-updated text into a date. ConfigLoader calls indexVendorMaps only
 * for v1 and processVendorList for both formats.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.SdkLogger;
import io.didomi.sdk.Vendor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import app.consent3.Feature;

public class VendorListProcessor {

    /**
     * The casts hold because toMapById builds a HashMap; when ids repeat, the last item wins.
     */
    protected void indexVendorMaps(VendorListV1 config) {
        Map<String, Vendor> vendorMap = toMapById(config.getVendors2(), Vendor::getId);
        Map<String, Feature> featureMap = toMapById(config.getFeatures2(), Feature::getId);
        config.vendorMap = (HashMap<String, Vendor>) vendorMap;
        config.featureMap = (HashMap<String, Feature>) featureMap;
    }

    public void processVendorList(MasterConfig config, ConfigIdMapper mapper, VendorListConfig iabConfig, boolean iabv2) {
        if (iabConfig.getVendors() != null) {
            // The maximum is reset to 0 and then raised per vendor, e.g. ids "3", "12", "7" give
            // 12; a non-numeric id makes parseInt throw out of this method.
            int maxVendorId = 0;
            iabConfig.setMaxVendorId(maxVendorId);
            for (Vendor v : iabConfig.getVendors().values()) {
                v.setNamespace("iab");
                v.setPurposeIds(mapper.mapToIds(config, v.getPurposeIds()));
                v.setLegIntPurposeIds(mapper.mapToIds(config, v.getLegIntPurposeIds()));
                if (iabv2) {
                    // flexible purposes are only mapped for IAB v2
                    v.setFlexiblePurposeIds(mapper.mapToIds(config, v.getFlexiblePurposeIds()));
                }

                int currentId = Integer.parseInt(v.getId());
                if (currentId > iabConfig.getMaxVendorId()) {
                    iabConfig.setMaxVendorId(currentId);
                }
            }
        }

        // Null or empty text skips parsing. The 'Z' in the pattern is quoted, so it is matched as
        // a literal letter and the time is read in the default time zone; a parse failure is only
        // logged and leaves the date unset.
        if (iabConfig.getLastUpdated() != null && iabConfig.getLastUpdated().length() > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            try {
                iabConfig.setLastUpdatedDate(formatter.parse(iabConfig.getLastUpdated()));
            } catch (ParseException e) {
                SdkLogger.error("Error parsing date: " + iabConfig.getLastUpdated(), e);
            }
        }
    }

    /**
     * Keys are the items' ids; items with the same id overwrite earlier ones.
     */
    public <T> Map<String, T> toMapById(Collection<T> list, Function<T, String> idOf) {
        Map<String, T> map = new HashMap<>();
        for (T item: list) {
            map.put(idOf.apply(item), item);
        }
        return map;
    }


}
