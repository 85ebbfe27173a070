package app.cards.ui;

/**
 * One tile of the services screen: its name, what a tap does, and its icon.
 */
public class ServiceItem {
    private final String name;
    private final String indication;
    private final int icon;

    public ServiceItem(String name, String indication, int icon) {
        this.name = name;
        this.indication = indication;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIndication() {
        return indication;
    }

    public int getIcon() {
        return icon;
    }
}
