package events;

/**
 * The user saved the default choices.
 */
public class ResetEvent extends UiEvent {

    public ResetEvent() {
        super("ui.preferences.reset");
    }
}
