/*
 * Holds one shared regex that accepts exactly two ASCII letters in either case, such as "en" or
 * "FR", but not "eng" or "e1".
 */
package app.consent.helpers;

public final class LanguageCodeValidator {
	public static final LanguageCodeValidator INSTANCE = new LanguageCodeValidator();
	private static final kotlin.text.Regex LANGUAGE_CODE_PATTERN = new kotlin.text.Regex("^[A-Za-z]{2}$");

	private LanguageCodeValidator() {
	}

	public final kotlin.text.Regex getLanguageCodePattern() {
		return LANGUAGE_CODE_PATTERN;
	}
}
