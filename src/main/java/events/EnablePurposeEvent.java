package events;

/**
 * The user gave consent to a purpose.
 */
public class EnablePurposeEvent extends PurposeEvent {

    public EnablePurposeEvent(String id) {
        super("ui.purpose.enabled", id);
    }
}
