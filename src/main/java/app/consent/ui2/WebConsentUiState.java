/*
 * Shows consent screens as fragments on the given activity's support fragment manager, choosing
 * the notice layout from the SDK configuration. Two state flows, both false at construction,
 * record what is showing. Each show method returns early when the matching flag is already true,
 * otherwise shows the fragment and sets the flag through the ConsentUiStateKt helpers. A flag goes
 * back to false only through hideNotice or hidePreferences, so until one of those is called a
 * later show of that screen does nothing.
 */
package app.consent.ui2;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.NoticeBottomSheetFragment;
import io.didomi.sdk.NoticePopupFragment;
import io.didomi.sdk.PreferencesDialogFragment;
import io.didomi.sdk.config.SdkConfig;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

public final class WebConsentUiState implements ConsentUiState {
    public static final Companion Companion = new Companion(null);
    private final SdkConfig appConfiguration;
    private final MutableStateFlow<Boolean> noticeVisibleFlow;
    private final MutableStateFlow<Boolean> preferencesVisibleFlow;

    public WebConsentUiState(SdkConfig appConfiguration) {
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.appConfiguration = appConfiguration;
        this.noticeVisibleFlow = StateFlowKt.MutableStateFlow(false);
        this.preferencesVisibleFlow = StateFlowKt.MutableStateFlow(false);
    }

    public boolean isNoticeVisible() {
        return ConsentUiStateKt.isNoticeVisible(this);
    }

    public boolean isPreferencesVisible() {
        return ConsentUiStateKt.isPreferencesVisible(this);
    }

    @Override // app.consent.ui2.ConsentUiState
    public StateFlow<Boolean> observePreferences() {
        return ConsentUiStateKt.observePreferences(this);
    }

    @Override // app.consent.ui2.ConsentUiState
    public StateFlow<Boolean> observeNotice() {
        return ConsentUiStateKt.observeNotice(this);
    }

    @Override // app.consent.ui2.ConsentUiState
    public void hideNotice() {
        ConsentUiStateKt.hideNotice(this);
    }

    @Override // app.consent.ui2.ConsentUiState
    public void hidePreferences() {
        ConsentUiStateKt.hidePreferences(this);
    }

    @Override // app.consent.ui2.ConsentUiState
    public MutableStateFlow<Boolean> noticeVisibility() {
        return this.noticeVisibleFlow;
    }

    @Override // app.consent.ui2.ConsentUiState
    public MutableStateFlow<Boolean> preferencesVisibility() {
        return this.preferencesVisibleFlow;
    }

    @Override // app.consent.ui2.ConsentUiState
    public void showPreferences(FragmentActivity activity, boolean showVendors) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Keeps a second preferences dialog from stacking while the flag is still true.
        if (isPreferencesVisible()) {
            return;
        }
        PreferencesDialogFragment.show(activity.getSupportFragmentManager(), showVendors);
        ConsentUiStateKt.showPreferences(this, activity, showVendors);
    }

    @Override // app.consent.ui2.ConsentUiState
    public void showNotice(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (isNoticeVisible()) {
            return;
        }
        // Only the exact position "bottom" picks the bottom sheet; any other value, including
        // null, which Intrinsics.areEqual compares without throwing, falls through to the popup.
        if (Intrinsics.areEqual(this.appConfiguration.getNotice().getPosition(), "bottom")) {
            NoticeBottomSheetFragment.show(activity.getSupportFragmentManager());
        } else {
            NoticePopupFragment.show(activity.getSupportFragmentManager());
        }
        // Set after the fragment is shown, so the guard above blocks the next call until
        // hideNotice runs.
        ConsentUiStateKt.showNotice(this, activity);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
