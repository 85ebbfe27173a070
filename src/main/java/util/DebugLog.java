package util;

import android.content.Context;
import android.util.Log;

/**
 * Debug output to android.util.Log. Categories are Log priorities (2 VERBOSE to 7 ASSERT); other
 * numbers are written at DEBUG.
 */
public class DebugLog {

  private static final String TAG_PREFIX = "App/";
  private static String packageName = "";
  private static int minCategory = -1;
  private static int maxLength = Integer.MAX_VALUE;

  public static void init(Context context) {
    packageName = context.getPackageName();
  }

  /**
   * @param minimumCategory messages of a lower category are dropped; -1 keeps every message
   * @param maximumLength   longer messages are cut to this many characters
   */
  public static void configure(int minimumCategory, int maximumLength) {
    minCategory = minimumCategory;
    maxLength = maximumLength;
  }

  public static void log(String tag, int category, String text) {
    if (category < minCategory) {
      return;
    }
    String message = text == null ? "null" : text;
    if (message.length() > maxLength) {
      message = message.substring(0, maxLength);
    }
    int priority = category >= Log.VERBOSE && category <= Log.ASSERT ? category : Log.DEBUG;
    Log.println(priority, TAG_PREFIX + tag, message);
  }

  public static void logException(String tag, Class source, Exception exception) {
    logException(tag, source, exception, null);
  }

  public static void logException(String tag, Class source, Exception exception, String detail) {
    String where = (source != null ? source.getName() : "?") + (detail != null ? " (" + detail + ")" : "");
    Log.e(TAG_PREFIX + tag, packageName + " " + where, exception);
  }
}
