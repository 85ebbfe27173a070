/*
 * Builds the display strings, section titles, toggle actions and QR bitmaps for a consent screen
 * about one selected vendor, reading the repository, translator, config and vendorStates fields of
 * VendorListViewModel. Most vendor-specific getters first ask the repository for the selected
 * vendor and fall back to an empty string or null when none is selected. Purpose lists for the
 * four LegalType sections are rendered into a title-and-description block by formatPurposes, while
 * fixed labels come straight from translation keys. The three instance fields just hold screen
 * state through plain accessors.
 */
package app.legal;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import events.EventDispatcher;

import app.consent.helpers.TextFormatUtils;
import app.consent.helpers.QrCodeBitmaps;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.Purpose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.consent3.ConsentItem;

public final class ConsentTextProvider extends VendorListViewModel {
    public static final Companion Companion = new Companion();
    /**
     * Status values stored here are only read back through getConsentStatusValue; no logic in this
     * class interprets them.
     */
    private int consentStatus;
    private int legIntStatus;
    /**
     * Set only by setBulkActionEnabled; applyBulkConsent does not consult it.
     */
    private boolean bulkActionEnabled;

    /**
     * All four arguments go unchanged to the superclass, which owns the repository, translator and
     * config fields used below.
     */
    public ConsentTextProvider(io.didomi.sdk.config.ConfigLoader configurationRepository, EventDispatcher eventsRepository, VendorRepository vendorRepository, TextProvider languagesHelper) {
        super(configurationRepository, eventsRepository, vendorRepository, languagesHelper);
    }

