package app.consent;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Rows of a vendor's details on a TV legal page: a header, a titled section and a text. The
 * constructors taking a mask and a marker use the default key of their kind for the key when its
 * bit is set in the mask.
 */
public abstract class VendorItem {
    public static final ViewTypes VIEW_TYPES = new ViewTypes();

    private final String key;

    private VendorItem(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    public static final class ViewTypes {
        private ViewTypes() {
        }

        public int headerType() {
            return 0;
        }

        public int sectionType() {
            return 1;
        }

        public int textType() {
            return 2;
        }
    }

    public static final class Header extends VendorItem {
        public Header(String key) {
            super(key);
        }

        public Header(String key, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "header" : key);
        }
    }

    public static final class Section extends VendorItem {
        private final String title;
        private final String text;

        public Section(String title, String text, String key) {
            super(key);
            this.title = title;
            this.text = text;
        }

        public Section(String title, String text, String key, int mask, DefaultConstructorMarker marker) {
            this(title, text, (mask & 4) != 0 ? "section" : key);
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }

    public static final class Text extends VendorItem {
        private final String text;

        public Text(String text, String key) {
            super(key);
            this.text = text;
        }

        public Text(String text, String key, int mask, DefaultConstructorMarker marker) {
            this(text, (mask & 2) != 0 ? "text" : key);
        }

        public String getText() {
            return text;
        }
    }
}
