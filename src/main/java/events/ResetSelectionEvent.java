package events;

/**
 * The user cleared the purposes' choices in the preferences.
 */
public class ResetSelectionEvent extends UiEvent {

    public ResetSelectionEvent() {
        super("ui.purposes.reset_selection");
    }
}
