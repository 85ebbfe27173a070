package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's shared preferences. Android keeps one SharedPreferences per file, so
 * every store of an application reads and writes the same values.
 */
public class PreferenceStore {

  private final SharedPreferences preferences;

  private PreferenceStore(Context context) {
    this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  public static PreferenceStore getInstance(Context context) {
    return new PreferenceStore(context);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public int getInt(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public void putInt(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  /** Null when the key has no value. */
  public String getString(String key) {
    return getString(key, null);
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  /** A null value removes the key. */
  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }
}
