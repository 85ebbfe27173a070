/*
 * Feeds the vendor list to a RecyclerView as one header row, an optional bulk-action row and one
 * row per vendor. Position 0 is always the header, and position 1 is the bulk row only while the
 * model reports a vendor with options; vendor rows follow after the header count. Vendor rows
 * share two bitmaps drawn once, on first use. insertVendor sends a Vendor payload, so a vendor row
 * updates only its switch.
 */
package ui.vendors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.legal.VendorListViewModel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import io.didomi.sdk.R;
import io.didomi.sdk.Vendor;

import java.util.List;

import kotlin.LazyKt;
import kotlin.Lazy;

public final class VendorsAdapter extends RecyclerView.Adapter<BaseHolder> {
    private final VendorListViewModel model;
    private final Listener listener;
    /**
     * The tag layout drawn to a bitmap and a blank margin bitmap; both are built for the first
     * vendor holder and reused by all later ones.
     */
    private final Lazy layoutBitmap;
    private final Lazy iabTagMarginBitmap;
    /**
     * The number of rows before the first vendor, 1 or 2; it is computed on first use and then
     * cached for the adapter's life.
     */
    private final Lazy headerCount;

    public VendorsAdapter(Context context, VendorListViewModel model, Listener listener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.model = model;
        this.listener = listener;
        layoutBitmap = LazyKt.lazy(new LayoutBitmapProvider(context));
        iabTagMarginBitmap = LazyKt.lazy(new MarginBitmapProvider(context));
        headerCount = LazyKt.lazy(new HeaderCountProvider());
        // Stable ids require getItemId to give each row a fixed id; here they come from the
        // vendors' hash codes.
        setHasStableIds(true);
    }

    /**
     * Inflates the tag layout into a detached FrameLayout, measures it and lays it out, then
     * paints it into a bitmap of its measured size. createBitmap throws if that size is zero in
     * either direction.
     */
    private final Bitmap drawLayoutToBitmap(Context context) {
        FrameLayout itemView = new FrameLayout(context);
        LayoutInflater.from(context).inflate(R.layout.iab_tag, (ViewGroup) itemView, true);
        itemView.measure(-2, -2);
        itemView.layout(
            itemView.getLeft(),
            itemView.getTop(),
            itemView.getRight(),
            itemView.getBottom()
        );

        Bitmap result = Bitmap.createBitmap(
            itemView.getMeasuredWidth(),
            itemView.getMeasuredHeight(),
            Bitmap.Config.ARGB_8888
        );

        itemView.draw(new Canvas(result));
        Intrinsics.checkNotNullExpressionValue(result, "bitmap");
        return result;
    }

    /**
     * Static bridges that let the lazy providers below reach the adapter's private members.
     */
    public static final Bitmap renderLayoutBitmap(VendorsAdapter adapter, Context context) {
        return adapter.drawLayoutToBitmap(context);
    }

    public static final Bitmap createMarginBitmapFor(VendorsAdapter adapter, Context context) {
        return adapter.createMarginBitmap(context);
    }

    public static final VendorListViewModel getModel(VendorsAdapter adapter) {
        return adapter.model;
    }

    private final Bitmap getLayoutBitmap() {
        return (Bitmap) layoutBitmap.getValue();
    }

    /**
     * Builds a bitmap as wide as R.dimen.iab_tag_margin in pixels and one pixel high. It is left
     * transparent, so it only adds horizontal space; for example, a 6-pixel margin gives a 6×1
     * bitmap.
     */
    private final Bitmap createMarginBitmap(Context context) {
        return Bitmap.createBitmap(
            context.getResources().getDimensionPixelOffset(R.dimen.iab_tag_margin),
            1,
            Bitmap.Config.ARGB_8888
        );
    }

    private final Bitmap getIabTagMarginBitmap() {
        Object value = iabTagMarginBitmap.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-iabTagMargin>(...)");
        return (Bitmap) value;
    }

    private final int getHeaderCount() {
        return ((Number) headerCount.getValue()).intValue();
    }

