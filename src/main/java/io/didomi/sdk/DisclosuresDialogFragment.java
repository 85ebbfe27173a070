package io.didomi.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.legal.DeviceDisclosureViewModel;

/**
 * A partner's device storage disclosures, one at a time (its name, type, domain, expiration and
 * purposes), with previous and next; opened from the partner's details.
 */
public class DisclosuresDialogFragment extends DialogFragment {

    static final String TAG = "ConsentDisclosures";
    private static final String VENDOR_ID = "vendor_id";

    private DeviceDisclosureViewModel model;
    private View root;

    public static void show(FragmentManager fragmentManager, Vendor vendor) {
        DisclosuresDialogFragment fragment = new DisclosuresDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(VENDOR_ID, vendor.getId());
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Didomi consent = Didomi.getInstance();
        model = new DeviceDisclosureViewModel(consent.getConfigurationRepository(), consent.getVendorRepository(), consent.getLanguagesHelper());
        String vendorId = requireArguments().getString(VENDOR_ID);
        for (Vendor vendor : consent.getVendorRepository().getRequiredVendors()) {
            if (vendor.getId().equals(vendorId)) model.setVendor(vendor.getName(), vendor.getDeviceStorageDisclosures());
        }
        model.setPosition(0);
        root = inflater.inflate(R.layout.fragment_consent_disclosures, container, false);
        ((TextView) root.findViewById(R.id.disclosures_title)).setText(model.getVendorsDataStorageText());
        Button previous = root.findViewById(R.id.disclosures_previous_button);
        previous.setText(model.getPreviousStorageLabel());
        previous.setOnClickListener(v -> {
            model.previousDisclosure();
            showDisclosure();
        });
        Button next = root.findViewById(R.id.disclosures_next_button);
        next.setText(model.getNextStorageLabel());
        next.setOnClickListener(v -> {
            model.nextDisclosure();
            showDisclosure();
        });
        showDisclosure();
        return root;
    }

    private void showDisclosure() {
        ((TextView) root.findViewById(R.id.disclosures_header)).setText(model.getDeviceStorageHeader());
        ((TextView) root.findViewById(R.id.disclosures_text)).setText(model.getDetailsText(model.getCurrentDisclosure()));
        root.findViewById(R.id.disclosures_previous_button).setEnabled(model.getPosition() > 0);
        root.findViewById(R.id.disclosures_next_button).setEnabled(model.getPosition() < model.getDisclosureCount() - 1);
    }
}
