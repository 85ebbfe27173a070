package users;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The consent module's user id: made at random on first use, then kept in the consent preferences.
 */
public class UserRepository {

    private static final String USER_ID_KEY = "consent_user_id";

    private final SharedPreferences preferences;

    public UserRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized String getUserId() {
        String userId = preferences.getString(USER_ID_KEY, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(USER_ID_KEY, userId).apply();
        }
        return userId;
    }
}
