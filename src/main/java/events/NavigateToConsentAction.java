package events;

/**
 * The user went to the consent page of a purpose.
 */
public class NavigateToConsentAction extends UiEvent {

    public NavigateToConsentAction() {
        super("ui.navigate.consent");
    }
}
