/*
 * Small string helpers: removing a-tags while keeping their text, checking two-letter language
 * codes, and trimming whitespace.
 */
package app.consent.helpers;

import kotlin.jvm.internal.Intrinsics;

public final class CountryUtils {
	public static final CountryUtils INSTANCE = new CountryUtils();

	private CountryUtils() {
	}

	public static final String stripLinkTags(String str) {
		Intrinsics.checkNotNullParameter(str, "html");
		// Removes every opening and closing tag that matches the pattern and keeps the text
		// between them, so "<a href=x>Hi</a>" becomes "Hi".
		return new kotlin.text.Regex("</?a[^>]*>").replace(str, "");
	}

	public static final boolean isLanguageCode(String str) {
		return LanguageCodeValidator.INSTANCE.getLanguageCodePattern().matches(str == null ? "" : str);
	}

	public static final CharSequence trimWhitespace(CharSequence charSequence) {
		Intrinsics.checkNotNullParameter(charSequence, "text");
		return kotlin.text.StringsKt.trim(charSequence);
	}
}
