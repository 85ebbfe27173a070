/*
 * Shows either a configured logo or an app name in a header view, and chooses that name from
 * remote configuration. resolveAppName prefers the localized preferences title and falls back to
 * the configured app name. bindAppName then hides whichever of the logo and the text view is not
 * used.
 */
package app.consent.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.R;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.config.ConfigLoader;

public final class AppNameHelper {
	public static final AppNameHelper INSTANCE = new AppNameHelper();

	private AppNameHelper() {
	}

	/**
	 * Both child views are dereferenced, so the layout must contain both ids. Only one of the two
	 * views stays visible.
	 */
	public static final void bindAppName(View view, String str) {
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(str, "appName");
		ImageView imageView = (ImageView) view.findViewById(R.id.app_logo);
		TextView textView = (TextView) view.findViewById(R.id.app_name);
		int D = Didomi.getInstance().getLogoResId();
		// Show the logo when one is configured, otherwise the app name as text
		if (D == 0) {
			imageView.setVisibility(View.GONE);
			textView.setText(str);
			return;
		}
		imageView.setImageResource(D);
		textView.setVisibility(View.GONE);
	}

	public static final String resolveAppName(ConfigLoader configLoader, TextProvider languagesHelper) {
		Intrinsics.checkNotNullParameter(configLoader, "configurationRepository");
		Intrinsics.checkNotNullParameter(languagesHelper, "languagesHelper");
		String l = configLoader.getRemoteConfig().getApp().getName();
		String g = languagesHelper.getLocalizedText(configLoader.getRemoteConfig().getPreferences().getContent().getTitle());
		// A null or empty localized title yields the app name. For example, a title that
		// translates to "" returns the configured name unchanged.
		return (g == null || g.length() == 0) ? l : g;
	}
}
