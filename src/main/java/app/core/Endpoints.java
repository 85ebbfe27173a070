/*
 * Supplies service addresses and names through static getters. Each getter first asks overridden()
 * and falls back to a built-in value only when no override exists. Overrides set through
 * override() are kept in a ConcurrentHashMap so they can be changed from any thread, and they take
 * precedence over a system property named endpoints.<getterName>. The fallback values are stored
 * Base64-encoded and decoded on each call, except the API manager name, which is returned as plain
 * text.
 */
package app.core;

import android.util.Base64;

import app.nfc.AppLogger;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Endpoints {
    static int logTag = 6;
    /**
     * Keyed by the exact getter name, so a misspelt key never matches and the getter's default is
     * used.
     */
    private static final Map<String, String> overrides = new ConcurrentHashMap<>();

    /**
     * Makes the getter of that name (e.g. "getFifthUrl") return url instead of its own value; null
     * removes the override.
     */
    public static void override(String getterName, String url) {
        // ConcurrentHashMap rejects null values, which is why a null url removes the entry instead
        // of being stored.
        if (url == null) overrides.remove(getterName);
        else overrides.put(getterName, url);
    }

    // An override set by override() or by the system property endpoints.<getterName> comes first.
    private static String overridden(String getterName) {
        String url = overrides.get(getterName);
        // For example, with no map entry for getSixthUrl but the system property
        // endpoints.getSixthUrl set, the property value is returned; with neither, the result is
        // null and the getter uses its built-in value.
        return url != null ? url : System.getProperty("endpoints." + getterName);
    }

    // Decodes a Base64 value into a UTF-8 string
    private static String decrypt(String encryptedUrl) {
        String decoded = new String(Base64.decode(encryptedUrl, Base64.NO_WRAP), StandardCharsets.UTF_8);
        // The decoded value is logged only while the nfc logger's loggingEnabled switch is on;
        // nothing is cached, so decoding repeats on each call.
        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("URL", logTag, "returning decryptyed url " + decoded);
        return decoded;
    }

    public static String getFirstUrl() {
        String url = overridden("getFirstUrl");
        if (url != null) return url;
        return decrypt("aHR0cHM6Ly9pYW0uaWxldmlhLmZyL2F1dGgvcmVhbG1zL01BUkkv");
    }

    public static String getSecondUrl() {
        String url = overridden("getSecondUrl");
        if (url != null) return url;
        return decrypt("aHR0cHM6Ly9pYW0uaWxldmlhLmZyL2F1dGgvcmVhbG1zL01BUkkvYWNjb3VudD9yZWZlcnJlcj1wcGVjLWFuZHJvaWQmcmVmZXJyZXJfdXJpPWFuZHJvaWQtY29uc3VsdGF0aW9uLnBwZWMuYXBwJTNBJTJG");
    }

    public static String getThirdUrl() {
        String url = overridden("getThirdUrl");
        if (url != null) return url;
        return decrypt("aHR0cHM6Ly9pYW0uaWxldmlhLmZyL2F1dGgvcmVhbG1zL01BUkkvYWNjb3VudC9wYXNzd29yZD9yZWZlcnJlcj1wcGVjLWFuZHJvaWQmcmVmZXJyZXJfdXJpPWFuZHJvaWQtY29uc3VsdGF0aW9uLnBwZWMuYXBwJTNBJTJG");
    }

    public static String getApiManagerName() {
        String url = overridden("getApiManagerName");
        if (url != null) return url;
        return "prod-apiManager";
    }

    public static String getFourthUrl() {
        String url = overridden("getFourthUrl");
        if (url != null) return url;
        return decrypt("MGM5ZjE3YzItY2EwMC00Mzk5LWJhNDUtZWQ2NzY0YTFhMmVh");
    }

    public static String getFifthUrl() {
        String url = overridden("getFifthUrl");
        if (url != null) return url;
        return decrypt("aHR0cHM6Ly9hcGkuaWxldmlhLmZyL3NhbGVzL3RvcHVwdXNlci5hc214");
    }

    public static String getSixthUrl() {
        String url = overridden("getSixthUrl");
        if (url != null) return url;
        return decrypt("aHR0cHM6Ly9hcGkuaWxldmlhLmZyL3NhbGVzL3RvcHVwdXRpbC5hc214");
    }

    public static String getSeventhUrl() {
        String url = overridden("getSeventhUrl");
        if (url != null) return url;
        return decrypt("aHR0cHM6Ly9hcGkuaWxldmlhLmZyL3NhbGVzL3RvcHVwLmFzbXg=");
    }
}
