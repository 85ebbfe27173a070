package io.didomi.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The user's choices: purposes and vendors with consent given or refused, and with legitimate
 * interest accepted or objected to, each keyed by id.
 */
public class ConsentToken {

    private final Map<String, Purpose> enabledPurposes = new HashMap<>();
    private final Map<String, Purpose> disabledPurposes = new HashMap<>();
    private final Map<String, Purpose> enabledLegitimatePurposes = new HashMap<>();
    private final Map<String, Purpose> disabledLegitimatePurposes = new HashMap<>();
    private final Map<String, Vendor> enabledVendors = new HashMap<>();
    private final Map<String, Vendor> disabledVendors = new HashMap<>();
    private final Map<String, Vendor> enabledLegitimateVendors = new HashMap<>();
    private final Map<String, Vendor> disabledLegitimateVendors = new HashMap<>();
    private Date created;
    private Date updated;

    public ConsentToken(Date created) {
        this.created = created;
        this.updated = created;
    }

    public Map<String, Purpose> getEnabledPurposes() {
        return enabledPurposes;
    }

    public Map<String, Purpose> getDisabledPurposes() {
        return disabledPurposes;
    }

    public Map<String, Purpose> getEnabledLegitimatePurposes() {
        return enabledLegitimatePurposes;
    }

    public Map<String, Purpose> getDisabledLegitimatePurposes() {
        return disabledLegitimatePurposes;
    }

    public Map<String, Vendor> getEnabledVendors() {
        return enabledVendors;
    }

    public Map<String, Vendor> getDisabledVendors() {
        return disabledVendors;
    }

    public Map<String, Vendor> getEnabledLegitimateVendors() {
        return enabledLegitimateVendors;
    }

    public Map<String, Vendor> getDisabledLegitimateVendors() {
        return disabledLegitimateVendors;
    }

    public Date getCreated() {
        return created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public boolean hasNoLegitimateInterestChoices() {
        return enabledLegitimatePurposes.isEmpty() && disabledLegitimatePurposes.isEmpty()
                && enabledLegitimateVendors.isEmpty() && disabledLegitimateVendors.isEmpty();
    }

    /**
     * True when the user gave consent to at least one purpose and refused none.
     */
    public boolean isFullyGranted() {
        return !enabledPurposes.isEmpty() && disabledPurposes.isEmpty();
    }

    /**
     * {"created","updated" (ISO dates), "purposes", "purposes_li", "vendors", "vendors_li": {"enabled":[ids],"disabled":[ids]}}
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("created", DateUtils.toIsoString(created));
            json.put("updated", DateUtils.toIsoString(updated));
            json.put("purposes", choices(enabledPurposes.keySet(), disabledPurposes.keySet()));
            json.put("purposes_li", choices(enabledLegitimatePurposes.keySet(), disabledLegitimatePurposes.keySet()));
            json.put("vendors", choices(enabledVendors.keySet(), disabledVendors.keySet()));
            json.put("vendors_li", choices(enabledLegitimateVendors.keySet(), disabledLegitimateVendors.keySet()));
        } catch (JSONException e) {
            SdkLogger.error("Unable to write the consent token", e);
        }
        return json;
    }

    private static JSONObject choices(Collection<String> enabled, Collection<String> disabled) throws JSONException {
        return new JSONObject().put("enabled", new JSONArray(enabled)).put("disabled", new JSONArray(disabled));
    }

    /**
     * Reads a token written by toJSON, finding each purpose and vendor by id with the given lookups.
     */
    public static ConsentToken fromJSON(JSONObject json, Function<String, Purpose> purposes, Function<String, Vendor> vendors) throws JSONException {
        ConsentToken token = new ConsentToken(DateUtils.parseIso(json.getString("created")));
        token.updated = DateUtils.parseIso(json.getString("updated"));
        read(json.getJSONObject("purposes"), "enabled", token.enabledPurposes, purposes);
        read(json.getJSONObject("purposes"), "disabled", token.disabledPurposes, purposes);
        read(json.getJSONObject("purposes_li"), "enabled", token.enabledLegitimatePurposes, purposes);
        read(json.getJSONObject("purposes_li"), "disabled", token.disabledLegitimatePurposes, purposes);
        read(json.getJSONObject("vendors"), "enabled", token.enabledVendors, vendors);
        read(json.getJSONObject("vendors"), "disabled", token.disabledVendors, vendors);
        read(json.getJSONObject("vendors_li"), "enabled", token.enabledLegitimateVendors, vendors);
        read(json.getJSONObject("vendors_li"), "disabled", token.disabledLegitimateVendors, vendors);
        return token;
    }

    private static <T> void read(JSONObject choices, String name, Map<String, T> into, Function<String, T> lookup) throws JSONException {
        JSONArray ids = choices.getJSONArray(name);
        for (int i = 0; i < ids.length(); i++) {
            into.put(ids.getString(i), lookup.apply(ids.getString(i)));
        }
    }
}
