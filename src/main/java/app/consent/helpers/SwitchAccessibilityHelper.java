/*
 * Colors a custom switch widget from app color resources in one of two styles. Both styles give
 * the toggle the same color whether it is checked or not. The primary style also uses one
 * background for both states, while the secondary style uses separate on and off backgrounds.
 */
package app.consent.helpers;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.R;
import io.didomi.sdk.switchlibrary.RMSwitch;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SwitchAccessibilityHelper {
	public static final SwitchColorStyler Companion = new SwitchColorStyler(null);

	public static final class SwitchColorStyler {
		private SwitchColorStyler() {
		}

		public /* synthetic */ SwitchColorStyler(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * With one toggle color and one background for both states, this style does not
		 * distinguish checked from unchecked by color at all.
		 */
		public final void applyPrimarySwitchColors(RMSwitch rMSwitch) {
			Intrinsics.checkNotNullParameter(rMSwitch, "switch");
			// Colors are resolved through the switch's own context, so theme-dependent color
			// resources follow that context.
			int b = ContextCompat.getColor(rMSwitch.getContext(), R.color.consent_primary_toggle);
			rMSwitch.setSwitchToggleCheckedColor(b);
			rMSwitch.setSwitchToggleNotCheckedColor(b);
			int b2 = ContextCompat.getColor(rMSwitch.getContext(), R.color.consent_primary_bg);
			rMSwitch.setSwitchBkgNotCheckedColor(b2);
			rMSwitch.setSwitchBkgCheckedColor(b2);
		}

		/**
		 * Here only the background separates the two states, since the toggle color is identical
		 * in both.
		 */
		public final void applySecondarySwitchColors(RMSwitch rMSwitch) {
			Intrinsics.checkNotNullParameter(rMSwitch, "switch");
			int b = ContextCompat.getColor(rMSwitch.getContext(), R.color.consent_switch_toggle);
			rMSwitch.setSwitchToggleCheckedColor(b);
			rMSwitch.setSwitchToggleNotCheckedColor(b);
			rMSwitch.setSwitchBkgNotCheckedColor(ContextCompat.getColor(rMSwitch.getContext(), R.color.consent_switch_bg_off));
			rMSwitch.setSwitchBkgCheckedColor(ContextCompat.getColor(rMSwitch.getContext(), R.color.consent_switch_bg_on));
		}
	}
}
