package utils;

import android.graphics.Color;

/**
 * Colours of the consent theme, written in the configuration as "#RGB", "#RRGGBB" or "#AARRGGBB".
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * "#RGB" is read as "#RRGGBB".
     */
    public static int parseColor(String color) {
        if (color.length() == 4 && color.charAt(0) == '#') {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }

    /**
     * The colour as "#rrggbb" (alpha dropped), for HTML text.
     */
    public static String toHex(String color) {
        return String.format("#%06x", parseColor(color) & 0xFFFFFF);
    }
}
