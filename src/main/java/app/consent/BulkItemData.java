package app.consent;

import java.util.Objects;

/**
 * A TV bulk action row's data: its title and the state of its switch (0 off, 1 mixed, 2 on).
 */
public final class BulkItemData {

    private final String title;
    private final int state;

    public BulkItemData(String title, int state) {
        this.title = title;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BulkItemData && state == ((BulkItemData) other).state
                && Objects.equals(title, ((BulkItemData) other).title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, state);
    }

    @Override
    public String toString() {
        return "BulkItemData(title=" + title + ", state=" + state + ')';
    }
}
