package util;

import android.content.Context;

import java.io.File;

/**
 * Text helpers for labels, stored texts and SQL literals, and the folder of the downloaded PDFs.
 */
public class StringUtils {

  /** Keeps at most maxLength characters; null stays null. */
  public static String truncate(String value, int maxLength) {
    if (value == null || value.length() <= maxLength) {
      return value;
    }
    return value.substring(0, maxLength);
  }

  /** Trims the text and folds each run of white space into one space; null becomes "". */
  public static String normalize(String value) {
    return value == null ? "" : value.trim().replaceAll("\\s+", " ");
  }

  /** Doubles single quotes so the text can stand inside a quoted SQL literal. */
  public static String escape(String value) {
    return value == null ? "" : value.replace("'", "''");
  }

  /** The cache sub-folder "pdf" that holds the receipts, created when missing. */
  public static File getPdfDir(Context context) {
    File dir = new File(context.getCacheDir(), "pdf");
    dir.mkdirs();
    return dir;
  }
}
