/*
 * Holds a row that shows an app title. The nested Factory inflates R.layout.consent_app_title
 * without attaching it, the constructor looks up the title TextView once, and bindAppTitle sets
 * its text each time the row is bound.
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

public final class AppTitleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory instance. The null marker only selects the public constructor, which
     * delegates to the private one.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private final View rootView;
    private final TextView appTitleView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final AppTitleViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Passing false keeps the view out of parent so RecyclerView can attach it itself,
            // while parent still supplies the layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_app_title, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new AppTitleViewHolder(view);
        }
    }

    public AppTitleViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        this.rootView = rootView;
        View findViewById = rootView.findViewById(R.id.app_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.app_title)");
        this.appTitleView = (TextView) findViewById;
    }

    public final void bindAppTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.appTitleView.setText(text);
    }
}
