/*
 * Presents one device-storage disclosure as labeled lines rather than the base class's short
 * comma-separated form. getDetailsText collects "label: value" pairs for name, storage type,
 * domain, expiration and purposes, skips the absent ones, and passes them to
 * TextFormatUtils.joinLines with a bullet. It gets the purposes from getPurposesText, which
 * resolves purpose ids through the vendor repository and sorts their translated names.
 * getDeviceStorageHeader reads the current disclosure held by the base class, so it depends on
 * setPosition having run.
 */
package app.legal;

import app.consent.helpers.TextFormatUtils;
import app.consent3.DeviceStorageDisclosure;

import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.Purpose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class DeviceDisclosureViewModel extends DisclosureViewModel {

    private final VendorRepository vendorRepository2;
    private final TextProvider languagesHelper2;

    public DeviceDisclosureViewModel(
        io.didomi.sdk.config.ConfigLoader configurationRepository,
        VendorRepository vendorRepository,
        TextProvider languagesHelper
    ) {
        super(configurationRepository, vendorRepository, languagesHelper);
        this.vendorRepository2 = vendorRepository;
        this.languagesHelper2 = languagesHelper;
    }

    public final String getDeviceStorageHeader() {
        String deviceStorage = languagesHelper2.getTranslation("device_storage");
        Locale locale = Locale.getDefault();
        // Uppercasing uses the device default locale, so the same translation can produce
        // different headers in different locales.
        String upper = deviceStorage.toUpperCase(locale);

        DeviceStorageDisclosure current = getCurrentDisclosure();
        // With no current disclosure, concatenating null gives the uppercased label followed by ":
        // null".
        return upper + ": " + (current == null ? null : current.getIdentifier());
    }

    @Override
    public String getDetailsText(DeviceStorageDisclosure disclosure) {
        List<String> lines = new ArrayList<>();

        String identifier = disclosure.getIdentifier();
        // A null or empty field produces no line at all, not a label with a blank value.
        if (identifier != null && identifier.length() > 0) {
            lines.add(languagesHelper2.getTranslatedText("name") + ": " + identifier);
        }

        String storageType = getStorageTypeLabel(disclosure);
        if (storageType != null && storageType.length() > 0) {
            lines.add(languagesHelper2.getTranslatedText("type") + ": " + storageType);
        }

        String domain = disclosure.getDomain();
        if (domain != null && domain.length() > 0) {
            lines.add(languagesHelper2.getTranslatedText("domain") + ": " + domain);
        }

        String expiration = getExpirationText(disclosure);
        // Only null is checked because getExpirationText returns null for a missing or
        // non-positive max age and a filled sentence otherwise.
        if (expiration != null) {
            lines.add(languagesHelper2.getTranslatedText("expiration") + ": " + expiration);
        }

        String purposes = getPurposesText(disclosure);
        if (purposes != null && purposes.length() > 0) {
            lines.add(languagesHelper2.getTranslatedText("used_for_purposes") + ": " + purposes);
        }

        return TextFormatUtils.joinLines(lines, "\u2022");
    }

    @Override
    public String getPurposesText(DeviceStorageDisclosure disclosure) {
        List<String> purposeIds = disclosure.getPurposes();
        ArrayList<Purpose> purposes;
        // A null id list yields null, while an empty list yields an empty string at the end;
        // getDetailsText drops both.
        if (purposeIds == null) {
            purposes = null;
        } else {
            purposes = new ArrayList<>();
            for (String purposeId : purposeIds) {
                Purpose purpose = vendorRepository2.getPurpose(purposeId);
                // Ids the repository cannot resolve are dropped silently.
                if (purpose != null) {
                    purposes.add(purpose);
                }
            }
        }
        if (purposes == null) {
            return null;
        }

        Collection<String> usePurposeTexts = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(purposes, 10));
        for (Purpose purpose : purposes) {
            String useText = languagesHelper2.getTranslation(purpose.getName());
            usePurposeTexts.add(useText);
        }

        // Sorting uses case-sensitive natural String order on the translated names, not the ids,
        // and limit -1 disables truncation. Example: "Measure" and "Ads" become "Ads, Measure".
        return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted(usePurposeTexts), ", ", "", "", -1, "...", null);
    }
}
