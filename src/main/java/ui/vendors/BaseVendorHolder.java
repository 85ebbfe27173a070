/*
 * Holds the consent-switch logic shared by rows that show a three-state switch. bindSwitch sets a
 * switch in one of two ways: to the combined state of all vendors, in which case it cannot be
 * clicked, or to one vendor's state, with onSwitchChanged as its observer, which writes to the
 * model and tells the listener. getBulkActionState reads the combined state, and applyBulkAction
 * advances it for every vendor.
 */
package ui.vendors;

import android.view.View;

import app.legal.VendorListViewModel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import io.didomi.sdk.R;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

import kotlin.LazyKt;
import kotlin.Lazy;

public abstract class BaseVendorHolder extends BaseHolder {
    /**
     * Item height in pixels from resources, read once, when isVisibleEnough first needs it.
     */
    private final Lazy itemHeight;
    /**
     * Bit 0 of i2 marks the state as omitted, so the current bulk state is used instead; a
     * non-null obj throws. For example, with all vendors rejected the state is 2, and
     * applyBulkAction stores 0.
     */
    public static void handleBulkActionChange$default(BaseVendorHolder baseVendorHolder, int i, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleBulkActionChange");
        }
        if ((i2 & 1) != 0) {
            i = baseVendorHolder.getBulkActionState();
        }
        baseVendorHolder.applyBulkAction(i);
    }

    public BaseVendorHolder(View view, VendorListViewModel vendorListViewModel, VendorsAdapter.Listener listener) {
        super(view, vendorListViewModel, listener);
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(vendorListViewModel, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        itemHeight = LazyKt.lazy(new ItemHeightProvider(view));
    }

    private final float getItemHeight() {
        return ((Number) itemHeight.getValue()).floatValue();
    }

    /**
     * If the row passes isVisibleEnough, the change goes to the bulk action; otherwise newState is
     * stored for this vendor and the listener is notified. Both paths then rebind the switch from
     * the model.
     */
    private static final void onSwitchChanged(BaseVendorHolder this_apply, RMTristateSwitch $this_setVendor, Vendor $vendor, RMTristateSwitch rTristate, int newState) {
        Intrinsics.checkNotNullParameter(this_apply, "this$0");
        Intrinsics.checkNotNullParameter($this_setVendor, "$this_setVendor");
        View itemView = this_apply.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        if (this_apply.isVisibleEnough(itemView)) {
            BaseVendorHolder.handleBulkActionChange$default(this_apply, 0, 1, (Object) null);
            this_apply.bindSwitch($this_setVendor, $vendor);
            return;
        }
        this_apply.getModel().notifyVendorChanged();
        this_apply.getModel().setVendorState($vendor, newState);
        this_apply.bindSwitch($this_setVendor, $vendor);
        this_apply.getListener().onVendorToggled();
    }

    private final int getBulkActionState() {
        // Rejected is tested first, so it wins if both hold; 0 means all vendors consented and 1
        // means a mix.
        if (getModel().allVendorsRejected()) {
            return 2;
        }
        return getModel().allVendorsConsented() ? 0 : 1;
    }

    protected final void applyBulkAction(int newState) {
        int stateToApply;
        // Cycles 0 to 1, 1 to 2 and 2 to 0; any unknown value maps to 1.
        switch (newState) {
            case 0:
                stateToApply = 1;
                break;
            case 1:
                stateToApply = 2;
                break;
            case 2:
                stateToApply = 0;
                break;
            default:
                stateToApply = 1;
                break;
        }
        getModel().setAllVendorsStates(stateToApply);
        getModel().setAllVendorsState(stateToApply);
        getListener().onBulkActionChanged();
    }

    protected final boolean isVisibleEnough(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // A row is never visible enough when no vendor has options. For example, top 10 and height
        // 100 give 10 + 60 = 70, which passes when the item height is above 70.
        if (!getModel().isAnyVendorWithOptions()) {
            return false;
        }
        // True when the upper 60% of the view lies above the item-height offset
        return view.getTop() + view.getHeight() * 0.6 < getItemHeight();
    }

    protected final void bindSwitch(RMTristateSwitch rMTristateSwitch, Vendor vendor) {
        Intrinsics.checkNotNullParameter(rMTristateSwitch, "<this>");
        // Animation is turned off and old observers are removed before setState, so the rebind
        // does not animate and does not call back for a previously bound vendor. The duration of
        // 150 is restored at the end for user changes.
        rMTristateSwitch.setAnimationDuration(0);
        rMTristateSwitch.removeSwitchObservers();
        if (vendor == null) {
            // Bulk action state
            rMTristateSwitch.setClickable(false);
            rMTristateSwitch.setState(getBulkActionState());
        } else {
            // Individual vendor state
            rMTristateSwitch.setClickable(true);
            rMTristateSwitch.setState(getModel().getVendorState(vendor));
            rMTristateSwitch.addSwitchObserver((s, i) -> onSwitchChanged(this, rMTristateSwitch, vendor, s, i));
        }
        rMTristateSwitch.setAnimationDuration(150);
        // Undoes the GONE that VendorHolder.recycle sets.
        rMTristateSwitch.setVisibility(View.VISIBLE);
    }

    static final class ItemHeightProvider extends Lambda<Float> implements Function0<Float> {
        private final View view;

        ItemHeightProvider(View view) {
            super(0);
            this.view = view;
        }

        public final float measureItemHeight() {
            return view.getResources().getDimension(R.dimen.item_height);
        }

        @Override
        public Float invoke() {
            return (float) measureItemHeight();
        }
    }
}
