package app.mvp;

public interface BackPressHandler {

    /**
     * Returns true when the back press was consumed.
     */
    boolean onBackPressed();
}
