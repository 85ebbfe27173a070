package events;

/**
 * The user gave consent to all purposes in the preferences.
 */
public class AgreeAllEvent extends UiEvent {

    public AgreeAllEvent() {
        super("ui.purposes.agreed");
    }
}
