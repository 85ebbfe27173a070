/*
 * Base view holder for every row type in the vendor list. It keeps the list's view model and the
 * adapter's listener, so subclasses read state and report user actions through the same two
 * objects.
 */
package ui.vendors;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.legal.VendorListViewModel;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    private final VendorListViewModel model;
    private final VendorsAdapter.Listener listener;

    public BaseHolder(View view, VendorListViewModel vendorListViewModel, VendorsAdapter.Listener listener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(vendorListViewModel, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.model = vendorListViewModel;
        this.listener = listener;
    }

    protected final VendorsAdapter.Listener getListener() {
        return this.listener;
    }

    protected final VendorListViewModel getModel() {
        return this.model;
    }

    /**
     * Implemented by holders that must drop per-row state on reuse; the adapter's onViewRecycled
     * calls recycle on any holder that implements it.
     */
    public interface Recyclable {
        void recycle();
    }
}
