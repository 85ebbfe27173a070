package io.didomi.sdk;

import android.content.Context;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.consent.helpers.LocalizedResources;
import io.didomi.sdk.config.ConfigLoader;

/**
 * Texts of the consent screens in the user's language: the configuration's "texts" first, then the
 * app's string resources "didomi_" + key, then the key itself.
 */
public class TextProvider {

    private final ConfigLoader configLoader;
    private final LocalizedResources resources;

    public TextProvider(Context context, ConfigLoader configLoader, ContextHelper contextHelper) {
        this.configLoader = configLoader;
        this.resources = new LocalizedResources(context.getResources(), contextHelper, getLanguage());
    }

    /**
     * The device language when the configuration enables it (or enables none), else the
     * configuration's default language.
     */
    public String getLanguage() {
        String device = Locale.getDefault().getLanguage();
        Set<String> enabled = configLoader.getRemoteConfig().getLanguages().getEnabledLanguages();
        if (enabled.isEmpty() || enabled.contains(device)) {
            return device;
        }
        return configLoader.getRemoteConfig().getLanguages().getDefaultLanguage();
    }

    /**
     * The text of the key; empty for no key (a purpose without a legal description).
     */
    public String getTranslatedText(String key) {
        if (key == null) {
            return "";
        }
        Map<String, Map<String, String>> texts = configLoader.getRemoteConfig().getTexts();
        String text = texts == null ? null : getLocalizedText(texts.get(key));
        if (text == null || text.isEmpty()) {
            text = resources.getLocalizedString(key, getLanguage());
        }
        return text == null ? key : text;
    }

    /**
     * The text with each key of the map (written "{name}") replaced by its value.
     */
    public String getTranslatedText(String key, Map<String, String> values) {
        String text = getTranslatedText(key);
        for (Map.Entry<String, String> value : values.entrySet()) {
            text = text.replace(value.getKey(), value.getValue());
        }
        return text;
    }

    public String getTranslation(String key) {
        return getTranslatedText(key);
    }

    /**
     * The translation for the user's language, else for the default language, else any; empty for
     * a null or empty map.
     */
    public String getLocalizedText(Map<String, String> translations) {
        if (translations == null || translations.isEmpty()) {
            return "";
        }
        String text = translations.get(getLanguage());
        if (text == null) {
            text = translations.get(configLoader.getRemoteConfig().getLanguages().getDefaultLanguage());
        }
        return text != null ? text : translations.values().iterator().next();
    }

    /**
     * The configuration's own translations when it has some, else the text of the key.
     */
    public String getTextOrDefault(Map<String, String> translations, String key) {
        String text = getLocalizedText(translations);
        return text.isEmpty() ? getTranslatedText(key) : text;
    }

    /**
     * The text of the key with its first letter in upper case.
     */
    public String getCapitalizedText(String key) {
        String text = getTranslatedText(key);
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
