package events;

/**
 * The user refused all purposes in the preferences.
 */
public class DisagreeAllEvent extends UiEvent {

    public DisagreeAllEvent() {
        super("ui.purposes.disagreed");
    }
}
