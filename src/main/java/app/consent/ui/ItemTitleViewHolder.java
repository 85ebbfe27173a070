/*
 * Drives a focusable title row with a detail icon. The constructor resolves both child views and
 * routes root focus changes to a static handler. That handler reports the focused row through an
 * optional ItemFocusListener and restyles the title and icon, while bindTitle sets the text.
 * Unlike the checkbox and purpose rows, this row sets no click handler of its own.
 */
package app.consent.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;
import io.didomi.sdk.ItemFocusListener;

public class ItemTitleViewHolder extends RecyclerView.ViewHolder {
    private final ItemFocusListener focusListener;
    private final TextView titleView;
    private final ImageView detailButton;

    /**
     * focusListener may be null here and is not checked; only rootView is required.
     */
    public ItemTitleViewHolder(View rootView, ItemFocusListener focusListener) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        this.focusListener = focusListener;
        View findViewById = rootView.findViewById(R.id.item_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.item_title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.purpose_item_detail_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.purpose_item_detail_button)");
        this.detailButton = (ImageView) findViewById2;
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean z) {
                // The handler receives the constructor's rootView captured from this scope, which
                // is the same view that fired the event.
                ItemTitleViewHolder.onRootFocusChange(ItemTitleViewHolder.this, rootView, view, z);
            }
        });
    }

    // The focus listener is optional; the title color and detail button follow the focus state.
    private static final void onRootFocusChange(ItemTitleViewHolder this$0, View rootView, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(rootView, "$rootView");
        if (hasFocus) {
            ItemFocusListener listener = this$0.focusListener;
            if (listener != null) {
                // The position can be RecyclerView.NO_POSITION if the holder is not bound to an
                // adapter.
                listener.onItemFocused(rootView, this$0.getBindingAdapterPosition());
            }
            this$0.titleView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_tv_focused));
            this$0.detailButton.setVisibility(View.VISIBLE);
            return;
        }
        this$0.titleView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_tv_unfocused));
        // INVISIBLE keeps the icon's space reserved, so the title does not reflow when focus
        // leaves.
        this$0.detailButton.setVisibility(View.INVISIBLE);
    }

    public final void bindTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.titleView.setText(text);
    }
}
