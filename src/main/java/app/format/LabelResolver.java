/*
 * Turns a raw decoded value into a display label by looking it up in settings JSON obtained
 * through BitUtils: tariff codes against the product list, holder profile codes against the simple
 * profile list. Each lookup picks the entry whose lang equals the requested language. Failures
 * inside the lookups, parse errors included, are logged and fall back to the raw value.
 */
package app.format;

import android.content.Context;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import app.nfc.AppLogger;
import util.BitUtils;

/**
 * Label lookups for contract tariffs and holder profiles.
 */
public class LabelResolver {

    public static String resolveLabel(String original, String block, String code, String column, String language, Context context) {
        // Only two cases are translated: a ContractTariff block, or a block name containing
        // HolderProfileNumber when code equals original; anything else comes back unchanged.
        if (!"ContractTariff".equals(block) && !(block.contains("HolderProfileNumber") && code.equals(original))) {
            return original;
        }
        try {
            if ("ContractTariff".equals(block)) {
                JSONArray products = BitUtils.getProductSettings(context).getJSONArray("products");
                for (int i1 = 0; i1 < products.length(); i1++) {
                    JSONObject product = products.getJSONObject(i1);
                    // The formatted product code and the raw value are both upper-cased before
                    // comparing, so "0a" and "0A" reach the same product.
                    if (BitUtils.formatProductCode(product.getString("productCode")).toUpperCase().equals(original.toUpperCase())) {
                        JSONArray infos = product.getJSONArray("infos");
                        for (int i2 = 0; i2 < infos.length(); i2++) {
                            JSONObject entry = infos.getJSONObject(i2);
                            if (entry.getString("lang").equals(language)) {
                                // A matching language with no such column yields an empty string,
                                // not the raw value.
                                return entry.has(column) ? entry.getString(column) : "";
                            }
                        }
                    }
                }
                return original;
            }
            if (block.contains("HolderProfileNumber") && code.equals(original)) {
                return resolveProfileField(code, "label", language);
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException("instantiate", LabelResolver.class, exception);
        }
        return original;
    }

    public static String resolveProfileField(String code, String column, String language) {
        try {
            JSONArray simpleProfiles = BitUtils.getProfileSettings(SpirtechApplication.getAppContext()).getJSONArray("simpleProfiles");
            for (int i1 = 0; i1 < simpleProfiles.length(); i1++) {
                JSONObject entry = simpleProfiles.getJSONObject(i1);
                // The code is read as hexadecimal, so "1A" matches profileCode 26; a non-hex code
                // throws, is logged, and the code itself is returned.
                if (entry.getInt("profileCode") == Integer.parseInt(code, 16) && entry.getString("lang").equals(language)) {
                    return entry.getString(column);
                }
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException("instantiateProfile", LabelResolver.class, exception);
        }
        return code;
    }
}
