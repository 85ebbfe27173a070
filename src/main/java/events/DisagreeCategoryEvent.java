package events;

/**
 * The user refused every purpose of a category.
 */
public class DisagreeCategoryEvent extends PurposeEvent {

    public DisagreeCategoryEvent(String id) {
        super("ui.category.disagreed", id);
    }
}
