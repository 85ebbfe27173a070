package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.didomi.sdk.config.SdkConfig;

/**
 * Fills the consent preferences (fragment_consent_preferences): one switch a purpose asking
 * consent, set from the stored choices; save, agree to all and disagree to all store the choices
 * and close. A vendor gets consent when all the purposes it asks consent for are on; the
 * legitimate interest choices are kept.
 */
final class PreferencesBinder {

    private PreferencesBinder() {
    }

    static void bind(View root, Runnable close) {
        Didomi consent = Didomi.getInstance();
        TextProvider texts = consent.getLanguagesHelper();
        SdkConfig.PreferencesConfig.PreferencesContent content = consent.getConfigurationRepository().getRemoteConfig().getPreferences().getContent();
        ConsentToken token = consent.getChoicesManager().getConsentToken();

        ((TextView) root.findViewById(R.id.consent_preferences_title)).setText(texts.getTextOrDefault(content.getTitle(), "settings"));
        ((TextView) root.findViewById(R.id.consent_preferences_text)).setText(texts.getTextOrDefault(content.getText(), "preferences_message"));
        ViewGroup list = root.findViewById(R.id.consent_purposes_list);
        Map<Purpose, SwitchCompat> switches = new LinkedHashMap<>();
        Set<Purpose> purposes = consent.getChoicesManager().removeEssentialPurposes(consent.getVendorRepository().getConsentPurposes());
        for (Purpose purpose : purposes) {
            View row = LayoutInflater.from(root.getContext()).inflate(R.layout.item_consent_purpose_choice, list, false);
            SwitchCompat choice = row.findViewById(R.id.consent_purpose_switch);
            choice.setText(purpose.getName());
            choice.setChecked(token.getEnabledPurposes().containsKey(purpose.getId()));
            ((TextView) row.findViewById(R.id.consent_purpose_description)).setText(purpose.getDescription());
            list.addView(row);
            switches.put(purpose, choice);
        }

        Button save = root.findViewById(R.id.consent_save_button);
        save.setText(texts.getTextOrDefault(content.getSave(), "save_11a80ec3"));
        save.setOnClickListener(v -> {
            save(consent, token, switches);
            close.run();
        });
        Button agree = root.findViewById(R.id.consent_agree_button);
        agree.setText(texts.getTextOrDefault(content.getAgreeToAll(), "agree_to_all_5b7ca45d"));
        agree.setOnClickListener(v -> {
            consent.setUserAgreeToAll();
            close.run();
        });
        Button disagree = root.findViewById(R.id.consent_disagree_button);
        disagree.setText(texts.getTextOrDefault(content.getDisagreeToAll(), "disagree_to_all_c0355616"));
        disagree.setOnClickListener(v -> {
            consent.setUserDisagreeToAll();
            close.run();
        });
    }

    private static void save(Didomi consent, ConsentToken token, Map<Purpose, SwitchCompat> switches) {
        Set<Purpose> enabled = new HashSet<>();
        Set<Purpose> disabled = new HashSet<>();
        Set<String> enabledIds = new HashSet<>();
        for (Map.Entry<Purpose, SwitchCompat> entry : switches.entrySet()) {
            if (entry.getValue().isChecked()) {
                enabled.add(entry.getKey());
                enabledIds.add(entry.getKey().getId());
            } else {
                disabled.add(entry.getKey());
            }
        }
        Set<Vendor> enabledVendors = new HashSet<>();
        Set<Vendor> disabledVendors = new HashSet<>();
        for (Vendor vendor : consent.getVendorRepository().getRequiredVendors()) {
            boolean allOn = true;
            for (String id : vendor.getPurposeIds()) {
                allOn &= enabledIds.contains(id) || !isAsked(switches, id);
            }
            (allOn ? enabledVendors : disabledVendors).add(vendor);
        }
        consent.setUserStatus(enabled, disabled,
                new HashSet<>(token.getEnabledLegitimatePurposes().values()), new HashSet<>(token.getDisabledLegitimatePurposes().values()),
                enabledVendors, disabledVendors,
                new HashSet<>(token.getEnabledLegitimateVendors().values()), new HashSet<>(token.getDisabledLegitimateVendors().values()), true);
    }

    private static boolean isAsked(Map<Purpose, SwitchCompat> switches, String purposeId) {
        for (Purpose purpose : switches.keySet()) {
            if (purpose.getId().equals(purposeId)) {
                return true;
            }
        }
        return false;
    }
}
