/*
 * Holds three integer constants set in a static initializer, so they are not inlined into callers.
 */
package resources;

public final class ResourceIds {
    public static final int firstId;

    public static final int secondId;

    public static final int thirdId;

    static {
        firstId = 2130968627;
        secondId = 2130969104;
        thirdId = 2130969286;
    }
}
