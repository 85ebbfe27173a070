/*
 * Looks up string resources by name in a requested language through a separate Resources object
 * whose configuration carries that locale. The constructor applies the initial language.
 * getLocalizedString rebuilds that Resources object only when the requested code differs from the
 * stored language, then resolves a "didomi_"-prefixed name in the app's package.
 */
package app.consent.helpers;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.ContextHelper;

import java.util.Arrays;
import java.util.Locale;

public final class LocalizedResources {
	private final Resources baseResources;
	private final ContextHelper contextHelper;
	private String currentLanguage;
	private Resources localizedResources;
	private final String packageName;

	public LocalizedResources(Resources resources, ContextHelper contextHelper2, String resourcesLanguage) {
		Intrinsics.checkNotNullParameter(resources, "baseResources");
		Intrinsics.checkNotNullParameter(contextHelper2, "contextHelper");
		this.baseResources = resources;
		this.contextHelper = contextHelper2;
		this.packageName = contextHelper2.getPackageName();
		applyLocale(resourcesLanguage);
	}

	/**
	 * Copies the base configuration so the base Resources keep their own locale. A null or empty
	 * code falls back to the default locale.
	 */
	private final void applyLocale(String str) {
		Configuration configuration = new Configuration(this.baseResources.getConfiguration());
		if (str == null || str.length() == 0) {
			configuration.locale = Locale.getDefault();
		} else {
			configuration.locale = new Locale(str);
		}
		this.localizedResources = new Resources(this.baseResources.getAssets(), this.baseResources.getDisplayMetrics(), configuration);
		// Stores the language as reported by the locale, which is what the next getLocalizedString
		// call compares against.
		this.currentLanguage = configuration.locale.getLanguage();
	}

	public final String getLocalizedString(String str, String str2) {
		// A call that repeats the stored language reuses the cached Resources and skips the
		// rebuild.
		if (!Intrinsics.areEqual(str2, this.currentLanguage)) {
			applyLocale(str2);
		}
		// A key of "save" becomes the resource name "didomi_save".
		String format = String.format("didomi_%s", Arrays.copyOf(new Object[]{str}, 1));
		Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
		Resources resources = this.localizedResources;
		String str3 = null;
		if (resources == null) {
			Intrinsics.throwUninitializedPropertyAccessException("resources");
			throw null;
		}
		int identifier = resources.getIdentifier(format, "string", this.packageName);
		// getIdentifier returns 0 when no such string exists in the package, and the method then
		// returns null instead of throwing.
		if (identifier != 0) {
			Resources resources2 = this.localizedResources;
			if (resources2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("resources");
				throw null;
			}
			str3 = resources2.getString(identifier);
		}
		return str3;
	}
}
