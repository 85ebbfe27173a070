package util;

import android.content.Context;

/**
 * Context helpers.
 */
public class ContextHelper {

  /** The application context, so that a long-lived holder doesn't keep an activity alive. */
  public static Context applicationContext(Context context) {
    Context application = context.getApplicationContext();
    return application != null ? application : context;
  }
}
