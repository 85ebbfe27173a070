/*
 * Stores a fixed-length rolling history of JSON objects as one string in PreferenceStore under the
 * given key.
 */
package util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps a rolling history of timestamped JSON objects under a key
 */
public class JsonHistoryStore {

  private static String buildTimestampArray(int length) {
    String contents = "";
    for (int i = 0; i < length; i++) {
      // With length 2 this yields two {"timestamp":0} entries, which serve as placeholders when
      // the key has no stored value.
      contents = contents + "{\"timestamp\":0}" + ((i == length - 1) ? "" : ",");
    }
    return "[" + contents + "]";
  }

  public static void appendTimestamped(String key, JSONObject value, Context context) {
    try {
      JSONArray array = new JSONArray(
          PreferenceStore.getInstance(context).getString(key, buildTimestampArray(10)));
      // The caller's object is changed in place and gets the current time.
      value.put("timestamp", System.currentTimeMillis());
      array.put(value);
      // Appending and then dropping index 0 keeps the length fixed: a ten-entry history stays at
      // ten, and the oldest entry goes first.
      array.remove(0);
      PreferenceStore.getInstance(context).putString(key, array.toString());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
