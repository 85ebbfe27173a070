/*
 * Drives a focusable row holding a checkbox, a title, a status text and a detail icon. The
 * constructor resolves every child view once and wires the row's click and focus to two static
 * handlers. A click on the row is forwarded to the checkbox. A focus change reports the row to the
 * shared ItemFocusListener and restyles the children. Subclasses fill in the title, status and
 * checkbox through the protected getters.
 */
package app.consent.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;
import io.didomi.sdk.ItemFocusListener;

public class CheckboxItemViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatCheckBox checkBox;
    private final ItemFocusListener focusListener;
    private final ImageView detailButton;
    private final View rootView;
    private final TextView statusView;
    private final TextView titleView;

    /**
     * Both arguments must be non-null, and the checks throw otherwise. Each findViewById result is
     * checked too, so a layout missing any of the four ids fails here rather than on first focus.
     */
    public CheckboxItemViewHolder(View rootView, ItemFocusListener focusListener) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(focusListener, "focusListener");
        this.rootView = rootView;
        this.focusListener = focusListener;
        View findViewById = rootView.findViewById(R.id.checkbox_item_detail_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.checkbox_item_detail_button)");
        this.detailButton = (ImageView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.checkbox_item_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.checkbox_item_title)");
        this.titleView = (TextView) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.purpose_item_leg_int_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.purpose_item_leg_int_switch)");
        this.checkBox = (AppCompatCheckBox) findViewById3;
        View findViewById4 = rootView.findViewById(R.id.checkbox_consent_status);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById(R.id.checkbox_consent_status)");
        this.statusView = (TextView) findViewById4;
        // Clicks anywhere on the row are routed to the checkbox, so the whole row acts as its
        // toggle.
        rootView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CheckboxItemViewHolder.onRootClick(CheckboxItemViewHolder.this, view);
            }
        });
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean z) {
                CheckboxItemViewHolder.onRootFocusChange(CheckboxItemViewHolder.this, view, z);
            }
        });
    }

    private static final void onRootClick(CheckboxItemViewHolder this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // performClick toggles the checkbox and runs its own click listener, as a tap on the box
        // would.
        this$0.checkBox.performClick();
    }

    // Recolors checkbox, title and status and shows the detail button only while the row is focused.
    private static final void onRootFocusChange(CheckboxItemViewHolder this$0, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (hasFocus) {
            // The reported adapter position can be RecyclerView.NO_POSITION when the holder is not
            // bound to an adapter.
            this$0.focusListener.onItemFocused(this$0.getRootView(), this$0.getBindingAdapterPosition());
            // The checkbox takes a color state list, while the texts take a single resolved color,
            // all from the same focused color resource.
            CompoundButtonCompat.setButtonTintList(this$0.checkBox, ContextCompat.getColorStateList(this$0.checkBox.getContext(), R.color.consent_tv_focused));
            this$0.titleView.setTextColor(ContextCompat.getColor(this$0.getRootView().getContext(), R.color.consent_tv_focused));
            this$0.statusView.setTextColor(ContextCompat.getColor(this$0.getRootView().getContext(), R.color.consent_tv_focused));
            this$0.detailButton.setVisibility(View.VISIBLE);
            return;
        }
        CompoundButtonCompat.setButtonTintList(this$0.checkBox, ContextCompat.getColorStateList(this$0.checkBox.getContext(), R.color.consent_tv_checkbox_tint));
        this$0.titleView.setTextColor(ContextCompat.getColor(this$0.getRootView().getContext(), R.color.consent_tv_unfocused));
        this$0.statusView.setTextColor(ContextCompat.getColor(this$0.getRootView().getContext(), R.color.consent_tv_unfocused));
        // INVISIBLE rather than GONE keeps the icon's space, so the texts do not shift as focus
        // moves between rows.
        this$0.detailButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The protected accessors let subclasses bind state and text. getRootView is public so callers
     * can reach the row view itself.
     */
    protected final AppCompatCheckBox getCheckBox() {
        return this.checkBox;
    }

    public final View getRootView() {
        return this.rootView;
    }

    protected final TextView getStatusView() {
        return this.statusView;
    }

    protected final TextView getTitleView() {
        return this.titleView;
    }
}
