package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells the consent screens' user actions to the registered listeners.
 */
public class EventDispatcher {

    public static final String PURPOSE_CHANGED = "ui.purpose.changed";
    public static final String VENDOR_CHANGED = "ui.vendor.changed";

    private final List<Consumer<UiEvent>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<UiEvent> listener) {
        listeners.add(listener);
    }

    public void dispatch(UiEvent event) {
        for (Consumer<UiEvent> listener : listeners) {
            listener.accept(event);
        }
    }

    public void triggerUIActionPurposeChangedEvent() {
        dispatch(new UiEvent(PURPOSE_CHANGED));
    }

    public void triggerUIActionVendorChangedEvent() {
        dispatch(new UiEvent(VENDOR_CHANGED));
    }
}
