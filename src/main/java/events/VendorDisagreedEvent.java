package events;

public class VendorDisagreedEvent extends VendorEvent {

    public VendorDisagreedEvent(String vendorId) {
        super("ui.vendor.disagreed", vendorId);
    }
}
