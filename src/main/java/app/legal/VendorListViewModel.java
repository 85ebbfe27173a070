/*
 * Holds the sorted vendor list and each vendor's consent and legitimate-interest choices for the
 * vendor screens and TV legal pages. The constructor copies the repository's required vendors,
 * sorts them by name, and reads the theme and IAB settings from the remote config once. Choices
 * live in four vendor sets of the VendorSelectionStore. Setters and the mark methods move vendors
 * between those sets. getVendorState and refreshVendorState read them back as 0 agreed, 1
 * undecided and 2 refused, and persistChanges passes copies of them to Didomi. The TV pages call
 * resetVendor first, which sets the selected vendor that setPurposesConsent and setLegIntObjection
 * then change.
 */
package app.legal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.consent3.ConsentItem;
import app.consent3.DeviceStorageDisclosures;

import exceptions.DataNotReadyException;

import events.AllVendorsAgreedEvent;
import events.AllVendorsDisagreedEvent;
import events.EventDispatcher;
import events.UiEvent;
import events.VendorAgreedEvent;
import events.VendorDisagreedEvent;

import app.consent.helpers.AppNameHelper;
import app.consent.helpers.TextFormatUtils;

import io.didomi.sdk.ConsentToken;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.DateUtils;
import io.didomi.sdk.R;
import io.didomi.sdk.BackgroundExecutor;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.config.ConfigLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import utils.ThemeHelper;

// Android View Model with simple use case logic for building a list of vendors
public class VendorListViewModel extends ViewModel {

    /**
     * Source of the remote config. Theme, IAB and TCF version checks and the notice texts are all
     * read through it.
     */
    protected ConfigLoader config;

    /**
     * Supplies the required vendors, purposes, features and the vendor selection used by
     * resetVendor.
     */
    protected VendorRepository repository;

    // Dispatches UI events
    private EventDispatcher eventDispatcher;

    // Text translator object
    protected TextProvider translator;

    // Local app styling variables
    private GradientDrawable buttonBackground;

    /**
     * This and the other style fields below are set only by applyStyle, which the constructor
     * calls once, so later theme changes are not picked up.
     */
    private int buttonTextColor;

    private int buttonCornerRadius;

    private boolean boldText;

    private int headerColor;

    /**
     * A private copy of the repository's required vendors, sorted by name in the constructor.
     * Every bulk operation (setAllConsent, setAllVendorsStates, allVendorsConsented and so on)
     * walks this list.
     */
    private List<Vendor> vendors;

    // Vendor states for this ViewModel
    protected VendorSelectionStore vendorStates = VendorSelectionStore.Companion.getInstance();

    /**
     * Set by resetVendor and read by setPurposesConsent and setLegIntObjection, so resetVendor
     * must run before either of them.
     */
    protected MutableLiveData<Vendor> selectedVendor = new MutableLiveData<>();

    /**
     * True only while refreshVendorState is setting its two LiveData values. Because setValue
     * notifies active observers synchronously, an observer can call isUpdatingVendor to tell these
     * refreshes apart from user changes.
     */
    private boolean updatingVendor = false;

    /**
     * Vendor state code (0, 1 or 2) of the vendor last passed to refreshVendorState.
     */
    private MutableLiveData<Integer> vendorConsentState = new MutableLiveData<>();

    /**
     * Legitimate-interest state of the vendor last refreshed: 0 when it is in the additional
     * vendors set, otherwise 2.
     */
    private MutableLiveData<Integer> vendorLegitimateInterestState = new MutableLiveData<>();

    /**
     * Written by resetVendor with the vendor's device-storage-loaded flag, and by enableVendor
     * from a background thread after loading.
     */
    private MutableLiveData<Boolean> allVendorsEnabled = new MutableLiveData<>();

    /**
     * TV consent status of the selected vendor. It uses the inverted scale described at
     * getConsentStatus, so status 2 corresponds to vendor state 0.
     */
    private final MutableLiveData<Integer> consentStatus = new MutableLiveData<>();

    /**
     * TV legitimate-interest status of the selected vendor: 2 when it is in the additional vendors
     * set, 0 otherwise.
     */
    private final MutableLiveData<Integer> legitimateInterestStatus = new MutableLiveData<>();

