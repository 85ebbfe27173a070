/*
 * Holds one vendor's device-storage disclosures with a cursor over them, and turns each disclosure
 * into translated display text. The constructor reads theme colors and the background once from
 * the remote config. setVendor must come before any method that reads the disclosure set, because
 * that field starts null. setPosition, nextDisclosure and previousDisclosure then move the cursor
 * and cache the disclosure at it. Label getters return translations for fixed keys, and subclasses
 * can override getDetailsText and getPurposesText to change the formatting.
 */
package app.legal;

import android.graphics.drawable.GradientDrawable;

import androidx.lifecycle.ViewModel;

import app.consent.helpers.AppNameHelper;
import app.consent.helpers.TextFormatUtils;
import app.consent3.DeviceStorageDisclosure;
import app.consent3.DeviceStorageDisclosures;
import utils.ThemeHelper;

import io.didomi.sdk.DateUtils;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.Purpose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.MapsKt;

public class DisclosureViewModel extends ViewModel {

    private final io.didomi.sdk.config.ConfigLoader configurationRepository;
    private final VendorRepository vendorRepository;
    private final TextProvider languagesHelper;
    /**
     * Null until setVendor; getDisclosureCount, getDisclosures, getDisclosureAt and setPosition
     * dereference it and throw NullPointerException before then.
     */
    private DeviceStorageDisclosures disclosureSet;
    /**
     * Not clamped to the list bounds; it starts at 0 while currentDisclosure stays null until the
     * first setPosition.
     */
    private int position;
    private int titleColor;
    private int accentColor;
    private GradientDrawable background;
    /**
     * Changed only by setPosition, so replacing the set through setVendor leaves it pointing at
     * the old disclosure until setPosition runs again.
     */
    private DeviceStorageDisclosure currentDisclosure;
    public String vendorName;

    public DisclosureViewModel(
        io.didomi.sdk.config.ConfigLoader configurationRepository,
        VendorRepository vendorRepository,
        TextProvider languagesHelper
    ) {
        this.configurationRepository = configurationRepository;
        this.vendorRepository = vendorRepository;
        this.languagesHelper = languagesHelper;

        // Read once here, so later remote config changes do not update these colors.
        io.didomi.sdk.config.SdkConfig.ThemeConfig theme = configurationRepository.getRemoteConfig().getTheme();
        applyTheme(theme);
    }

    private void applyTheme(io.didomi.sdk.config.SdkConfig.ThemeConfig theme) {
        titleColor = ThemeHelper.getTitleColor(theme);
        background = ThemeHelper.getBackground(theme);
        accentColor = ThemeHelper.getAccentColor(theme);
    }

    public final int getPosition() {
        return position;
    }

    public final int getTitleColor() {
        return titleColor;
    }

    /**
     * The switch is case-sensitive. "web" gives the "web_storage" text, while a null or unlisted
     * type such as "local" gives null rather than a translation.
     */
    public final String getStorageTypeLabel(DeviceStorageDisclosure disclosure) {
        String key = null;
        String type = disclosure.getType();
        if (type != null) {
            switch (type) {
                case "cookie":
                    key = "cookie_storage";
                    break;
                case "web":
                    key = "web_storage";
                    break;
                case "app":
                    key = "app_storage";
                    break;
            }
        }
        return key != null ? languagesHelper.getTranslatedText(key) : null;
    }

    public final String getTypeLabel() {
        String translation = languagesHelper.getTranslatedText("type");
        return translation;
    }

    public final String getVendorName() {
        return vendorName;
    }

    /**
     * There is no bound check. With three disclosures at position 2, this moves to 3 and
     * hasCurrentDisclosure becomes false; previousDisclosure from 0 likewise yields -1.
     */
    public final void nextDisclosure() {
        setPosition(position + 1);
    }

    public final void previousDisclosure() {
        setPosition(position - 1);
    }

    public final void setPosition(int value) {
        // The cached disclosure is the one found at this index when setPosition ran, looked up
        // before the position itself is stored.
        this.currentDisclosure = getDisclosureAt(value);
        this.position = value;
    }

    public final void setVendorName(String str) {
        this.vendorName = str;
    }

    /**
     * Neither position nor currentDisclosure is reset here; call setPosition afterward to point at
     * the new set.
     */
    public final void setVendor(String vendorName, DeviceStorageDisclosures disclosures) {
        setVendorName(vendorName);
        this.disclosureSet = disclosures;
    }

    public final boolean hasCurrentDisclosure() {
        return currentDisclosure != null;
    }

    public final String getHeaderText() {
        return AppNameHelper.resolveAppName(configurationRepository, languagesHelper);
    }

