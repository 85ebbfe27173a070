/*
 * Holds two fixed integer view resource ids as public constants.
 */
package app.res.ids;

/**
 * Resource id constants.
 */
public final class LayoutIds {

    public static final int firstViewId = 2131361794;
    public static final int secondViewId = 2131361817;
}
