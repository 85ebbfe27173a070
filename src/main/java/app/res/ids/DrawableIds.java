/*
 * Holds fixed integer drawable resource ids as public constants so other code can refer to them by
 * name.
 */
package app.res.ids;

/**
 * Resource id constants.
 */
public final class DrawableIds {

    public static final int firstDrawable = 2130837505;
    public static final int secondDrawable = 2130837506;
    public static final int thirdDrawable = 2130837528;
    public static final int fourthDrawable = 2130837529;
}
