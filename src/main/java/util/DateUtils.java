package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers to format, parse and shift dates.
 */
public class DateUtils {

  /**
   * The time units
   */
  public static enum TimeUnit2 {SECONDS, MINUTES, DAYS, WEEKS, MONTHS, YEARS}

  /**
   * Any unit not listed falls back to days.
   */
  private static int toCalendarField(TimeUnit2 timeUnit) {
    switch (timeUnit) {
      case SECONDS:
        return Calendar.SECOND;
      case MINUTES:
        return Calendar.MINUTE;
      case DAYS:
        return Calendar.DAY_OF_MONTH;
      case WEEKS:
        // Adding to WEEK_OF_MONTH moves the date by whole weeks, so 2 WEEKS adds fourteen days.
        return Calendar.WEEK_OF_MONTH;
      case MONTHS:
        return Calendar.MONTH;
      case YEARS:
        return Calendar.YEAR;
      default:
        return Calendar.DAY_OF_MONTH;
    }
  }

  /**
   * Returns a new date relative to the input by TimeUnit, in the GMT timezone
   *
   * @param date     the original date
   * @param unit     the temporal unit
   * @param timeUnit the TimeUnit
   * @return the new {@link Date}
   */
  public static Date addTime(Date date, int unit, TimeUnit2 timeUnit) {
    // The zone decides where day, month and year boundaries fall when a unit is added.
    return addTimeInZone(date, unit, timeUnit, TimeZone.getTimeZone("GMT"));
  }

  /**
   * Returns a new date relative to the input by TimeUnit
   *
   * @param date     the original date
   * @param unit     the temporal unit
   * @param timeUnit the TimeUnit
   * @param timeZone the timezone
   * @return the new {@link Date}
   */
  public static Date addTimeInZone(Date date, int unit, TimeUnit2 timeUnit, TimeZone timeZone) {
    // A negative unit moves the date back; the input date is not changed.
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTime(date);
    calendar.add(toCalendarField(timeUnit), unit);
    return calendar.getTime();
  }

  /**
   * Formats a {@link Date} to be string in the default format, defaults to the device timezone
   *
   * @param date the date
   * @return the legible String date in the specified format
   */
  public static String formatDefault(Date date) {
    // The pattern gives, for example, 05/03/2024 14:30, in the device zone.
    return formatLocale(date, "dd/MM/yyyy HH:mm", Locale.FRANCE);
  }

  /**
   * Formats a {@link Date} to be string in the given format with the French locale, defaults to
   * the device time-zone
   *
   * @param date   the date
   * @param format the format
   * @return the legible String date in the specified format
   */
  public static String format(Date date, String format) {
    return formatLocale(date, format, Locale.FRANCE);
  }

  /**
   * Formats a {@link Date} to be string in the given format and locale, defaults to the device
   * time-zone
   *
   * @param date   the date
   * @param format the format
   * @param locale the locale
   * @return the legible String date in the specified format
   */
  public static String formatLocale(Date date, String format, Locale locale) {
    return formatInZone(date, format, locale, TimeZone.getDefault());
  }

  /**
   * Formats a {@link Date} to be string in the given format
   *
   * @param date     the date
   * @param format   the format
   * @param timeZone the time-zone
   * @return the legible String date in the specified format
   */
  public static String formatInZone(Date date, String format, Locale locale, TimeZone timeZone) {
    // A null date gives null rather than throwing.
    if (date == null) {
      return null;
    }
    // A new formatter is made on every call because SimpleDateFormat is not thread safe.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
    simpleDateFormat.setTimeZone(timeZone);
    return simpleDateFormat.format(date);
  }

  /**
   * Get {@link Date} from the long in milliseconds
   *
   * @param millis the given millis
   * @return {@link Date}
   */
  public static Date fromMillis(long millis) {
    // The device zone has no effect on the instant; the result equals new Date(millis).
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(millis);
    return cal.getTime();
  }

  /**
   * Parse {@link Date} from the given string in the French locale, defaults to the device
   * time-zone
   *
   * @param dateStr the date in string
   * @param format  the date format
   * @return {@link Date}
   */
  public static Date parseDefault(String dateStr, String format) {
    return parseLocale(dateStr, format, Locale.FRANCE);
  }

  /**
   * Parse {@link Date} from the given string in the given locale, defaults to the device
   * time-zone
   *
   * @param dateStr         the date in string
   * @param format          the date format
   * @param locale          the locale
   * @return {@link Date}
   */
  public static Date parseLocale(String dateStr, String format, Locale locale) {
    return parseInZone(dateStr, format, locale, TimeZone.getDefault());
  }

  /**
   * Parse {@link Date} from the given string
   *
   * @param dateStr  the date in string
   * @param format   the date format
   * @param timeZone the time zone
   * @return {@link Date}
   */
  public static Date parseInZone(String dateStr, String format, Locale locale, TimeZone timeZone) {
    // A null string gives null; text that fails to parse is logged and also gives null.
    if (dateStr == null) {
      return null;
    }
    // The locale matters for month and day names in the pattern.
    SimpleDateFormat f = new SimpleDateFormat(format, locale);
    f.setTimeZone(timeZone);

    Date d = null;
    try {
      d = f.parse(dateStr);
    } catch (Exception e) {
      DebugLog.logException("stringToDate", DateUtils.class, e);
    }

    return d;
  }
}
