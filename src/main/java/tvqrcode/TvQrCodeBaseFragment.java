/*
 * Inflates a shared QR code layout, looks up its title, subtitle and image views, and then has a
 * subclass fill them through three abstract show methods, called as title, subtitle, then QR code.
 * The views sit in fields whose getters throw an uninitialized-property exception while unset, so
 * subclasses may only use the getters once onCreateView has stored the views. Each setter rejects
 * null, so a stored view is never null.
 */
package tvqrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.didomi.sdk.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

abstract public class TvQrCodeBaseFragment extends Fragment {

    /**
     * Companion has no members; this single static instance is its only use.
     */
    public static final Companion Companion = new Companion(null);

    protected ImageView qrImage;

    protected TextView qrSubtitle;

    protected TextView qrTitle;

    protected View rootView;

    public abstract void showQrCode();

    public abstract void showSubtitle();

    public abstract void showTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        View inflate = inflater.inflate(
                R.layout.fragment_tv_qr_code,
                container,
                false
        );
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layout.fragment_tv_qr_code, parent, false)");
        setRootView(inflate);
        View findViewById = getRootView().findViewById(R.id.qr_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.qr_title)");
        setQrTitle((TextView) findViewById);
        View findViewById2 = getRootView().findViewById(R.id.qr_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.qr_subtitle)");
        setQrSubtitle((TextView) findViewById2);
        View findViewById3 = getRootView().findViewById(R.id.qr_image);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.qr_image)");
        setQrImage((ImageView) findViewById3);
        // These run only after all three views are stored, so the getters they use succeed;
        // calling them earlier would throw.
        showTitle();
        showSubtitle();
        showQrCode();
        return getRootView();
    }

    protected final ImageView getQrImage() {
        ImageView imageView = this.qrImage;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("qrImage");
        // The call above always throws; this line only gives the method an ending that does not
        // return a value.
        throw null;
    }

    protected final TextView getQrSubtitle() {
        TextView textView = this.qrSubtitle;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("qrSubtitle");
        throw null;
    }

    protected final TextView getQrTitle() {
        TextView textView = this.qrTitle;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("qrTitle");
        throw null;
    }

    protected final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    protected final void setQrImage(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.qrImage = imageView;
    }

    protected final void setQrSubtitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.qrSubtitle = textView;
    }

    protected final void setQrTitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.qrTitle = textView;
    }

    protected final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored; this constructor just forwards to the private one so the static
         * Companion field can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
