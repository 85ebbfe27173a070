/*
 * Binds the list's top row: a title, an optional privacy notice rendered from HTML, and an info
 * button. The text is taken from the view model on each bind, and the button only forwards clicks
 * to the adapter listener. The header holds no state of its own apart from three lazily found
 * views.
 */
package ui.vendors;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.legal.VendorListViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import io.didomi.sdk.R;

import kotlin.LazyKt;
import kotlin.Lazy;

import kotlin.text.StringsKt;

public final class HeaderHolder extends BaseHolder {
    private final Lazy vendorsTitleView;
    private final Lazy vendorsTextView;
    private final Lazy userInfoButton;
    public static final Companion companion = new Companion(null);

    /**
     * Each child view is looked up by id the first time its getter runs, not here, so construction
     * does no view search.
     */
    public HeaderHolder(View view, VendorListViewModel vendorListViewModel, VendorsAdapter.Listener listener) {
        super(view, vendorListViewModel, listener);
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(vendorListViewModel, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        vendorsTitleView = LazyKt.lazy(new VendorsTitleFinder(view));
        vendorsTextView = LazyKt.lazy(new VendorsTextFinder(view));
        userInfoButton = LazyKt.lazy(new UserInfoButtonFinder(view));
    }

    private final ImageButton getUserInfoButton() {
        Object value = userInfoButton.getValue();
        // Throws if R.id.user_info_button is missing from the inflated layout.
        Intrinsics.checkNotNullExpressionValue(value, "<get-userInfoButton>(...)");
        return (ImageButton) value;
    }

    /**
     * Click handler for the info button; the clicked view is ignored.
     */
    private static final void onUserInfoButtonClick(HeaderHolder this_apply, View view) {
        Intrinsics.checkNotNullParameter(this_apply, "this$0");
        this_apply.getListener().onUserInfoClicked();
    }

    private final TextView getVendorsTextView() {
        Object value = vendorsTextView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-vendorsTextView>(...)");
        return (TextView) value;
    }

    private final TextView getVendorsTitleView() {
        Object value = vendorsTitleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-vendorsTitleView>(...)");
        return (TextView) value;
    }

    public final void bind() {
        getVendorsTitleView().setText(getModel().getSelectPartnersText());
        TextView textView = getVendorsTextView();
        // The notice text is set even when it will be hidden, so the view never keeps text from an
        // earlier bind.
        textView.setText(getModel().getPrivacyNoticeHtml());
        Spanned privacyNoticeHtml = getModel().getPrivacyNoticeHtml();
        // isBlank treats whitespace-only text as empty, so a notice made only of spaces or line
        // breaks is hidden, just as a null one is.
        boolean isEmpty = privacyNoticeHtml == null || StringsKt.isBlank(privacyNoticeHtml);
        // 8 and 0 are View.GONE and View.VISIBLE; GONE also frees the space the text would take in
        // the layout.
        textView.setVisibility(isEmpty ? 8 : 0);
        // A fresh listener is set on every bind; it captures this holder, not the model's data.
        getUserInfoButton().setOnClickListener(v -> onUserInfoButtonClick(this, v));
    }

    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Lazy lookup of the info button; it runs at most once per holder.
     */
    static final class UserInfoButtonFinder extends Lambda<ImageButton> implements Function0<ImageButton> {
        final View view;
        UserInfoButtonFinder(View view) {
            super(0);
            this.view = view;
        }
        @Override
        public final ImageButton invoke() {
            Object found = view.findViewById(R.id.user_info_button);
            return (ImageButton) found;
        }
    }

    /**
     * Lazy lookup of the notice text view.
     */
    static final class VendorsTextFinder extends Lambda<TextView> implements Function0<TextView> {
        final View view;
        VendorsTextFinder(View view) {
            super(0);
            this.view = view;
        }
        @Override
        public final TextView invoke() {
            Object found = view.findViewById(R.id.vendors_text);
            return (TextView) found;
        }
    }

    /**
     * Lazy lookup of the title view.
     */
    static final class VendorsTitleFinder extends Lambda<TextView> implements Function0<TextView> {
        final View view;
        VendorsTitleFinder(View view) {
            super(0);
            this.view = view;
        }
        @Override
        public final TextView invoke() {
            Object found = view.findViewById(R.id.vendors_title);
            return (TextView) found;
        }
    }
}
