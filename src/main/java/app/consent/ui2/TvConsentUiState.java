/*
 * Shows consent screens on TV devices by starting dedicated activities, and mirrors what it
 * started in two state flows that begin false. Each show method launches its activity from the
 * passed activity's application context and then sets the flag through the shared ConsentUiStateKt
 * helpers; hide and observe go straight to those helpers. Unlike WebConsentUiState it does not
 * check the flag first, so each show call starts another activity.
 */
package app.consent.ui2;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.TVNoticeDialogActivity;
import io.didomi.sdk.TVPreferencesDialogActivity;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

public final class TvConsentUiState implements ConsentUiState {
    public static final Companion Companion = new Companion(null);
    private final MutableStateFlow<Boolean> noticeVisibleFlow;
    private final MutableStateFlow<Boolean> preferencesVisibleFlow;

    public TvConsentUiState() {
        this.noticeVisibleFlow = StateFlowKt.MutableStateFlow(false);
        this.preferencesVisibleFlow = StateFlowKt.MutableStateFlow(false);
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
        // addFlags(0) leaves the intent's flags unchanged; the OPEN_VENDORS extra carries
        // showVendors to the preferences activity.
        Intent intent = new Intent(activity.getApplicationContext(), TVPreferencesDialogActivity.class).addFlags(0).putExtra("OPEN_VENDORS", showVendors);
        activity.startActivity(intent);
        // The flag is set only after startActivity returns, so an exception from the launch leaves
        // it false.
        ConsentUiStateKt.showPreferences(this, activity, showVendors);
    }

    @Override // app.consent.ui2.ConsentUiState
    public void showNotice(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent(activity.getApplicationContext(), TVNoticeDialogActivity.class).addFlags(0);
        activity.startActivity(intent);
        ConsentUiStateKt.showNotice(this, activity);
    }

    /**
     * Holds no members besides its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
