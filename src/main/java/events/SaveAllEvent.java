package events;

/**
 * The user saved a refusal of every consent purpose.
 */
public class SaveAllEvent extends UiEvent {

    public SaveAllEvent() {
        super("ui.preferences.saved_refusal");
    }
}