    /**
     * The base format is the domain, then the duration label for a positive max age, joined by ",
     * "; with neither, the result is an empty string. Example: a domain and 3600 seconds give the
     * domain, a comma, and DateUtils' label for 3600.
     */
    public String getDetailsText(DeviceStorageDisclosure disclosure) {
        List<String> lines = new ArrayList<>();

        String domain = disclosure.getDomain();
        if (domain != null && domain.length() > 0) {
            lines.add(domain);
        }

        final Number number = disclosure.getMaxAgeSeconds();
        Number maxAgeSeconds = null;
        // A zero or negative max age counts as absent.
        if (number != null && number.longValue() > 0) {
            maxAgeSeconds = number;
        }
        if (maxAgeSeconds != null) {
            String formattedDate = DateUtils.getDurationLabel(languagesHelper, maxAgeSeconds.longValue());
            lines.add(formattedDate);
        }

        return kotlin.collections.CollectionsKt.joinToString(lines, ", ", "", "", -1, "...", null);
    }

    public final String getVendorsDataStorageText() {
        // The vendor name fills the "{vendorName}" placeholder of the translated text.
        String translation = languagesHelper.getTranslatedText(
            "vendors_data_storage",
            MapsKt.mapOf(kotlin.TuplesKt.to("{vendorName}", getVendorName())));
        return translation;
    }

    public final int getDisclosureCount() {
        List<DeviceStorageDisclosure> disclosures = disclosureSet.getDisclosures();
        // A null list counts as zero disclosures.
        return disclosures != null ? disclosures.size() : 0;
    }

    public final List<DeviceStorageDisclosure> getDisclosures() {
        return disclosureSet.getDisclosures();
    }

    public final String getDomain(DeviceStorageDisclosure disclosure) {
        return disclosure.getDomain();
    }

    public final String getDomainLabel() {
        String translation = languagesHelper.getTranslatedText("domain");
        return translation;
    }

    public final String getExpirationText(DeviceStorageDisclosure disclosure) {
        final Long number = disclosure.getMaxAgeSeconds();
        Long maxAgeSeconds = null;
        if (number != null && number.longValue() > 0) {
            maxAgeSeconds = number;
        }
        // The same positivity rule as in getDetailsText applies: this returns null unless the max
        // age is above zero. Otherwise it returns the translated sentence with the duration label
        // in "{humanizedStorageDuration}".
        if (maxAgeSeconds == null) {
            return null;
        }

        String translation = languagesHelper.getTranslatedText(
            "period_after_data_is_stored",
            MapsKt.mapOf(kotlin.TuplesKt.to(
                "{humanizedStorageDuration}",
                DateUtils.getDurationLabel(
                    languagesHelper,
                    maxAgeSeconds.longValue()
                ))));

        return translation;
    }

    public final String getExpirationLabel() {
        String translation = languagesHelper.getTranslatedText("expiration");
        return translation;
    }

    public final DeviceStorageDisclosure getDisclosureAt(int index) {
        List<DeviceStorageDisclosure> disclosures = disclosureSet.getDisclosures();
        // getOrNull yields null for negative or too-large indices, so an out-of-range position
        // sets currentDisclosure to null instead of throwing.
        return disclosures != null ? kotlin.collections.CollectionsKt.getOrNull(disclosures, index) : null;
    }

    public final String getName(DeviceStorageDisclosure disclosure) {
        return disclosure.getIdentifier();
    }

    public final String getNameLabel() {
        String translation = languagesHelper.getTranslatedText("name");
        return translation;
    }

    public final String getNextStorageLabel() {
        String translation = languagesHelper.getTranslatedText("next_storage");
        return translation;
    }

    public final String getPreviousStorageLabel() {
        String translation = languagesHelper.getTranslatedText("previous_storage");
        return translation;
    }

    public String getPurposesText(DeviceStorageDisclosure disclosure) {
        List<String> purposeIds = disclosure.getPurposes();
        Collection<Purpose> purposes;
        // A null id list gives null, and ids the repository does not resolve are left out before
        // the names are formatted.
        if (purposeIds == null) {
            purposes = null;
        } else {
            purposes = new ArrayList<>();
            for (String purposeId : purposeIds) {
                Purpose purpose = vendorRepository.getPurpose(purposeId);
                if (purpose != null) {
                    purposes.add(purpose);
                }
            }
        }
        return purposes == null ? null :
            TextFormatUtils.formatDataProcessingNames(languagesHelper, purposes);
    }

    public final String getPurposesLabel() {
        String translation = languagesHelper.getTranslatedText("used_for_purposes");
        return translation;
    }

    public final GradientDrawable getBackground() {
        return background;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final DeviceStorageDisclosure getCurrentDisclosure() {
        return currentDisclosure;
    }
}
