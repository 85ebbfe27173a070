/*
 * Binds the row that acts on all vendors at once. Its title comes from the model, a click anywhere
 * on the row advances the bulk state, and its switch only mirrors the derived bulk state. The
 * title and switch views are found by id on first use and cached for the holder's life.
 */
package ui.vendors;

import android.view.View;
import android.widget.TextView;

import app.legal.VendorListViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import io.didomi.sdk.R;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

import kotlin.LazyKt;
import kotlin.Lazy;

public final class BulkActionHolder extends BaseVendorHolder {
    private final Lazy titleView;
    private final Lazy switchView;
    public static final Companion companion = new Companion(null);

    public BulkActionHolder(View itemView, VendorListViewModel model, VendorsAdapter.Listener listener) {
        super(itemView, model, listener);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        titleView = LazyKt.lazy(new TitleFinder(itemView));
        switchView = LazyKt.lazy(new SwitchFinder(itemView));
    }

    private static final void onBulkActionClick(BulkActionHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // Passing mask 1 makes the helper compute the current bulk state before advancing it.
        BaseVendorHolder.handleBulkActionChange$default(holder, 0, 1, null);
    }

    private final RMTristateSwitch getSwitchView() {
        Object value = switchView.getValue();
        // Throws if the layout has no view with R.id.bulk_action_switch, because findViewById then
        // returned null.
        Intrinsics.checkNotNullExpressionValue(value, "<get-switchView>(...)");
        return (RMTristateSwitch) value;
    }

    private final TextView getTitleView() {
        Object value = titleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-titleView>(...)");
        return (TextView) value;
    }

    public final void bind() {
        getTitleView().setText(getModel().getAllPartnersText());
        // The row itself takes clicks, because bindSwitch with a null vendor leaves the switch
        // unclickable.
        itemView.setOnClickListener(view -> onBulkActionClick(this, view));
        bindSwitch(getSwitchView(), null);
        enableControls();
    }

    /**
     * Runs at the end of every bind, so the row and its switch are enabled whenever the row is
     * shown.
     */
    protected void enableControls() {
        getSwitchView().setEnabled(true);
        itemView.setEnabled(true);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Finds the bulk-action switch inside the row; it runs at most once, through the lazy field.
     */
    static final class SwitchFinder extends Lambda<RMTristateSwitch> implements Function0<RMTristateSwitch> {
        final View view;
        SwitchFinder(View view) {
            super(0);
            this.view = view;
        }

        @Override
        public final RMTristateSwitch invoke() {
            Object found = view.findViewById(R.id.bulk_action_switch);
            return (RMTristateSwitch) found;
        }
    }

    /**
     * Same lookup for the title view, by R.id.bulk_action_title.
     */
    static final class TitleFinder extends Lambda<TextView> implements Function0<TextView> {
        final View view;
        TitleFinder(View view) {
            super(0);
            this.view = view;
        }

        @Override
        public final TextView invoke() {
            Object found = view.findViewById(R.id.bulk_action_title);
            return (TextView) found;
        }
    }
}