    // Whether the IAB framework was activated at the config level
    private boolean iabEnabled;

    // Whether any vendor has a consent or legitimate interest purpose
    private Boolean anyVendorWithOptionsCache;

    public VendorListViewModel(ConfigLoader config,
                               EventDispatcher eventDispatcher,
                               VendorRepository repository,
                               TextProvider translator) {
        this.config = config;
        this.repository = repository;
        this.eventDispatcher = eventDispatcher;
        this.translator = translator;

        // The list is copied so that sorting it leaves the repository's collection untouched.
        this.vendors = new ArrayList<>(this.repository.getRequiredVendors());
        // Sorts by name, ignoring case, so "acme" and "Acme" compare as equal and keep their
        // relative order.
        Collections.sort(this.vendors, (vendor1, vendor2) -> compareVendorsByName(vendor1, vendor2));

        applyStyle(config.getRemoteConfig().getTheme());

        // Read once here. buildVendorName and getVendorDisclaimer use this snapshot, while
        // isIabFrameworkEnabled re-reads the config on each call.
        iabEnabled = config.getRemoteConfig()
                .getApp()
                .getVendors()
                .getIab()
                .isEnabled();
    }

    /**
     * Orders vendors by name without regard to case. It is used only by the constructor's sort.
     */
    private static int compareVendorsByName(Vendor vendor1, Vendor vendor2) {
        return vendor1.getName().compareToIgnoreCase(vendor2.getName());
    }

    /**
     * Runs on the BackgroundExecutor thread (see enableVendorInBackground), so it uses postValue
     * rather than setValue.
     */
    private void enableVendor(Vendor vendor) {
        config.loadVendorDeviceStorage(vendor);
        allVendorsEnabled.postValue(true);
    }

    private void applyStyle(io.didomi.sdk.config.SdkConfig.ThemeConfig themeConfig) {
        this.buttonBackground = ThemeHelper.getButtonBackground(themeConfig);
        this.buttonTextColor = ThemeHelper.getButtonTextColor(themeConfig);
        this.buttonCornerRadius = ThemeHelper.getButtonCornerRadius(themeConfig);
        this.boldText = ThemeHelper.isBoldText(themeConfig);
        this.headerColor = ThemeHelper.getHeaderColor(themeConfig);
    }

    /**
     * Stops at the first vendor with any purpose. With TCF v2 off, hasConsentPurposes is true for
     * every vendor, so any non-empty list yields true.
     */
    private boolean computeAnyVendorWithOptions() {
        for (Vendor vendor : this.vendors) {
            if (hasAnyPurpose(vendor)) {
                return true;
            }
        }

        return false;
    }

    public String getDeviceStorageText() {
        return this.translator.getTranslation("device_storage");
    }

    /**
     * Formats the names of all purposes the repository links to this vendor.
     */
    public String getPurposesText(Vendor vendor) {
        Set<Purpose> purposes = this.repository.getPurposes(vendor);
        return TextFormatUtils.formatDataProcessingNames(this.translator, purposes);
    }

    public String getRequiredDataProcessingText() {
        return this.translator.getTranslation("required_data_processing");
    }

    public GradientDrawable getButtonBackground() {
        return this.buttonBackground;
    }

    public int getButtonTextColor() {
        return this.buttonTextColor;
    }

    public boolean isBoldText() {
        return boldText;
    }

    /**
     * Resolves the vendor's legitimate-interest purpose ids. Ids the repository cannot resolve are
     * skipped, so the result can be shorter than the id list.
     */
    protected List<Purpose> getLegitimateInterestPurposes(Vendor vendor) {
        List<Purpose> legitimateInterestPurposes = new ArrayList<>();
        for (String purposeId : vendor.getLegIntPurposeIds()) {
            Purpose p = findPurpose(purposeId);
            if (p != null) {
                legitimateInterestPurposes.add(p);
            }
        }
        return legitimateInterestPurposes;
    }

