/*
 * Describes a consent screen host that tracks, through two boolean state flows, whether a notice
 * and a preferences screen are shown. Implementations own the two MutableStateFlow objects and
 * expose them through noticeVisibility and preferencesVisibility. The static helpers in
 * ConsentUiStateKt read and write only those flows, so show, hide and observe stay consistent for
 * each implementation that delegates to them. Showing sets a flag to true, hiding sets it to
 * false, and observers see each change through the returned StateFlow.
 */
package app.consent.ui2;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface ConsentUiState {

    void showPreferences(FragmentActivity activity, boolean showVendors);

    void showNotice(FragmentActivity activity);

    StateFlow<Boolean> observePreferences();

    StateFlow<Boolean> observeNotice();

    void hideNotice();

    void hidePreferences();

    MutableStateFlow<Boolean> noticeVisibility();

    MutableStateFlow<Boolean> preferencesVisibility();

    /* Default implementations shared by the consent UI states. */
    public final class ConsentUiStateKt {
        /**
         * Hands out the same flow the implementation owns, typed as read-only, so collectors see
         * every later show or hide.
         */
        public static StateFlow<Boolean> observeNotice(ConsentUiState uiState) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            return uiState.noticeVisibility();
        }

        public static StateFlow<Boolean> observePreferences(ConsentUiState uiState) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            return uiState.preferencesVisibility();
        }

        /**
         * Reads the current value once; it does not wait for or subscribe to changes.
         */
        public static boolean isNoticeVisible(ConsentUiState uiState) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            return uiState.noticeVisibility().getValue().booleanValue();
        }

        public static boolean isPreferencesVisible(ConsentUiState uiState) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            return uiState.preferencesVisibility().getValue().booleanValue();
        }

        public static void hideNotice(ConsentUiState uiState) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            uiState.noticeVisibility().setValue(false);
        }

        public static void hidePreferences(ConsentUiState uiState) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            uiState.preferencesVisibility().setValue(false);
        }

        /**
         * Only flips the preferences flag to true; showVendors does not affect the state, and
         * opening the screen is left to the caller.
         */
        public static void showPreferences(ConsentUiState uiState, FragmentActivity activity, boolean showVendors) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            Intrinsics.checkNotNullParameter(activity, "activity");
            uiState.preferencesVisibility().setValue(true);
        }

        public static void showNotice(ConsentUiState uiState, FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(uiState, "this");
            Intrinsics.checkNotNullParameter(activity, "activity");
            uiState.noticeVisibility().setValue(true);
        }
    }
}
