package io.didomi.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the consent module: ISO 8601 in UTC for the stored choices and configuration, HTTP dates
 * for the download headers, and the storage durations shown to the user.
 */
public final class DateUtils {

    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String HTTP_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    private DateUtils() {
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Null when the text is not an ISO date ("2020-01-31T10:00:00Z"); a date alone is read at
     * midnight UTC.
     */
    public static Date parseIso(String text) {
        if (text == null) {
            return null;
        }
        try {
            return utcFormat(text.length() == 10 ? "yyyy-MM-dd" : ISO_PATTERN).parse(text);
        } catch (ParseException e) {
            SdkLogger.warn("Invalid date: " + text);
            return null;
        }
    }

    public static String toIsoString(Date date) {
        return date == null ? null : utcFormat(ISO_PATTERN).format(date);
    }

    public static boolean isPast(Date date) {
        return date.getTime() <= System.currentTimeMillis();
    }

    public static String formatHttpDate(long millis) {
        return utcFormat(HTTP_PATTERN).format(new Date(millis));
    }

    /**
     * A duration in seconds as the largest whole unit: days, hours, minutes, else seconds, with the
     * unit's translated name (keys "day(s)", "hour(s)", "minute(s)", "second(s)").
     */
    public static String getDurationLabel(TextProvider texts, long seconds) {
        long[] sizes = {86400, 3600, 60, 1};
        String[] units = {"day", "hour", "minute", "second"};
        for (int i = 0; i < sizes.length; i++) {
            if (seconds >= sizes[i] || i == sizes.length - 1) {
                long count = seconds / sizes[i];
                return count + " " + texts.getTranslatedText(count == 1 ? units[i] : units[i] + "s");
            }
        }
        return String.valueOf(seconds);
    }
}