    /**
     * Returns null when no legitimate-interest purpose resolves, and otherwise a two-element array
     * of the label and the joined purpose names.
     */
    public String[] getLegitimateInterestPurposesDetails(Vendor vendor) {
        List<Purpose> legitimateInterestPurposes = getLegitimateInterestPurposes(vendor);
        if (legitimateInterestPurposes.size() == 0) {
            return null;
        }
        String text = TextFormatUtils.formatDataProcessingNames(this.translator, legitimateInterestPurposes);
        return new String[]{getLegitimateInterestLabel(), text};
    }

    public String getLegitimateInterestLabel() {
        return this.translator.getTranslation("data_processing_based_legitimate_interest");
    }

    public int getButtonCornerRadius() {
        return this.buttonCornerRadius;
    }

    /**
     * Chooses the IAB disclaimer only when the vendor is an IAB vendor and IAB was enabled at
     * construction. Only that variant gets the {IABPolicyUrl} placeholder, which is filled with a
     * fixed link.
     */
    public String getVendorDisclaimer(Vendor vendor) {
        boolean displayIABDisclaimer = vendor.isIabVendor() && this.iabEnabled;
        String resourceKey = displayIABDisclaimer ? "iab_vendor_disclaimer" : "non_iab_vendor_disclaimer";
        Map<String, String> replacements = new HashMap<>();
        replacements.put("{name}", vendor.getName());
        replacements.put("{policyUrl}", vendor.getPolicyUrl());
        if (displayIABDisclaimer) {
            replacements.put("{IABPolicyUrl}", "https://iabeurope.eu/transparency-consent-framework/");
        }
        return this.translator.getTranslatedText(resourceKey, replacements);
    }

    /**
     * May return null for an unknown id. Both purpose-list builders check for that.
     */
    protected Purpose findPurpose(String id) {
        return this.repository.getPurpose(id);
    }

    public String getSaveText() {
        return this.translator.getTranslation("save_11a80ec3");
    }

    public MutableLiveData<Vendor> getSelectedVendor() {
        return selectedVendor;
    }

    public MutableLiveData<Integer> getVendorConsentState() {
        return vendorConsentState;
    }

    public MutableLiveData<Boolean> getAllVendorsEnabled() {
        return allVendorsEnabled;
    }

    public MutableLiveData<Integer> getVendorLegitimateInterestState() {
        return vendorLegitimateInterestState;
    }

    /**
     * Takes the localized preferences notice text from the remote config and parses it as HTML
     * into a Spanned.
     */
    public Spanned getNoticeHtml() {
        return Html.fromHtml(this.translator.getLocalizedText(this.config.getRemoteConfig().getPreferences().getContent().getText()));
    }

