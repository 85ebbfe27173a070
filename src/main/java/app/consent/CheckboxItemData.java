package app.consent;

import java.util.Objects;

/**
 * A TV checkbox or switch row's data: its title and whether it is checked.
 */
public final class CheckboxItemData {

    private final String title;
    private final boolean checked;

    public CheckboxItemData(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CheckboxItemData && checked == ((CheckboxItemData) other).checked
                && Objects.equals(title, ((CheckboxItemData) other).title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, checked);
    }

    @Override
    public String toString() {
        return "CheckboxItemData(title=" + title + ", checked=" + checked + ')';
    }
}
