package events;

public class AllVendorsDisagreedEvent extends UiEvent {

    public AllVendorsDisagreedEvent() {
        super("ui.vendors.all_disagreed");
    }
}
