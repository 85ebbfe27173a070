package events;

/**
 * A user action on one vendor.
 */
public class VendorEvent extends UiEvent {

    private final String vendorId;

    public VendorEvent(String type, String vendorId) {
        super(type);
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }
}
