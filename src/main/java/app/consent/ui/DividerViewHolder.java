/*
 * Wraps a row built only from R.layout.consent_divider. The shared Factory inflates that layout,
 * and the holder keeps no view references, so there is nothing to bind.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;

public final class DividerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Single shared factory. The null marker only selects the public constructor, which delegates
     * to the private one.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final DividerViewHolder create(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // With attachToRoot false, parent only supplies layout params and context, and
            // RecyclerView attaches the view later.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_divider, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new DividerViewHolder(view);
        }
    }

    public DividerViewHolder(View rootView) {
        super(rootView);
        Intrinsics.checkNotNullParameter(rootView, "rootView");
    }
}
