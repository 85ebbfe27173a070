/*
 * Drives a focusable purpose row with a detail icon, a title, a consent switch and a status text.
 * The constructor resolves the four child views, sets the switch animation duration to zero, calls
 * SwitchAccessibilityHelper.applySecondarySwitchColors on the switch and wires root focus and
 * click to static handlers. A focus change reports the row to the ItemFocusListener, recolors both
 * texts and shows the icon. A click is forwarded to the switch's click listener. Subclasses bind
 * content through the protected getters.
 */
package app.consent.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.helpers.SwitchAccessibilityHelper;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;
import io.didomi.sdk.ItemFocusListener;
import io.didomi.sdk.switchlibrary.RMSwitch;

public class PurposeToggleViewHolder extends RecyclerView.ViewHolder {
    private final ItemFocusListener focusListener;
    private final RMSwitch consentSwitch;
    private final ImageView detailButton;
    private final TextView statusView;
    private final TextView titleView;

    public PurposeToggleViewHolder(View rootView, ItemFocusListener focusListener) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // focusListener is required, because the focus handler calls it without a guard.
        Intrinsics.checkNotNullParameter(focusListener, "focusListener");
        this.focusListener = focusListener;
        View findViewById = rootView.findViewById(R.id.purpose_item_detail_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.purpose_item_detail_button)");
        this.detailButton = (ImageView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.purpose_item_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.purpose_item_title)");
        this.titleView = (TextView) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.purpose_item_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.purpose_item_switch)");
        this.consentSwitch = (RMSwitch) findViewById3;
        View findViewById4 = rootView.findViewById(R.id.purpose_consent_status);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById(R.id.purpose_consent_status)");
        this.statusView = (TextView) findViewById4;
        consentSwitch.setAnimationDuration(0);
        // The helper runs once per holder when it is created, not on each bind, so its effect
        // carries over when the holder is recycled.
        SwitchAccessibilityHelper.Companion.applySecondarySwitchColors(consentSwitch);
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean z) {
                // The captured rootView is the view this listener is attached to, so it is the
                // same object as view.
                PurposeToggleViewHolder.onRootFocusChange(PurposeToggleViewHolder.this, rootView, view, z);
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PurposeToggleViewHolder.onRootClick(PurposeToggleViewHolder.this, view);
            }
        });
    }

    // Recolors title and status and shows the detail button only while the row is focused.
    private static final void onRootFocusChange(PurposeToggleViewHolder this$0, View rootView, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(rootView, "$rootView");
        if (hasFocus) {
            // The position is RecyclerView.NO_POSITION when the holder is not bound to an adapter.
            this$0.focusListener.onItemFocused(rootView, this$0.getBindingAdapterPosition());
            this$0.titleView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_tv_focused));
            this$0.statusView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_tv_focused));
            this$0.detailButton.setVisibility(View.VISIBLE);
            return;
        }
        this$0.titleView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_tv_unfocused));
        this$0.statusView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.consent_tv_unfocused));
        // INVISIBLE keeps the icon's layout space, so the title and status do not shift when focus
        // moves away.
        this$0.detailButton.setVisibility(View.INVISIBLE);
    }

    private static final void onRootClick(PurposeToggleViewHolder this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // callOnClick runs only the switch's attached OnClickListener, skipping click feedback and
        // accessibility events, and has no effect if no listener is set.
        this$0.consentSwitch.callOnClick();
    }

    /**
     * Subclasses use these accessors to set the title, the status text and the switch state.
     */
    protected final TextView getStatusView() {
        return this.statusView;
    }

    protected final RMSwitch getConsentSwitch() {
        return this.consentSwitch;
    }

    protected final TextView getTitleView() {
        return this.titleView;
    }
}
