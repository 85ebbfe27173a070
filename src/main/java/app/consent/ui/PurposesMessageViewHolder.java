/*
 * Shows a single message row from R.layout.consent_message. The Factory inflates the layout
 * without attaching it, the constructor caches the message TextView, and bindMessage sets its text
 * on each bind.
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

public final class PurposesMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory built through the marker constructor, which only delegates to the private
     * one.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private final TextView messageView;
    private final View rootView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final PurposesMessageViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_message, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new PurposesMessageViewHolder(view);
        }
    }

    public PurposesMessageViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        this.rootView = rootView;
        // The notice row uses this id too, and each holder looks it up in its own inflated layout.
        View findViewById = rootView.findViewById(R.id.purposes_message);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.purposes_message)");
        this.messageView = (TextView) findViewById;
    }

    /**
     * A non-null text is required, and the check throws on null before the view changes.
     */
    public final void bindMessage(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.messageView.setText(text);
    }
}
