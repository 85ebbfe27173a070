/*
 * Binds one vendor row: a title the model builds with the tag bitmaps, a consent switch for
 * vendors that have any purpose, a tinted arrow, and a row click that resets the vendor. A click
 * disables the row until updateVendor or a full bind enables it again, which lets the adapter
 * refresh just the switch through a payload. recycle hides the switch and drops its observers and
 * the row listener.
 */
package ui.vendors;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.legal.VendorListViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import io.didomi.sdk.R;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

import kotlin.LazyKt;
import kotlin.Lazy;

public final class VendorHolder extends BaseVendorHolder implements BaseHolder.Recyclable {
    /**
     * The tag image and its margin spacer, created once by the adapter and shared by all of its
     * vendor holders.
     */
    private final Bitmap iabTagBitmap;
    private final Bitmap iabTagMargin;
    private final Lazy titleView;
    private final Lazy switchView;
    private final Lazy arrowView;
    public static final Companion companion = new Companion(null);

    public VendorHolder(View itemView, VendorListViewModel model, VendorsAdapter.Listener listener, Bitmap iabTagBitmap, Bitmap iabTagMargin) {
        super(itemView, model, listener);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(iabTagBitmap, "iabTagBitmap");
        Intrinsics.checkNotNullParameter(iabTagMargin, "iabTagMargin");
        this.iabTagBitmap = iabTagBitmap;
        this.iabTagMargin = iabTagMargin;
        titleView = LazyKt.lazy(new TitleFinder(itemView));
        switchView = LazyKt.lazy(new SwitchFinder(itemView));
        arrowView = LazyKt.lazy(new ArrowFinder(itemView));
    }

    /**
     * Rows that pass isVisibleEnough advance the bulk state instead. Any other click disables the
     * controls first, then resets and refreshes the vendor in the model and notifies the listener,
     * so the row stays disabled until it is rebound.
     */
    private static final void onVendorClick(VendorHolder this_apply, Vendor $vendor, View v) {
        Intrinsics.checkNotNullParameter(this_apply, "this$0");

        View clickedView = v;
        Intrinsics.checkNotNullExpressionValue(clickedView, "v");
        if (this_apply.isVisibleEnough(clickedView)) {
            BaseVendorHolder.handleBulkActionChange$default(this_apply, 0, 1, null);
            return;
        }
        this_apply.disableControls();
        this_apply.getModel().resetVendor($vendor);
        this_apply.getModel().refreshVendorState($vendor);
        this_apply.getListener().onVendorEnabledChanged();
    }

    private final ImageView getArrowView() {
        Object value = arrowView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-arrowView>(...)");
        return (ImageView) value;
    }

    private final RMTristateSwitch getSwitchView() {
        Object value = switchView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-switchView>(...)");
        return (RMTristateSwitch) value;
    }

    private final TextView getTitleView() {
        Object value = titleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-titleView>(...)");
        return (TextView) value;
    }

    /**
     * index is the adapter position minus the header rows, so it must lie within getVendors(), or
     * List.get throws.
     */
    public final void bind(int index) {
        Vendor vendor = getModel().getVendors().get(index);

        getTitleView().setText(
            getModel().buildVendorName(getTitleView().getContext(), vendor, iabTagMargin, iabTagBitmap)
        );

        // A vendor without any purpose gets no switch: recycle hides it and clears the row
        // listener. The next step sets the listener again, so such rows still take clicks.
        if (getModel().hasAnyPurpose(vendor)) {
            bindSwitch(getSwitchView(), vendor);
        } else {
            recycle();
        }

        itemView.setOnClickListener(v -> onVendorClick(this, vendor, v));
        // The arrow is tinted with the model's header color on every bind.
        getArrowView().setColorFilter(getModel().getHeaderColor());
        enableControls();
    }

    @Override
    public void recycle() {
        RMTristateSwitch vendorSwitch = getSwitchView();
        vendorSwitch.setAnimationDuration(0);
        vendorSwitch.removeSwitchObservers();
        vendorSwitch.setVisibility(View.GONE);
        itemView.setOnClickListener(null);
    }

    /**
     * The row is disabled before the switch, the reverse order of enableControls; both stay off
     * until enableControls runs.
     */
    protected void disableControls() {
        itemView.setEnabled(false);
        getSwitchView().setEnabled(false);
    }

    protected void enableControls() {
        getSwitchView().setEnabled(true);
        itemView.setEnabled(true);
    }

    /**
     * Partial rebind for a Vendor payload: only the switch state and the enabled flags change,
     * while the title, arrow and row listener keep their earlier values.
     */
    public final void updateVendor(Vendor vendor) {
        Intrinsics.checkNotNullParameter(vendor, "vendor");
        bindSwitch(getSwitchView(), vendor);
        enableControls();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Lazy lookups, by id, of the row's arrow, switch and title; each runs at most once per
     * holder.
     */
    static final class ArrowFinder extends Lambda<ImageView> implements Function0<ImageView> {
        final View view;
        ArrowFinder(View view) {
            super(0);
            this.view = view;
        }

        @Override
        public final ImageView invoke() {
            Object found = view.findViewById(R.id.vendor_arrow);
            return (ImageView) found;
        }
    }

    static final class SwitchFinder extends Lambda<RMTristateSwitch> implements Function0<RMTristateSwitch> {
        final View view;
        SwitchFinder(View view) {
            super(0);
            this.view = view;
        }

        @Override
        public final RMTristateSwitch invoke() {
            Object found = view.findViewById(R.id.vendor_switch);
            return (RMTristateSwitch) found;
        }
    }

    static final class TitleFinder extends Lambda<TextView> implements Function0<TextView> {
        final View view;
        TitleFinder(View view) {
            super(0);
            this.view = view;
        }

        @Override
        public final TextView invoke() {
            Object found = view.findViewById(R.id.vendor_title);
            return (TextView) found;
        }
    }
}
