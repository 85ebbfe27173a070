/*
 * Base class for consent entries that builds lookup keys from a subclass's type and id.
 */
package app.consent3;

public abstract class ConsentItem {
    public abstract String getDescriptionLegal();

    public abstract String getDescription();

    public abstract String getId();

    public abstract String getName();

    public abstract String getType();

    /**
     * For type "feature" and id "3" this yields "feature_3_name"; a null id appears as "null".
     */
    public String getNameKey() {
        return getType() + '_' + getId() + "_name";
    }

    public String getDescriptionKey() {
        return getType() + '_' + getId() + "_description";
    }

    public String getDescriptionLegalKey() {
        return getType() + '_' + getId() + "_description_legal";
    }
}
