/*
 * Wraps a row built only from R.layout.consent_empty_state. The Factory inflates that layout
 * detached from the list, and the holder stores nothing and has no bind step.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;

public final class EmptyStateViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory, created through the marker constructor, which only forwards to the private
     * one.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final EmptyStateViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // The view is inflated with attachToRoot false, since RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_empty_state, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new EmptyStateViewHolder(view);
        }
    }

    public EmptyStateViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
    }
}
