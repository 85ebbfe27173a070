package app.core;

import android.util.Base64;

import app.nfc.AppLogger;
import java.nio.charset.StandardCharsets;

/**
 * Server addresses and identifiers are stored Base64-encoded and decoded on each call.
 */
public class Endpoints {
    static int logTag = 6;

    // Decodes a Base64 value into a UTF-8 string
    private static String decrypt(String encryptedUrl) {
        // NO_WRAP decodes the value as a single line with no line breaks; bytes are read as UTF-8.
        String decoded = new String(Base64.decode(encryptedUrl, Base64.NO_WRAP), StandardCharsets.UTF_8);
        // Logs the decoded value only when verbose logging is on.
        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("URL", logTag, "returning decryptyed url " + decoded);
        return decoded;
    }

    public static String getFirstUrl() {
        return decrypt("aHR0cHM6Ly9pYW0uaWxldmlhLmZyL2F1dGgvcmVhbG1zL01BUkkv");
    }

    public static String getSecondUrl() {
        return decrypt("aHR0cHM6Ly9pYW0uaWxldmlhLmZyL2F1dGgvcmVhbG1zL01BUkkvYWNjb3VudD9yZWZlcnJlcj1wcGVjLWFuZHJvaWQmcmVmZXJyZXJfdXJpPWFuZHJvaWQtY29uc3VsdGF0aW9uLnBwZWMuYXBwJTNBJTJG");
    }

    public static String getThirdUrl() {
        return decrypt("aHR0cHM6Ly9pYW0uaWxldmlhLmZyL2F1dGgvcmVhbG1zL01BUkkvYWNjb3VudC9wYXNzd29yZD9yZWZlcnJlcj1wcGVjLWFuZHJvaWQmcmVmZXJyZXJfdXJpPWFuZHJvaWQtY29uc3VsdGF0aW9uLnBwZWMuYXBwJTNBJTJG");
    }

    /**
     * Returned as a plain literal, not decoded like the other values.
     */
    public static String getApiManagerName() {
        return "prod-apiManager";
    }

    public static String getFourthUrl() {
        // Decoded like the other getters, though this value is not a URL.
        return decrypt("MGM5ZjE3YzItY2EwMC00Mzk5LWJhNDUtZWQ2NzY0YTFhMmVh");
    }

    public static String getFifthUrl() {
        return decrypt("aHR0cHM6Ly9hcGkuaWxldmlhLmZyL3NhbGVzL3RvcHVwdXNlci5hc214");
    }

    public static String getSixthUrl() {
        return decrypt("aHR0cHM6Ly9hcGkuaWxldmlhLmZyL3NhbGVzL3RvcHVwdXRpbC5hc214");
    }

    public static String getSeventhUrl() {
        return decrypt("aHR0cHM6Ly9hcGkuaWxldmlhLmZyL3NhbGVzL3RvcHVwLmFzbXg=");
    }
}
