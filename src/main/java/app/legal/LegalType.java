/*
 * Names the four purpose sections that ConsentTextProvider renders texts and titles for.
 */
package app.legal;

public enum LegalType {
    CONSENT,
    LEGINT,
    ADDITIONAL,
    REQUIRED
}
