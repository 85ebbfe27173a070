package events;

/**
 * An action of the user in the consent screens, told to the event listeners.
 */
public class UiEvent {

    private final String type;

    public UiEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
