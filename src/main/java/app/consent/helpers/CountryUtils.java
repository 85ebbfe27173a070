package app.consent.helpers;

import app.util.collections.m_2;

public final class CountryUtils {
	public static final CountryUtils INSTANCE = new CountryUtils();

	private CountryUtils() {
	}

	/**
	 * Removes opening and closing a-tags but keeps their inner text: "<a href='x'>Terms</a>"
	 * becomes "Terms".
	 */
	public static final String stripLinkTags(String str) {
		m_2.d(str, "html");
		return new m8.f_2("</?a[^>]*>").b(str, "");
	}

	public static final boolean isLanguageCode(String str) {
		// Null is matched as an empty string, so it returns false.
		return LanguageCodeValidator.INSTANCE.getLanguageCodePattern().a(str == null ? "" : str);
	}

	public static final CharSequence trimWhitespace(CharSequence charSequence) {
		m_2.d(charSequence, "text");
		return m8.g_2.U(charSequence);
	}
}
