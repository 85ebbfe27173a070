package io.didomi.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.legal.LegalType;
import app.legal.VendorListViewModel;

/**
 * One partner's details, opened from its row in the partners: its privacy policy, the purposes it
 * asks consent for, those it claims a legitimate interest for, its features and how long it
 * stores data, and its device storage disclosures when it has some; on a TV, its legal pages.
 */
public class VendorDetailDialogFragment extends DialogFragment {

    static final String TAG = "ConsentVendorDetail";
    private static final String VENDOR_ID = "vendor_id";

    public static void show(FragmentManager fragmentManager, Vendor vendor) {
        VendorDetailDialogFragment fragment = new VendorDetailDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(VENDOR_ID, vendor.getId());
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Didomi consent = Didomi.getInstance();
        VendorListViewModel model = new VendorListViewModel(consent.getConfigurationRepository(), consent.getEventsRepository(),
                consent.getVendorRepository(), consent.getLanguagesHelper());
        String vendorId = requireArguments().getString(VENDOR_ID);
        Vendor vendor = null;
        for (Vendor each : model.getVendors()) {
            if (each.getId().equals(vendorId)) vendor = each;
        }
        View root = inflater.inflate(R.layout.fragment_consent_vendor_detail, container, false);
        ((TextView) root.findViewById(R.id.vendor_detail_title)).setText(vendor.getName());
        List<String> sections = new ArrayList<>();
        sections.add(model.getVendorDisclaimer(vendor));
        addSection(sections, model.getConsentPurposesDetails(vendor));
        addSection(sections, model.getLegitimateInterestPurposesDetails(vendor));
        if (model.hasVendorFeatures(vendor)) {
            sections.add(model.getFeaturesText(vendor));
        }
        if (model.hasStorageDisclosure(vendor)) {
            sections.add(model.getStorageDurationText(vendor));
        }
        ((TextView) root.findViewById(R.id.vendor_detail_text)).setText(String.join("\n\n", sections));
        Button storage = root.findViewById(R.id.vendor_detail_storage_button);
        storage.setText(model.getDeviceStorageText());
        Vendor shown = vendor;
        storage.setOnClickListener(v -> DisclosuresDialogFragment.show(getParentFragmentManager(), shown));
        // The disclosures are loaded (once) in the background; the button shows when the vendor has some.
        model.getAllVendorsEnabled().observe(this,
                loaded -> storage.setVisibility(model.hasVendorDeclarations(shown) ? View.VISIBLE : View.GONE));
        if (shown.isDeviceStorageLoaded()) {
            model.getAllVendorsEnabled().setValue(true);
        } else {
            model.enableVendorInBackground(shown);
        }
        if (consent.getContextHelper().isTv()) {
            ViewGroup pages = root.findViewById(R.id.vendor_detail_tv_pages);
            VendorRepository repository = consent.getVendorRepository();
            addTvLegalPage(pages, shown, model.hasConsentPurposes(shown), model.getConsentDataProcessingTitle(), LegalType.CONSENT);
            addTvLegalPage(pages, shown, model.hasLegitimateInterestPurposes(shown), model.getLegitimateInterestDataProcessingTitle(), LegalType.LEGINT);
            addTvLegalPage(pages, shown, !repository.getAdditionalDataProcessing(shown).isEmpty(), model.getAdditionalDataProcessingTitle(), LegalType.ADDITIONAL);
            addTvLegalPage(pages, shown, !repository.getRequiredPurposes(shown).isEmpty(), model.getEssentialPurposesTitle(), LegalType.REQUIRED);
        }
        return root;
    }

    /**
     * On a TV, a button for each legal basis the vendor has opens its TV legal page with the vendor selected.
     */
    private void addTvLegalPage(ViewGroup pages, Vendor vendor, boolean has, String title, LegalType legalType) {
        if (!has) {
            return;
        }
        Button button = new Button(pages.getContext());
        button.setText(title);
        button.setOnClickListener(v -> {
            Didomi.getInstance().getVendorRepository().setVendorSelection(vendor);
            TvVendorLegalFragment.show(getParentFragmentManager(), legalType);
        });
        pages.addView(button);
    }

    private static void addSection(List<String> sections, String[] labelAndText) {
        if (labelAndText != null) {
            sections.add(labelAndText[0] + "\n" + labelAndText[1]);
        }
    }
}
