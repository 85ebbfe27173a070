package events;

public class AllVendorsAgreedEvent extends UiEvent {

    public AllVendorsAgreedEvent() {
        super("ui.vendors.all_agreed");
    }
}
