package items;

/**
 * The rows of a purpose's detail list (PurposesAdapter): footer, purpose name with its
 * description, legal description; viewTypes gives each its view type.
 */
public abstract class AdapterItem {

    public static final ViewTypes viewTypes = new ViewTypes();

    public abstract String getId();

    public static final class ViewTypes {

        public int footerType() {
            return 0;
        }

        public int readMoreType() {
            return 1;
        }

        public int legalDescriptionType() {
            return 2;
        }
    }

    public static final class FooterItem extends AdapterItem {

        @Override
        public String getId() {
            return "footer";
        }
    }

    public static final class PurposeItem extends AdapterItem {

        private final String name;
        private final String description;

        public PurposeItem(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String getId() {
            return "purpose";
        }
    }

    public static final class LegalDescriptionItem extends AdapterItem {

        private final String description;

        public LegalDescriptionItem(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String getId() {
            return "legal_description";
        }
    }
}
