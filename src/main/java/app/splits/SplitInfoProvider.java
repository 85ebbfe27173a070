/*
 * Captures an Android Context and reads its package name once at construction, next to one logger
 * shared by every instance.
 */
package app.splits;

import android.content.Context;

import common.InfoLogger;

/** Provides information about split installs. */
final class SplitInfoProvider {

  private static final InfoLogger infoLogger = new InfoLogger("SplitInstallInfoProvider");
  private final Context context;
  private final String packageName;

  SplitInfoProvider(Context context) {
    this.context = context;
    this.packageName = context.getPackageName();
  }
}
