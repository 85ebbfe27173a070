/*
 * Shows a row with a title and a description from R.layout.consent_read_more. The Factory inflates
 * the layout unattached, the constructor caches both TextViews, and bindContent fills them
 * together.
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

public final class ReadMoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory. Its public constructor ignores the marker and defers to the private one.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private final TextView titleView;
    private final TextView descriptionView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ReadMoreViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // With attachToRoot false, parent supplies the layout params, but RecyclerView
            // attaches the view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_read_more, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new ReadMoreViewHolder(view);
        }
    }

    public ReadMoreViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // Both lookups run when the holder is created, so a layout missing either id fails here
        // rather than on bind.
        View findViewById = rootView.findViewById(R.id.read_more_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.read_more_title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.read_more_description);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.read_more_description)");
        this.descriptionView = (TextView) findViewById2;
    }

    /**
     * Both arguments are checked before any view changes, so a null description also leaves the
     * old title in place.
     */
    public final void bindContent(String title, String description) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        this.titleView.setText(title);
        this.descriptionView.setText(description);
    }
}
