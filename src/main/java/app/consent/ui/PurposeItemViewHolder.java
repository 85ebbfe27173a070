/*
 * Drives a focusable purpose row holding a title, a consent switch and a status text. The
 * constructor resolves the three child views, sets the switch animation duration to zero and wires
 * root focus and click to static handlers. A focus change reports the row's position to the
 * ItemFocusListener and recolors both texts. A click is handed to the switch. Subclasses set the
 * switch and the texts through the protected getters.
 */
package app.consent.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;
import io.didomi.sdk.ItemFocusListener;
import io.didomi.sdk.switchlibrary.RMSwitch;

public class PurposeItemViewHolder extends RecyclerView.ViewHolder {
    private final ItemFocusListener focusListener;
    private final RMSwitch consentSwitch;
    private final View rootView;
    private final TextView statusView;
    private final TextView titleView;

    public PurposeItemViewHolder(View rootView, ItemFocusListener focusListener) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // A null focusListener is rejected here, because the focus handler calls it without a
        // check.
        Intrinsics.checkNotNullParameter(focusListener, "focusListener");
        this.rootView = rootView;
        View findViewById = rootView.findViewById(R.id.purpose_item_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.purpose_item_title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.purpose_item_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.purpose_item_switch)");
        this.consentSwitch = (RMSwitch) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.purpose_consent_status);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.purpose_consent_status)");
        this.statusView = (TextView) findViewById3;
        this.focusListener = focusListener;
        consentSwitch.setAnimationDuration(0);
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean z) {
                PurposeItemViewHolder.onRootFocusChange(PurposeItemViewHolder.this, view, z);
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PurposeItemViewHolder.onRootClick(PurposeItemViewHolder.this, view);
            }
        });
    }

    // Notifies the listener on focus and switches title and status between the focused and normal colors.
    private static final void onRootFocusChange(PurposeItemViewHolder this$0, View view, boolean hasFocus) {
        // colorRes holds the color resource chosen by the branch and is reused for the status text
        // below, so both texts always match.
        int colorRes;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (hasFocus) {
            // The reported position can be RecyclerView.NO_POSITION while the holder is not bound.
            this$0.focusListener.onItemFocused(this$0.rootView, this$0.getBindingAdapterPosition());
            TextView textView = this$0.titleView;
            Context context = this$0.rootView.getContext();
            colorRes = R.color.consent_tv_focused;
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
        } else {
            this$0.titleView.setTextColor(ContextCompat.getColor(this$0.rootView.getContext(), R.color.consent_tv_unfocused));
            colorRes = R.color.consent_tv_unfocused;
        }
        this$0.statusView.setTextColor(ContextCompat.getColor(this$0.rootView.getContext(), colorRes));
    }

    private static final void onRootClick(PurposeItemViewHolder this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // callOnClick invokes only the switch's attached OnClickListener, without click sound or
        // accessibility event, and does nothing if none is set. Whether the switch changes state
        // depends on that listener.
        this$0.consentSwitch.callOnClick();
    }

    /**
     * The protected accessors let subclasses bind the title, the status and the switch state.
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
