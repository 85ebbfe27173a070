package utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import io.didomi.sdk.config.SdkConfig;

/**
 * The consent screens' styling read from the configuration's theme: the buttons' background, text
 * colour and corner radius, and the theme colour for headers, titles and accents.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static GradientDrawable getButtonBackground(SdkConfig.ThemeConfig theme) {
        SdkConfig.ThemeConfig.ButtonsTheme.ButtonStyle style = theme.getButtons().getHighlightButtons();
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtils.parseColor(style.getBackgroundColor() != null ? style.getBackgroundColor() : theme.getColor()));
        background.setCornerRadius(getButtonCornerRadius(theme));
        return background;
    }

    public static int getButtonTextColor(SdkConfig.ThemeConfig theme) {
        String color = theme.getButtons().getHighlightButtons().getTextColor();
        return color != null ? ColorUtils.parseColor(color) : Color.WHITE;
    }

    public static int getButtonCornerRadius(SdkConfig.ThemeConfig theme) {
        try {
            return Integer.parseInt(theme.getButtons().getHighlightButtons().getBorderRadius().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Bold texts are not part of the theme's configuration.
     */
    public static boolean isBoldText(SdkConfig.ThemeConfig theme) {
        return false;
    }

    public static int getHeaderColor(SdkConfig.ThemeConfig theme) {
        return ColorUtils.parseColor(theme.getColor());
    }

    public static int getTitleColor(SdkConfig.ThemeConfig theme) {
        return getHeaderColor(theme);
    }

    public static int getAccentColor(SdkConfig.ThemeConfig theme) {
        return getHeaderColor(theme);
    }

    /**
     * The regular buttons' background (white when the theme has none), with the buttons' corners.
     */
    public static GradientDrawable getBackground(SdkConfig.ThemeConfig theme) {
        String color = theme.getButtons().getRegularButtons().getBackgroundColor();
        GradientDrawable background = new GradientDrawable();
        background.setColor(color != null ? ColorUtils.parseColor(color) : Color.WHITE);
        background.setCornerRadius(getButtonCornerRadius(theme));
        return background;
    }

    public static int getLinkColor(SdkConfig.ThemeConfig theme) {
        return ColorUtils.parseColor(theme.getLinkColor());
    }

    /**
     * The regular buttons' border colour, else the theme colour.
     */
    public static int getBorderColor(SdkConfig.ThemeConfig theme) {
        String color = theme.getButtons().getRegularButtons().getBorderColor();
        return ColorUtils.parseColor(color != null ? color : theme.getColor());
    }

    public static boolean hasBorder(SdkConfig.ThemeConfig theme) {
        return parseDimension(theme.getButtons().getRegularButtons().getBorderWidth()) > 0;
    }

    /**
     * A highlighted button's background of the given colour, with the theme's corner radius.
     */
    public static GradientDrawable getBackgroundDrawable(SdkConfig.ThemeConfig theme, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(getButtonCornerRadius(theme));
        return background;
    }

    /**
     * A regular button's background: transparent, with the theme's border width in the given
     * colour and the regular buttons' corner radius.
     */
    public static GradientDrawable getBorderDrawable(SdkConfig.ThemeConfig theme, int color) {
        SdkConfig.ThemeConfig.ButtonsTheme.ButtonStyle style = theme.getButtons().getRegularButtons();
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(parseDimension(style.getBorderWidth()), color);
        border.setCornerRadius(parseDimension(style.getBorderRadius()));
        return border;
    }

    private static int parseDimension(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
