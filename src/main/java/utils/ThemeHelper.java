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
}
