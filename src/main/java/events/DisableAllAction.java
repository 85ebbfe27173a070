package events;

/**
 * The user switched every purpose off (TV bulk action).
 */
public class DisableAllAction extends UiEvent {

    public DisableAllAction() {
        super("ui.purposes.all_disabled");
    }
}
