package common;

/**
 * A logger for one tag.
 */
public class InfoLogger {
    private final String tag;

    public InfoLogger(String tag) {
        this.tag = tag;
    }

}
