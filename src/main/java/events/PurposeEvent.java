package events;

/**
 * A user action on one purpose or category of the preferences.
 */
public class PurposeEvent extends UiEvent {

    private final String purposeId;

    public PurposeEvent(String type, String purposeId) {
        super(type);
        this.purposeId = purposeId;
    }

    public String getPurposeId() {
        return purposeId;
    }
}
