/*
 * Shows a title row from R.layout.consent_section_title. The Factory inflates the layout without
 * attaching it to parent, the constructor caches the title TextView, and bindTitle sets its text
 * whenever the row is bound or rebound.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;

public final class PurposesTitleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory instance. The marker argument is not used and only leads to the private
     * constructor.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private final TextView titleView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final PurposesTitleViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_section_title, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new PurposesTitleViewHolder(view);
        }
    }

    public PurposesTitleViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // The view is resolved once here, so binding does no lookup, and a layout without this id
        // fails when the holder is created.
        View findViewById = rootView.findViewById(R.id.purposes_section_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.purposes_section_title)");
        this.titleView = (TextView) findViewById;
    }

    /**
     * Text must be non-null, and a recycled row has its title overwritten on each bind.
     */
    public final void bindTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.titleView.setText(text);
    }
}
