package app.res.ids;

/**
 * Resource id constants.
 */
public final class StringIds {

    /**
     * Must match the generated string resource id.
     */
    public static final int firstStringId = 2131689473;
}
