package events;

/**
 * The user went from the purposes to the partners.
 */
public class NavigateToVendorsAction extends UiEvent {

    public NavigateToVendorsAction() {
        super("ui.navigate.vendors");
    }
}
