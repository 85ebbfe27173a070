/*
 * Shows one block of text from R.layout.consent_legal_description. The Factory inflates the layout
 * unattached, and the constructor looks up its TextView once. bindDescription replaces the text on
 * every bind, so a recycled row does not keep its old content.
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

public final class LegalDescriptionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory. Its public constructor takes a marker it does not use and delegates to the
     * private one, so null is passed.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private final TextView legalDescriptionView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final LegalDescriptionViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_legal_description, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new LegalDescriptionViewHolder(view);
        }
    }

    public LegalDescriptionViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // A layout without this id fails here, when the holder is created, not when it is bound.
        View findViewById = rootView.findViewById(R.id.legal_description);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.legal_description)");
        this.legalDescriptionView = (TextView) findViewById;
    }

    /**
     * text must be non-null, and an empty string simply clears the view.
     */
    public final void bindDescription(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.legalDescriptionView.setText(text);
    }
}