    /**
     * Returns an empty string when no vendor is selected or it has no additional data processing,
     * otherwise the block from formatPurposes; the three sibling text getters below follow the
     * same pattern.
     */
    private final String getAdditionalPurposesText() {
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            return "";
        }
        Set<ConsentItem> additionalPurposes = this.repository.getAdditionalDataProcessing(selectedVendor);
        if (additionalPurposes.size() == 0) {
            return "";
        }
        // The set is copied into a list because Collections.sort in formatPurposes needs a List;
        // the repository's set is not reordered.
        return formatPurposes(new ArrayList(additionalPurposes));
    }

    private final String getConsentPurposesText() {
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            return "";
        }
        List<Purpose> consentPurposes = getConsentPurposes(selectedVendor);
        if (consentPurposes.size() == 0) {
            return "";
        }
        return formatPurposes(consentPurposes);
    }

    private final String getLegIntPurposesText() {
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            return "";
        }
        List<Purpose> legIntPurposes = getLegitimateInterestPurposes(selectedVendor);
        if (legIntPurposes.size() == 0) {
            return "";
        }
        return formatPurposes(legIntPurposes);
    }

    private final String getRequiredPurposesText() {
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            return "";
        }
        // Required purposes are the vendor's essential purposes, taken apart from the consent or legitimate-interest
        // lists, so a purpose can appear here independently of those sections.
        Set<Purpose> requiredPurposes = this.repository.getRequiredPurposes(selectedVendor);
        if (requiredPurposes.size() == 0) {
            return "";
        }
        return formatPurposes(new ArrayList(requiredPurposes));
    }

    /**
     * Maps enabled to 2 and disabled to 0 and applies that one value to both consent and
     * legitimate interest; unlike applyLegIntObjection and applyPurposeConsent, no persistChanges
     * call is made here.
     */
    public final void applyBulkConsent(boolean enabled) {
        int status = enabled ? 2 : 0;
        setAllConsent(status);
        setAllLegInt(status);
    }

    /**
     * The mapping runs opposite to applyPurposeConsent: objecting (true) stores 0 and withdrawing
     * the objection stores 2, and persistChanges is called only after the new status is set.
     */
    public final void applyLegIntObjection(boolean objected) {
        setLegIntObjection(objected ? 0 : 2);
        persistChanges();
    }

    /**
     * true stores 2 and false stores 0, then persistChanges follows the update.
     */
    public final void applyPurposeConsent(boolean granted) {
        setPurposesConsent(granted ? 2 : 0);
        persistChanges();
    }

    // Sorts the list in place, then writes each purpose as an upper-case title followed by its description.
    private final String formatPurposes(List<? extends ConsentItem> purposes) {
        StringBuilder sb = new StringBuilder();
        Collections.sort(purposes, new io.didomi.sdk.purpose.VendorComparator(this.translator));
        // For purposes A then B the output is a newline, A's upper-cased title, a blank line, A's
        // description, a newline, then the same for B, so entries are separated by a blank line;
        // an empty list yields an empty string.
        for (ConsentItem purpose : purposes) {
            sb.append("\n");
            String translation = this.translator.getTranslation(purpose.getName());
            // toUpperCase() with no argument uses the JVM default locale, so title casing follows
            // the device locale.
            String upperCase = translation.toUpperCase();
            sb.append(upperCase);
            sb.append("\n\n");
            sb.append(this.translator.getTranslation(purpose.getDescription()));
            sb.append("\n");
        }
        String text = sb.toString();
        return text;
    }

    /**
     * Returns null, not an empty string, when no vendor is selected, which differs from the
     * purpose-text getters; getConsentPurposesLabel and getLegitimateInterestText behave the same
     * way.
     */
    public final String getAdditionalPurposesLabel() {
        Set<ConsentItem> set;
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor != null) {
            set = this.repository.getAdditionalDataProcessing(selectedVendor);
        } else {
            set = null;
        }
        // Also catches a null result from the repository; an empty set is passed on to
        // formatDataProcessingNames rather than short-circuited.
        if (set == null) {
            return null;
        }
        TextProvider languagesHelper = this.translator;
        return TextFormatUtils.formatDataProcessingNames(languagesHelper, set);
    }

    public final boolean getBulkActionEnabled() {
        return this.bulkActionEnabled;
    }

    public final String getConsentPurposesLabel() {
        List<Purpose> list;
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor != null) {
            list = getConsentPurposes(selectedVendor);
        } else {
            list = null;
        }
        if (list == null) {
            return null;
        }
        TextProvider languagesHelper = this.translator;
        return TextFormatUtils.formatDataProcessingNames(languagesHelper, list);
    }

    public final int getConsentStatusValue() {
        return this.consentStatus;
    }

    public final int getLegIntStatus() {
        return this.legIntStatus;
    }

    /**
     * Produces the same kind of name list as getConsentPurposesLabel, from the legitimate-interest
     * purposes, not the block that getLegIntPurposesText builds.
     */
    public final String getLegitimateInterestText() {
        List<Purpose> list;
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor != null) {
            list = getLegitimateInterestPurposes(selectedVendor);
        } else {
            list = null;
        }
        if (list == null) {
            return null;
        }
        TextProvider languagesHelper = this.translator;
        return TextFormatUtils.formatDataProcessingNames(languagesHelper, list);
    }

    /**
     * Returns null when no vendor is selected or the vendor has no policy URL; otherwise encodes
     * the URL at the given size, and encoding failures reach the caller as WriterException.
     */
    public final Bitmap getPolicyQrCode(int size) throws WriterException {
        String str;
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            str = null;
        } else {
            str = selectedVendor.getPolicyUrl();
        }
        if (str == null) {
            return null;
        }
        return QrCodeBitmaps.Companion.createQrBitmap(str, size);
    }

    /**
     * Null when nothing is selected; otherwise the text comes entirely from the inherited
     * buildPartnersText.
     */
    public final String getPartnersText() {
        String str;
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            str = null;
        } else {
            str = buildPartnersText(selectedVendor);
        }
        return str;
    }

    /**
     * A null legalType throws NullPointerException at the switch; the default branch is reached
     * only if a constant is added to LegalType without a case here.
     */
    public final String getPurposesText(LegalType legalType) {
        switch (legalType) {
            case CONSENT:
                return getConsentPurposesText();
            case LEGINT:
                return getLegIntPurposesText();
            case ADDITIONAL:
                return getAdditionalPurposesText();
            case REQUIRED:
                return getRequiredPurposesText();
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Upper-cases whichever title the case picks, so REQUIRED, for example, resolves through
     * getRequiredTitle before conversion.
     */
    public final String getSectionTitle(LegalType legalType) {
        String consentTitle;
        switch (legalType) {
            case CONSENT:
                consentTitle = getConsentTitle();
                break;
            case LEGINT:
                consentTitle = getLegIntTitle();
                break;
            case ADDITIONAL:
                consentTitle = getAdditionalTitle();
                break;
            case REQUIRED:
                consentTitle = getRequiredTitle();
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        String upperCase = consentTitle.toUpperCase();
        return upperCase;
    }

    /**
     * The bitmap is a QR code of a fixed address, so only the size varies between calls.
     */
    public final Bitmap getIabLogo(int size) throws WriterException {
        return QrCodeBitmaps.Companion.createQrBitmap("https://iabtcf.com", size);
    }

    /**
     * Passes null to the repository to drop the current vendor selection.
     */
    public final void resetVendorSelection() {
        this.repository.setVendorSelection(null);
    }

    public final void setBulkActionEnabled(boolean enabled) {
        this.bulkActionEnabled = enabled;
    }

    public final void setConsentStatus(int status) {
        this.consentStatus = status;
    }

    public final void setLegIntStatus(int status) {
        this.legIntStatus = status;
    }

    public final String getBulkActionLabel() {
        // Read from remote configuration on every call, with bulk_action_on_vendors given as the
        // translation key alongside the configured content.
        String label = this.translator.getTextOrDefault(this.config.getRemoteConfig().getPreferences().getContent().getBulkActionOnVendors(), "bulk_action_on_vendors");
        return label;
    }

    /**
     * Section and screen titles are upper-cased like this, while plain labels such as
     * getConsentLabel are returned exactly as translated.
     */
    public final String getBulkActionSectionTitle() {
        String translatedText = this.translator.getTranslatedText("bulk_action_section_title");
        String upperCase = translatedText.toUpperCase();
        return upperCase;
    }

    public final String getSettingsTitle() {
        String translatedText = this.translator.getTranslatedText("settings");
        String upperCase = translatedText.toUpperCase();
        return upperCase;
    }

    public final String getConsentLabel() {
        String translatedText = this.translator.getTranslatedText("consent");
        return translatedText;
    }

    public final String getConsentOffLabel() {
        String translatedText = this.translator.getTranslatedText("consent_off");
        return translatedText;
    }

    public final String getConsentOnLabel() {
        String translatedText = this.translator.getTranslatedText("consent_on");
        return translatedText;
    }

    public final String getExternalLinkDescription() {
        // Fills the {url} placeholder with a fixed address, unlike getExternalLinkText, which uses
        // the selected vendor's policy URL under the same key.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("{url}", "https://iabtcf.com");
        String translatedText = this.translator.getTranslatedText("external_link_description", hashMap);
        return translatedText;
    }

    public final String getIabTransparencyButtonTitle() {
        String translatedText = this.translator.getTranslatedText("vendor_iab_transparency_button_title");
        return translatedText;
    }

    public final String getObjectToLegitimateInterestLabel() {
        String translatedText = this.translator.getTranslatedText("object_to_legitimate_interest");
        return translatedText;
    }

    public final String getObjectToLegitimateInterestOffLabel() {
        String translatedText = this.translator.getTranslatedText("object_to_legitimate_interest_status_off");
        return translatedText;
    }

    public final String getObjectToLegitimateInterestOnLabel() {
        String translatedText = this.translator.getTranslatedText("object_to_legitimate_interest_status_on");
        return translatedText;
    }

    public final String getPurposesOffLabel() {
        String translatedText = this.translator.getTranslatedText("purposes_off");
        return translatedText;
    }

    public final String getPurposesOnLabel() {
        String translatedText = this.translator.getTranslatedText("purposes_on");
        return translatedText;
    }

    public final String getExternalLinkText() {
        String str;
        Vendor selectedVendor = this.repository.getSelectedVendor();
        if (selectedVendor == null) {
            str = null;
        } else {
            str = selectedVendor.getPolicyUrl();
        }
        // No vendor or no policy URL gives an empty string here, not null as in getPolicyQrCode.
        if (str == null) {
            return "";
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("{url}", str);
        String translatedText = this.translator.getTranslatedText("external_link_description", hashMap);
        return translatedText;
    }

    /**
     * Uses the vendor argument rather than the selected vendor, so it works with no selection; a
     * null vendor throws NullPointerException at getName.
     */
    public final String getVendorPrivacyPolicyButtonTitle(Vendor vendor) {
        Map<String, String> hashMap = new HashMap<>();
        String name = vendor.getName();
        hashMap.put("{vendorName}", name);
        String translatedText = this.translator.getTranslatedText("vendor_privacy_policy_button_title", hashMap);
        return translatedText;
    }

    public final String getVendorPrivacyPolicyScreenTitle() {
        String translatedText = this.translator.getTranslatedText("vendor_privacy_policy_screen_title");
        String upperCase = translatedText.toUpperCase();
        return upperCase;
    }

    public final String getReadMoreLabel() {
        String translatedText = this.translator.getTranslatedText("read_more");
        return translatedText;
    }

    public final String getOurPartnersTitle() {
        String translatedText = this.translator.getTranslatedText("our_partners_title");
        String upperCase = translatedText.toUpperCase();
        return upperCase;
    }

    public final String getOurPartnersCustomLabel() {
        // Shares the our_partners_title key with getOurPartnersTitle but also passes the
        // configured view-our-partners content and is not upper-cased.
        String label = this.translator.getTextOrDefault(this.config.getRemoteConfig().getPreferences().getContent().getViewOurPartners(), "our_partners_title");
        return label;
    }

    public final boolean isVendorVisible(Vendor vendor) {
        // Visible only when both halves hold: the vendor is in the consent set or has no consent
        // purposes, and it is not in the essential set or has no legitimate-interest purposes. For
        // example, a vendor with consent purposes missing from the consent set is hidden, as is
        // one in the essential set that has legitimate-interest purposes.
        if ((kotlin.collections.CollectionsKt.contains(this.vendorStates.getConsentVendors(), vendor) || !hasConsentPurposes(vendor)) && (!kotlin.collections.CollectionsKt.contains(this.vendorStates.getEssentialVendors(), vendor) || !hasLegitimateInterestPurposes(vendor))) {
            return true;
        }
        return false;
    }

    /**
     * Has only a private constructor and no members, so the static Companion instance carries no
     * behavior.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
