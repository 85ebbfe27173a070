/*
 * Translates IAB purpose ids into the config's own purpose ids, using lookup maps shared through
 * MasterConfig and filled from the config's purposes.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.Purpose;

import java.util.ArrayList;
import java.util.List;

public class ConfigIdMapper {

    /**
     * Once the shared maps hold any entry they are not refilled, so purposes from a later,
     * different config are never added.
     */
    private void populateMaps(MasterConfig config) {
        if (MasterConfig.labelsByKey != null && MasterConfig.labelsByKey.size() > 0) {
            return;
        }
        for (Purpose e : config.getPurposes()) {
            MasterConfig.labelsByKey.put(e.getIabId(), e.getId());
            MasterConfig.keysByLabel.put(e.getId(), e.getIabId());
        }
    }

    public List<String> mapToIds(MasterConfig config, List<String> keys) {
        populateMaps(config);
        List<String> result = new ArrayList<>();

        for (String k: keys) {
            // Keys with no mapping are dropped, e.g. keys ["1", "99"] with only "1" mapped to "a"
            // yield ["a"].
            if (MasterConfig.labelsByKey.containsKey(k)) {
                result.add(MasterConfig.labelsByKey.get(k));
            }
        }
        return result;
    }
}
