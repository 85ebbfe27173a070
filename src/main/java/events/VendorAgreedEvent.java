package events;

public class VendorAgreedEvent extends VendorEvent {

    public VendorAgreedEvent(String vendorId) {
        super("ui.vendor.agreed", vendorId);
    }
}
