package b7;

/**
 * One holder profile of a card: its name, its description and its end of validity (dd/MM/yyyy).
 */
public class HolderProfile {
    private final String name;
    private final String detail;
    private final String date;

    public HolderProfile(String name, String detail, String date) {
        this.name = name;
        this.detail = detail;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getDate() {
        return date;
    }
}
