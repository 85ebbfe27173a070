package app.consent;

import java.util.Objects;

/**
 * The rows of the preferences' purposes list: a purpose, or a category of purposes.
 */
public final class PurposeList {

    private PurposeList() {
    }

    public enum Type {
        Purpose,
        Category
    }

    /**
     * One row: id, icon name, title, state (0 off, 1 no choice or mixed, 2 on), type, and whether
     * it is essential (shown without a switch).
     */
    public static final class Item {

        private final String id;
        private final String icon;
        private final String title;
        private final int state;
        private final Type type;
        private final boolean essential;

        public Item(String id, String icon, String title, int state, Type type, boolean essential) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.state = state;
            this.type = type;
            this.essential = essential;
        }

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getState() {
            return state;
        }

        public Type getType() {
            return type;
        }

        public boolean isEssential() {
            return essential;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Item)) {
                return false;
            }
            Item item = (Item) other;
            return state == item.state && essential == item.essential && type == item.type
                    && Objects.equals(id, item.id) && Objects.equals(icon, item.icon) && Objects.equals(title, item.title);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, icon, title, state, type, essential);
        }
    }
}
