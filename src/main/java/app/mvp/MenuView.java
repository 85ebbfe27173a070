package app.mvp;

/**
 * A screen with the navigation drawer.
 */
public interface MenuView {

    enum MenuItemType {
        HOME_HEADER, HELP, ABOUT, ACCOUNT, SETTINGS, FAVORITE_CARDS, READING_HISTORY, PURCHASE_HISTORY, MY_SERVICES
    }

    /**
     * LOCKED locks the drawer shut; the two others choose which items show.
     */
    enum MenuMode {
        LOCKED, LOGGED_EXHAUSTIVE, NOT_LOGGED_REDUCED
    }

    void navigateTo(MenuItemType type, boolean closeDrawer);

    void setVersion(String version);

    void setDrawerOpen(boolean open);

    void setMenuMode(MenuMode mode);

    void toggleHeaderInfo(boolean visible);
}