    /**
     * Vendor rows subtract the header count: with the bulk row shown, position 2 binds vendor 0;
     * without it, position 1 does.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind();
        } else if (holder instanceof BulkActionHolder) {
            ((BulkActionHolder) holder).bind();
        } else if (holder instanceof VendorHolder) {
            ((VendorHolder) holder).bind(i - getHeaderCount());
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int i, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        // Only the first payload is checked. A Vendor there on a vendor row updates just its
        // switch; every other case, including an empty list, falls back to a full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof Vendor && holder instanceof VendorHolder) {
            Object payload = payloads.get(0);
            ((VendorHolder) holder).updateVendor((Vendor) payload);
        } else {
            onBindViewHolder(holder, i);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // View types 1, 2 and 3 match getItemViewType. Rows are inflated with attachToRoot false
        // because the RecyclerView adds them itself.
        if (viewType == 1) {
            HeaderHolder.Companion companion = HeaderHolder.companion;
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_vendors_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(
                itemView,
                "from(parent.context)\n                .inflate(R.layout.holder_vendors_header, parent, false)"
            );
            return new HeaderHolder(itemView, model, listener);
        }

        if (viewType == 2) {
            BulkActionHolder.Companion companion = BulkActionHolder.companion;
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_vendors_bulk_action, parent, false);
            Intrinsics.checkNotNullExpressionValue(
                itemView,
                "from(parent.context)\n                .inflate(R.layout.holder_vendors_bulk_action, parent, false)"
            );
            return new BulkActionHolder(itemView, model, listener);
        }

        if (viewType == 3) {
            VendorHolder.Companion companion = VendorHolder.companion;
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_vendors_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(
                itemView,
                "from(parent.context)\n                .inflate(R.layout.holder_vendors_item, parent, false)"
            );
            return new VendorHolder(itemView, model, listener, getLayoutBitmap(), getIabTagMarginBitmap());
        }

        // Any other view type throws, passed through sneakyThrow so that a plain Throwable escapes
        // without being declared.
        throw sneakyThrow(new Throwable("viewType '" + viewType + "' is unknown"));
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Of these holders only VendorHolder implements Recyclable, so only vendor rows drop their
        // switch observers here.
        if (holder instanceof BaseHolder.Recyclable) {
            ((BaseHolder.Recyclable) holder).recycle();
        }
    }

    public final void insertVendor(Vendor vendor) {
        Intrinsics.checkNotNullParameter(vendor, "vendor");
        // While the bulk row is shown, its state depends on every vendor, so position 1 is fully
        // rebound; the vendor row then gets the vendor as payload. A vendor missing from the list
        // gives indexOf -1, so the last header row, at position headerCount - 1, is notified and
        // fully rebound.
        if (model.isAnyVendorWithOptions()) {
            notifyItemChanged(1);
        }
        notifyItemChanged(model.getVendors().indexOf(vendor) + getHeaderCount(), vendor);
    }

    @Override
    public int getItemCount() {
        // For example, 5 vendors with a bulk row give 7 rows; without the bulk row they give 6.
        return model.getVendors().size() + getHeaderCount();
    }

    @Override
    public long getItemId(int i) {
        // The header always has id 1. The bulk row uses the vendor list's hash code, which follows
        // its contents, and a position past the vendors yields -1.
        if (i == 0) {
            return 1L;
        }

        if (i == 1 && model.isAnyVendorWithOptions()) {
            return model.getVendors().hashCode();
        }

        if (i - getHeaderCount() >= model.getVendors().size()) {
            return -1L;
        }

        return model.getVendors().get(i - getHeaderCount()).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 becomes a vendor row when no vendor has options, which matches a header count
        // of 1.
        if (position == 0) {
            return 1;
        }

        if (position == 1 && model.isAnyVendorWithOptions()) {
            return 2;
        }

        return 3;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the given Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }

    /**
     * Supplies the tag bitmap to the lazy field, keeping the constructor's context until first
     * use.
     */
    private final class LayoutBitmapProvider extends Lambda<Bitmap> implements Function0<Bitmap> {
        private final Context context;

        LayoutBitmapProvider(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public final Bitmap invoke() {
            return renderLayoutBitmap(VendorsAdapter.this, context);
        }
    }

    private final class MarginBitmapProvider extends Lambda<Bitmap> implements Function0<Bitmap> {
        private final Context context;

        MarginBitmapProvider(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public final Bitmap invoke() {
            return createMarginBitmapFor(VendorsAdapter.this, context);
        }
    }

    /**
     * Supplies the header count to the lazy field, so the model is asked only once.
     */
    private final class HeaderCountProvider extends Lambda<Integer> implements Function0<Integer> {
        HeaderCountProvider() {
            super(0);
        }

        // Header plus bulk action row when the bulk action is shown, otherwise only the header
        public final int count() {
            return getModel(VendorsAdapter.this).isAnyVendorWithOptions() ? 2 : 1;
        }

        @Override
        public Integer invoke() {
            return count();
        }
    }

    /**
     * Callbacks from the holders: clicks on a vendor row, changes to a single vendor's switch,
     * changes to the bulk state, and the header's info button.
     */
    public interface Listener {
        void onVendorEnabledChanged();
        void onVendorToggled();
        void onBulkActionChanged();
        void onUserInfoClicked();
    }
}
