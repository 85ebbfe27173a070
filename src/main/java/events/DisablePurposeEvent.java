package events;

/**
 * The user refused a purpose.
 */
public class DisablePurposeEvent extends PurposeEvent {

    public DisablePurposeEvent(String id) {
        super("ui.purpose.disabled", id);
    }
}
