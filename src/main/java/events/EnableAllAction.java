package events;

/**
 * The user switched every purpose on (TV bulk action).
 */
public class EnableAllAction extends UiEvent {

    public EnableAllAction() {
        super("ui.purposes.all_enabled");
    }
}
