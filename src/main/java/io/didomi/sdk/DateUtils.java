package io.didomi.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the consent module: ISO 8601 in UTC for the stored choices and configuration, HTTP dates
 * for the download headers.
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
}
