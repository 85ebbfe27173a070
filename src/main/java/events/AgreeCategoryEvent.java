package events;

/**
 * The user gave consent to every purpose of a category.
 */
public class AgreeCategoryEvent extends PurposeEvent {

    public AgreeCategoryEvent(String id) {
        super("ui.category.agreed", id);
    }
}
