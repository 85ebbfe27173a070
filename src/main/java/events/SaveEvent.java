package events;

/**
 * The user saved the preferences.
 */
public class SaveEvent extends UiEvent {

    public SaveEvent() {
        super("ui.preferences.saved");
    }
}
