/*
 * Reads a three-part, dot-separated token, decodes its middle part as URL-safe Base64 JSON, and
 * derives the user name, expiry and login state from it. Each getter decodes the payload again;
 * only the raw token is stored.
 */
package app.fare;

import android.util.Base64;

import util.DateUtils;

import app.core.Session;

import app.nfc.AppLogger;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.json.JSONObject;

class AuthToken implements Session {
    private String token;

    AuthToken(String token) {
        this.token = token;
    }

    private JSONObject getPayload() {
        JSONObject payload = null;

        try {
            String[] split = this.splitToken();
            // The payload is part index 1. A null token, a wrong part count, bad Base64 or bad
            // JSON is logged and yields null.
            payload = new JSONObject(new String(Base64.decode(split[1], Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLogger.getInstance().logError("getPayload", this.getClass(), e);
        }

        return payload;
    }

    private String[] splitToken() throws Exception {
        if (this.getToken() == null) {
            throw new Exception("Problem, token is null");
        } else {
            String[] split = this.getToken().split("\\.");
            if (split.length != 3) {
                throw new Exception("Problem, token is not in 3 parts");
            } else {
                return split;
            }
        }
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public String getUsername() {
        JSONObject payload = this.getPayload();
        // A payload without "sub" gives an empty string from optString; null comes back only when
        // the token or the payload is missing.
        return this.getToken() != null && payload != null ? payload.optString("sub") : null;
    }

    public Date getExpiry() {
        JSONObject payload = this.getPayload();
        // exp is in seconds, so it is multiplied by 1000 for milliseconds: exp 90 gives 90000 ms.
        // A decoding error returns null, but a non-numeric exp throws from Long.parseLong, since
        // that call has no catch.
        return payload != null && payload.has("exp") ? DateUtils.fromMillis(Long.parseLong(payload.optString("exp")) * 1000L) : null;
    }

    @Override
    public SessionState getState() {
        SessionState state = SessionState.NEVER_LOGGED;
        // A null token or no readable expiry gives NEVER_LOGGED. An expiry equal to or before now
        // gives EXPIRED; only a later one gives LOGGED.
        if (this.getToken() != null && this.getExpiry() != null) {
            Date now = new Date();
            state = SessionState.EXPIRED;
            if (this.getExpiry().after(now)) {
                state = SessionState.LOGGED;
            }
        }

        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("STATE", 10, "returning state " + state);

        return state;
    }

    @Override
    public String toString() {
        return AppLogger.loggingEnabled ? "{Logged state expiring on " + this.getExpiry() + ", state " + this.getState() + "}" : "{}";
    }
}
