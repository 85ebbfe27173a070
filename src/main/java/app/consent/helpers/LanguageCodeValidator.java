package app.consent.helpers;

public final class LanguageCodeValidator {
	public static final LanguageCodeValidator INSTANCE = new LanguageCodeValidator();
	/**
	 * Anchored, so it matches exactly two ASCII letters in either case: "en" and "EN" match, "eng"
	 * and "e1" do not.
	 */
	private static final m8.f_2 LANGUAGE_CODE_PATTERN = new m8.f_2("^[A-Za-z]{2}$");

	private LanguageCodeValidator() {
	}

	public final m8.f_2 getLanguageCodePattern() {
		return LANGUAGE_CODE_PATTERN;
	}
}