    /**
     * Same as getNoticeHtml, but for the vendors variant of the preferences text.
     */
    public Spanned getPrivacyNoticeHtml() {
        return Html.fromHtml(this.translator.getLocalizedText(this.config.getRemoteConfig().getPreferences().getContent().getTextVendors()));
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public String getSelectPartnersText() {
        return this.translator.getTranslation("select_partners");
    }

    // Special method for building the IAB label
    public CharSequence buildVendorName(Context context, Vendor vendor, Bitmap defaultBitmap, Bitmap overlayBitmap) {
        String vendorName = vendor.getName();

        // Should we display the IAB logo too?
        if (vendor.isIabVendor() && this.iabEnabled) {

            // Build string with placeholder for logo
            String beforeLogo = context.getResources().getString(R.string.consent_iab_tag_placeholder);
            // The text is the vendor name, a space, then the placeholder. For the name "Acme"
            // (length 4), the space sits at index 4 and the placeholder starts at index 5.
            SpannableString str = new SpannableString(vendorName + " " + beforeLogo);

            // Replace the placeholders with the bitmaps to display the TCF logo
            Bitmap defaultIcon = defaultBitmap;
            Bitmap overlayIcon = overlayBitmap;
            // The first image replaces only the single space after the name, covering the range
            // [name length, name length + 1).
            str.setSpan(new ImageSpan(context, defaultIcon), vendorName.length(), vendorName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second image covers the whole placeholder, from just after that space to the end
            // of the string.
            str.setSpan(new ImageSpan(context, overlayIcon), vendorName.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return str;
        }

        return vendorName;
    }

    /**
     * Returns 2 unless the vendor is outside the legIntVendors set with consent purposes, or is
     * inside the additional vendors set with legitimate-interest purposes. Otherwise it returns 1
     * when a purpose type is still not granted, and 0 when all are. Example: a consent-only vendor
     * in no set gives 1; in consentVendors it gives 0; in legIntVendors it gives 2.
     */
    public int getVendorState(Vendor vendor) {

        int vendorState;
        if ((!vendorStates.getLegIntVendors().contains(vendor) && hasConsentPurposes(vendor)) ||
                (vendorStates.getAdditionalVendors().contains(vendor) && hasLegitimateInterestPurposes(vendor))) {
            if ((!vendorStates.getConsentVendors().contains(vendor) && hasConsentPurposes(vendor)) ||
                    (!vendorStates.getAdditionalVendors().contains(vendor) && hasLegitimateInterestPurposes(vendor))) {
                vendorState = 1;
            } else {
                vendorState = 0;
            }
        } else {
            vendorState = 2;
        }
        return vendorState;
    }

    /**
     * Consent codes: 0 consents and dispatches VendorAgreedEvent; 1 removes the vendor from both
     * consent sets without an event; 2 rejects and dispatches VendorDisagreedEvent. Any other
     * value does nothing.
     */
    public void setVendorConsent(Vendor vendor, int vendorState) {

        UiEvent eventToDispatch = null;

        switch (vendorState) {
            case 0:
                eventToDispatch = new VendorAgreedEvent(vendor.getId());
                markVendorConsented(vendor);
                break;
            case 1:
                clearVendorConsent(vendor);
                break;
            case 2:
                eventToDispatch = new VendorDisagreedEvent(vendor.getId());
                markVendorRejected(vendor);
                break;
        }

        if (eventToDispatch != null) {
            dispatchEvent(eventToDispatch);
        }
    }

    /**
     * Only codes 0 and 2 act. Code 1 or any other value leaves the sets unchanged and dispatches
     * nothing.
     */
    public void setVendorLegitimateInterest(Vendor vendor, int vendorState) {

        UiEvent eventToDispatch = null;

        switch (vendorState) {
            case 0:
                eventToDispatch = new VendorAgreedEvent(vendor.getId());
                markVendorLegitimateInterest(vendor);
                break;
            case 2:
                eventToDispatch = new VendorDisagreedEvent(vendor.getId());
                markVendorLegitimateInterestRejected(vendor);
                break;
        }

        if (eventToDispatch != null) {
            dispatchEvent(eventToDispatch);
        }
    }

    /**
     * A LiveData with no value yet counts as false.
     */
    public boolean isAllVendorsEnabled() {
        Boolean value = allVendorsEnabled.getValue();
        return value != null && value;
    }

    public void refreshVendorState(Vendor vendor) {
        updatingVendor = true;

        // Legitimate interest maps to 0 when the vendor is in the additional vendors set,
        // otherwise 2.
        postVendorLegitimateInterestState(vendorStates.getAdditionalVendors().contains(vendor) ? 0 : 2);

        // Consent maps to 0 when the vendor is in consentVendors, 2 when it is in legIntVendors,
        // and 1 when it is in neither.
        postVendorConsentState(vendorStates.getConsentVendors().contains(vendor) ? 0 : (vendorStates.getLegIntVendors().contains(vendor) ? 2 : 1));

        // Reset only after both setValue calls, which deliver to observers before returning.
        updatingVendor = false;
    }

    public boolean isUpdatingVendor() {
        return updatingVendor;
    }

    public void enableVendorInBackground(Vendor vendor) {
        BackgroundExecutor.getInstance().execute(() -> enableVendor(vendor));
    }

    /**
     * Dispatches AllVendorsAgreedEvent for 0, AllVendorsDisagreedEvent for 2, and nothing for
     * other values. It does not touch the vendor sets; setAllVendorsStates does that. The
     * vendor-changed notification fires for every state.
     */
    public void setAllVendorsState(int state) {
        UiEvent event = null;
        if (state == 0) {
            event = new AllVendorsAgreedEvent();
        } else if (state == 2) {
            event = new AllVendorsDisagreedEvent();
        }

        if (event != null) {
            dispatchEvent(event);
        }

        notifyVendorChanged();
    }

    /**
     * Applies one code to both purpose types, touching only the types the vendor has, then
     * dispatches at most one event.
     */
    public void setVendorState(Vendor vendor, int state) {
        UiEvent event = null;

        switch (state) {
            case 0:
                if (hasConsentPurposes(vendor)) {
                    markVendorConsented(vendor);
                }
                if (hasLegitimateInterestPurposes(vendor)) {
                    markVendorLegitimateInterest(vendor);
                }
                event = new VendorAgreedEvent(vendor.getId());
                break;
            case 1:
                // Case 1 clears consent but rejects legitimate interest. It dispatches
                // VendorDisagreedEvent only for a vendor with legitimate-interest purposes and no
                // consent purposes. A vendor with both gets no event, and a vendor with neither is
                // left unchanged.
                boolean hasConsentedVendor = hasConsentPurposes(vendor);
                if (hasConsentedVendor) {
                    clearVendorConsent(vendor);
                }

                if (!hasLegitimateInterestPurposes(vendor)) {
                    break;
                }

                markVendorLegitimateInterestRejected(vendor);
                if (hasConsentedVendor) {
                    break;
                }

                event = new VendorDisagreedEvent(vendor.getId());
                break;
            case 2:
                if (hasConsentPurposes(vendor)) {
                    markVendorRejected(vendor);
                }
                if (hasLegitimateInterestPurposes(vendor)) {
                    markVendorLegitimateInterestRejected(vendor);
                }

                event = new VendorDisagreedEvent(vendor.getId());
                break;
        }

        if (event != null) {
            dispatchEvent(event);
        }
    }

    /**
     * If the SDK is not ready, the exception is printed and swallowed, so the vendor-changed event
     * is simply not sent.
     */
    public void notifyVendorChanged() {
        try {
            Didomi.getInstance().getEventsRepository().triggerUIActionVendorChangedEvent();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also selects the vendor in the repository and sets its TV statuses from the vendor states
     * (consent 0 agreed, 1 undecided, 2 refused; legitimate interest 0 enabled, 2 not).
     */
    public void resetVendor(Vendor vendor) {
        selectedVendor.setValue(vendor);
        // Device storage counts as enabled only if the vendor's device storage has already been
        // loaded.
        allVendorsEnabled.setValue(vendor.isDeviceStorageLoaded());
        repository.setVendorSelection(vendor);
        // The same consent mapping as refreshVendorState, then inverted. Example: a vendor in
        // legIntVendors has state 2, so the consent status becomes 0.
        int consentState = vendorStates.getConsentVendors().contains(vendor) ? 0 : (vendorStates.getLegIntVendors().contains(vendor) ? 2 : 1);
        consentStatus.setValue(2 - consentState);
        // Legitimate interest becomes 2 when the vendor is in the additional vendors set,
        // otherwise 0.
        legitimateInterestStatus.setValue(2 - (vendorStates.getAdditionalVendors().contains(vendor) ? 0 : 2));
    }

    // The TV legal pages' statuses of the selected vendor: 2 on, 0 off, 1 undecided consent, the
    // opposite of the vendor states (a TV status s is the vendor state 2 - s).
    public MutableLiveData<Integer> getConsentStatus() {
        return consentStatus;
    }

    public MutableLiveData<Integer> getLegitimateInterestStatus() {
        return legitimateInterestStatus;
    }

    /**
     * Converts the TV status to a vendor state (status 2 becomes state 0) and applies it before
     * publishing the new status. Requires resetVendor to have set the selected vendor.
     */
    public void setPurposesConsent(int status) {
        setVendorConsent(selectedVendor.getValue(), 2 - status);
        consentStatus.setValue(status);
    }

    /**
     * Status 1 maps to state 1, which setVendorLegitimateInterest ignores, so only the published
     * status changes.
     */
    public void setLegIntObjection(int status) {
        setVendorLegitimateInterest(selectedVendor.getValue(), 2 - status);
        legitimateInterestStatus.setValue(status);
    }

    /**
     * Skips vendors without consent purposes, dispatches one event per changed vendor, and does
     * not send the vendor-changed notification.
     */
    public void setAllConsent(int status) {
        for (Vendor vendor : vendors) {
            if (hasConsentPurposes(vendor)) {
                setVendorConsent(vendor, 2 - status);
            }
        }
    }

    /**
     * Applies only to vendors with legitimate-interest purposes. Status 1 changes no sets because
     * state 1 is ignored.
     */
    public void setAllLegInt(int status) {
        for (Vendor vendor : vendors) {
            if (hasLegitimateInterestPurposes(vendor)) {
                setVendorLegitimateInterest(vendor, 2 - status);
            }
        }
    }

    /**
     * Stores the vendors' choices with the purposes' stored choices unchanged.
     */
    public void persistChanges() {
        Didomi consent = Didomi.getInstance();
        ConsentToken token = consent.getChoicesManager().getConsentToken();
        // New sets are built here from the token's purpose maps and from the four vendor sets, so
        // the values passed reflect the state at this moment.
        consent.setUserStatus(new HashSet<>(token.getEnabledPurposes().values()), new HashSet<>(token.getDisabledPurposes().values()),
                new HashSet<>(token.getEnabledLegitimatePurposes().values()), new HashSet<>(token.getDisabledLegitimatePurposes().values()),
                new HashSet<>(vendorStates.getConsentVendors()), new HashSet<>(vendorStates.getLegIntVendors()),
                new HashSet<>(vendorStates.getAdditionalVendors()), new HashSet<>(vendorStates.getEssentialVendors()), true);
    }

    /**
     * The names of the essential purposes the vendor uses.
     */
    public String buildPartnersText(Vendor vendor) {
        // Only the purposes the repository marks as required for this vendor are formatted.
        return TextFormatUtils.formatDataProcessingNames(this.translator, repository.getRequiredPurposes(vendor));
    }

    public String getConsentDataProcessingTitle() {
        return this.translator.getTranslation("data_processing_based_consent");
    }

    public String getLegitimateInterestDataProcessingTitle() {
        return this.translator.getTranslation("data_processing_based_legitimate_interest");
    }

    public String getAdditionalDataProcessingTitle() {
        return this.translator.getTranslation("additional_data_processing");
    }

    public String getEssentialPurposesTitle() {
        return this.translator.getTranslation("required_data_processing");
    }

    protected String getConsentTitle() {
        return getConsentDataProcessingTitle();
    }

    protected String getLegIntTitle() {
        return getLegitimateInterestDataProcessingTitle();
    }

    protected String getAdditionalTitle() {
        return getAdditionalDataProcessingTitle();
    }

    protected String getRequiredTitle() {
        return getEssentialPurposesTitle();
    }

    /**
     * Despite its name, this uses setValue, so it delivers synchronously and must be called on the
     * main thread.
     */
    public void postVendorConsentState(Integer value) {
        vendorConsentState.setValue(value);
    }

    public void postVendorLegitimateInterestState(Integer value) {
        vendorLegitimateInterestState.setValue(value);
    }

    /**
     * A zero max age still counts, because only a null value means no cookie duration was
     * declared.
     */
    public boolean hasStorageDisclosure(Vendor vendor) {
        return vendor.getCookieMaxAgeSeconds() != null || vendor.usesNonCookieAccess();
    }

    /**
     * False when the disclosures object or its list is null, or when the list is empty.
     */
    public boolean hasVendorDeclarations(Vendor vendor) {
        DeviceStorageDisclosures storageDeclarations = vendor.getDeviceStorageDisclosures();

        return storageDeclarations != null &&
                storageDeclarations.getDisclosures() != null &&
                !storageDeclarations.getDisclosures().isEmpty();
    }

    /**
     * True only if every vendor with consent purposes is in consentVendors and every vendor with
     * legitimate-interest purposes is in the additional vendors set. An empty vendor list gives
     * true.
     */
    public boolean allVendorsConsented() {
        for (Vendor vendor : this.vendors) {
            if ((hasConsentPurposes(vendor) && !vendorStates.getConsentVendors().contains(vendor)) ||
                    (hasLegitimateInterestPurposes(vendor) && !vendorStates.getAdditionalVendors().contains(vendor))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Computed on the first call and cached for the ViewModel's lifetime, so later config changes
     * are not reflected.
     */
    public boolean isAnyVendorWithOptions() {
        if (anyVendorWithOptionsCache == null) {
            anyVendorWithOptionsCache = computeAnyVendorWithOptions();
        }
        return anyVendorWithOptionsCache;
    }

    /**
     * True only if every consent-purpose vendor is in legIntVendors and no legitimate-interest
     * vendor is in the additional vendors set. An empty vendor list gives true, so this and
     * allVendorsConsented can both be true.
     */
    public boolean allVendorsRejected() {
        for (Vendor vendor : this.vendors) {
            if ((hasConsentPurposes(vendor) && !vendorStates.getLegIntVendors().contains(vendor)) ||
                    (hasLegitimateInterestPurposes(vendor) && vendorStates.getAdditionalVendors().contains(vendor))) {
                return false;
            }
        }

        return true;
    }

    public boolean hasConsentPurposes(Vendor vendor) {
        // When TCF is not enabled, we assume the vendor only has consent purposes
        return !isGdprTcfV2Enabled() || !vendor.getPurposeIds().isEmpty();
    }

    /**
     * Moves the vendor from legIntVendors to consentVendors. markVendorRejected does the reverse,
     * so these two never leave a vendor in both sets.
     */
    public void markVendorConsented(Vendor vendor) {
        vendorStates.getLegIntVendors().remove(vendor);
        vendorStates.getConsentVendors().add(vendor);
    }

    /**
     * Always false unless the config matches TCF version 2, so without TCF v2 every vendor is
     * treated as consent-only.
     */
    public boolean hasLegitimateInterestPurposes(Vendor vendor) {
        return isGdprTcfV2Enabled() && !vendor.getLegIntPurposeIds().isEmpty();
    }

    /**
     * Moves the vendor from the essential vendors set to the additional vendors set.
     * markVendorLegitimateInterestRejected does the reverse.
     */
    public void markVendorLegitimateInterest(Vendor vendor) {
        vendorStates.getEssentialVendors().remove(vendor);
        vendorStates.getAdditionalVendors().add(vendor);
    }

    public boolean hasAnyPurpose(Vendor vendor) {
        return hasConsentPurposes(vendor) || hasLegitimateInterestPurposes(vendor);
    }

    public void markVendorRejected(Vendor vendor) {
        vendorStates.getLegIntVendors().add(vendor);
        vendorStates.getConsentVendors().remove(vendor);
    }

    public boolean isIabFrameworkEnabled() {
        return this.config.getRemoteConfig().getApp().getVendors().getIab().isEnabled();
    }

    public void markVendorLegitimateInterestRejected(Vendor vendor) {
        vendorStates.getAdditionalVendors().remove(vendor);
        vendorStates.getEssentialVendors().add(vendor);
    }

    /**
     * Checks the config loader's own IAB v2 flag rather than isGdprTcfV2Enabled, then whether the
     * repository lists any features for the vendor.
     */
    public boolean hasVendorFeatures(Vendor vendor) {
        return config.isIabV2Enabled() && repository.getFeatures(vendor).size() > 0;
    }

    public String getFeaturesText(Vendor vendor) {
        Set<ConsentItem> featureItems = repository.getFeatures(vendor);
        return TextFormatUtils.formatDataProcessingNames(this.translator, featureItems);
    }

    public boolean hasCustomPurposes(Vendor vendor) {
        return !vendor.getCustomPurposeIds().isEmpty();
    }

    public String getAdditionalDataProcessingText() {
        return this.translator.getTranslation("additional_data_processing");
    }

    public boolean isGdprTcfV2Enabled() {
        return this.config.getRemoteConfig().getApp().getVendors().getIab().matchesVersion(2);
    }

    public List<Vendor> getVendors() {
        return vendors;
    }

    public void dispatchEvent(UiEvent eventToDispatch) {
        eventDispatcher.dispatch(eventToDispatch);
    }

    /**
     * With 12 vendors, this gives the "all_partners" translation followed by " (12)".
     */
    public String getAllPartnersText() {
        return this.translator.getTranslation("all_partners") + " (" + vendors.size() + ")";
    }

    /**
     * Leaves the vendor in neither consent set, which getVendorState reports as 1 for a
     * consent-purpose vendor.
     */
    public void clearVendorConsent(Vendor vendor) {
        vendorStates.getLegIntVendors().remove(vendor);
        vendorStates.getConsentVendors().remove(vendor);
    }

    public String getPolicyText() {
        return AppNameHelper.resolveAppName(this.config, this.translator);
    }

    /**
     * Rebuilds all four sets from scratch, so vendors outside the list lose their choices too.
     * Consent goes to consentVendors for 0 and to legIntVendors for 2, and state 1 leaves it
     * unset. Legitimate interest goes to the additional vendors set only for 0, and to the
     * essential vendors set for any other state. No event is dispatched.
     */
    public void setAllVendorsStates(int state) {
        // Clear all vendor states
        vendorStates.getLegIntVendors().clear();
        vendorStates.getConsentVendors().clear();
        vendorStates.getEssentialVendors().clear();
        vendorStates.getAdditionalVendors().clear();

        // Update vendor states based on enabled state
        for (Vendor vendor : vendors) {
            Set<Vendor> vendorSet = null;

            if (hasConsentPurposes(vendor)) {
                if (state == 0) {
                    vendorSet = vendorStates.getConsentVendors();
                    vendorSet.add(vendor);
                } else if (state == 2) {
                    vendorSet = vendorStates.getLegIntVendors();
                    vendorSet.add(vendor);
                }
            }

            if (hasLegitimateInterestPurposes(vendor)) {
                vendorSet = (state == 0) ? vendorStates.getAdditionalVendors() : vendorStates.getEssentialVendors();
                vendorSet.add(vendor);
            }
        }
    }

    /**
     * Returns null when none of the vendor's consent purpose ids resolve. Otherwise it returns the
     * consent label and the joined names.
     */
    public String[] getConsentPurposesDetails(Vendor vendor) {
        List<Purpose> consentPurposes = getConsentPurposes(vendor);
        if (consentPurposes.size() == 0) {
            return null;
        }
        String text = TextFormatUtils.formatDataProcessingNames(this.translator, consentPurposes);
        return new String[]{getConsentLabel(), text};
    }

    public String getConsentLabel() {
        return this.translator.getTranslation("data_processing_based_consent");
    }

    /**
     * Ids the repository cannot resolve are dropped, as in getLegitimateInterestPurposes.
     */
    protected List<Purpose> getConsentPurposes(Vendor vendor) {
        List<Purpose> consentPurposes = new ArrayList<>();
        for (String purposeId : vendor.getPurposeIds()) {
            Purpose p = findPurpose(purposeId);
            if (p != null) {
                consentPurposes.add(p);
            }
        }
        return consentPurposes;
    }

    public String getStorageDurationText(Vendor vendor) {
        Map<String, String> replacements = new HashMap<>();

        replacements.put("{vendorName}", vendor.getName());

        // Other means of storage?
        String otherStorageText = null;

        if (vendor.usesNonCookieAccess()) {
            otherStorageText = this.translator.getTranslatedText("other_means_of_storage");
        }

        // Vendor has no stated storage time (even though other means of storage may be allowed)
        Long storageDuration = vendor.getCookieMaxAgeSeconds();
        // With no duration, the result is just the other-storage text, which is null when
        // vendor.usesNonCookieAccess() is false.
        if (storageDuration == null) {
            return otherStorageText;
        }

        // Vendor stores data for a known duration
        String storageText;
        // Any positive duration is turned into a duration label and gets a trailing period. Zero
        // or a negative value falls through to the browsing-session text.
        if (storageDuration > 0L) {
            String durationText = DateUtils.getDurationLabel(this.translator, storageDuration);
            replacements.put("{humanizedStorageDuration}", durationText);
            storageText = this.translator.getTranslatedText("vendor_storage_duration", replacements) + ".";
        } else {  // Vendor stores data for the duration of the browsing session
            storageText = this.translator.getTranslatedText("browsing_session_storage_duration", replacements);
        }

        // Merge storage text + other means of storage
        if (otherStorageText != null) {
            // Joins the two texts with a single space. For example, a positive duration plus
            // non-cookie access gives the duration sentence, then a space, then the other-storage
            // text.
            return String.format("%s %s", storageText, otherStorageText);
        }
        return storageText;
    }

}
