package io.didomi.sdk;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * Keeps the user's consent token in the shared preferences.
 */
public class ChoicesManager {

    static final String TOKEN_KEY = "consent_token";

    private final SharedPreferences preferences;
    private final Function<String, Purpose> purposes;
    private final Function<String, Vendor> vendors;
    private final Set<Purpose> essentialPurposes;
    private ConsentToken token;
    private boolean stored;

    /**
     * @param purposes finds a purpose by id (stored ids the configuration no longer has included)
     * @param vendors finds a vendor by id
     * @param essentialPurposes the purposes needing no consent
     */
    public ChoicesManager(SharedPreferences preferences, Function<String, Purpose> purposes,
                          Function<String, Vendor> vendors, Set<Purpose> essentialPurposes) {
        this.preferences = preferences;
        this.purposes = purposes;
        this.vendors = vendors;
        this.essentialPurposes = essentialPurposes;
    }

    /**
     * True when the user's choices are stored (and readable).
     */
    public synchronized boolean hasConsentToken() {
        getConsentToken();
        return stored;
    }

    /**
     * The stored token, or an empty one when there is none (or it cannot be read).
     */
    public synchronized ConsentToken getConsentToken() {
        if (token == null) {
            String json = preferences.getString(TOKEN_KEY, null);
            if (json != null) {
                try {
                    token = ConsentToken.fromJSON(new JSONObject(json), purposes, vendors);
                    stored = token.getUpdated() != null;
                } catch (JSONException e) {
                    SdkLogger.error("Unable to read the stored consent token", e);
                }
            }
            if (token == null) {
                token = new ConsentToken(new Date());
            }
        }
        return token;
    }

    /**
     * Replaces the choices with these and stores them.
     */
    public synchronized ConsentToken setUserChoices(Set<Purpose> enabledPurposes, Set<Purpose> disabledPurposes,
                                                    Set<Purpose> enabledLegitimatePurposes, Set<Purpose> disabledLegitimatePurposes,
                                                    Set<? extends Vendor> enabledVendors, Set<? extends Vendor> disabledVendors,
                                                    Set<? extends Vendor> enabledLegitimateVendors, Set<? extends Vendor> disabledLegitimateVendors) {
        ConsentToken previous = getConsentToken();
        ConsentToken updated = new ConsentToken(stored && previous.getCreated() != null ? previous.getCreated() : new Date());
        updated.setUpdated(new Date());
        for (Purpose purpose : enabledPurposes) updated.getEnabledPurposes().put(purpose.getId(), purpose);
        for (Purpose purpose : disabledPurposes) updated.getDisabledPurposes().put(purpose.getId(), purpose);
        for (Purpose purpose : enabledLegitimatePurposes) updated.getEnabledLegitimatePurposes().put(purpose.getId(), purpose);
        for (Purpose purpose : disabledLegitimatePurposes) updated.getDisabledLegitimatePurposes().put(purpose.getId(), purpose);
        for (Vendor vendor : enabledVendors) updated.getEnabledVendors().put(vendor.getId(), vendor);
        for (Vendor vendor : disabledVendors) updated.getDisabledVendors().put(vendor.getId(), vendor);
        for (Vendor vendor : enabledLegitimateVendors) updated.getEnabledLegitimateVendors().put(vendor.getId(), vendor);
        for (Vendor vendor : disabledLegitimateVendors) updated.getDisabledLegitimateVendors().put(vendor.getId(), vendor);
        preferences.edit().putString(TOKEN_KEY, updated.toJSON().toString()).apply();
        token = updated;
        stored = true;
        return updated;
    }

    public Set<Purpose> getEssentialPurposes() {
        return essentialPurposes;
    }

    /**
     * A copy of the purposes without the essential ones.
     */
    public Set<Purpose> removeEssentialPurposes(Collection<Purpose> purposes) {
        Set<Purpose> result = new HashSet<>(purposes);
        result.removeAll(essentialPurposes);
        return result;
    }
}
