package io.didomi.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.legal.VendorListViewModel;
import app.legal.VendorSelectionStore;
import ui.vendors.VendorsAdapter;

/**
 * The partners of the consent preferences: one tristate switch a vendor (agreed, undecided,
 * refused) and one for all of them, set from the stored choices; save stores the vendors' choices
 * with the purposes' choices unchanged, and closes. A vendor's row opens its details.
 */
public class PartnersDialogFragment extends DialogFragment implements VendorsAdapter.Listener {

    static final String TAG = "ConsentPartners";

    private RecyclerView list;
    private VendorListViewModel model;

    public static void show(FragmentManager fragmentManager) {
        new PartnersDialogFragment().show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Didomi consent = Didomi.getInstance();
        model = new VendorListViewModel(consent.getConfigurationRepository(), consent.getEventsRepository(),
                consent.getVendorRepository(), consent.getLanguagesHelper());
        ConsentToken token = consent.getChoicesManager().getConsentToken();
        VendorSelectionStore store = VendorSelectionStore.Companion.getInstance();
        store.clearAll();
        for (Vendor vendor : model.getVendors()) {
            if (token.getEnabledVendors().containsKey(vendor.getId())) store.getConsentVendors().add(vendor);
            if (token.getDisabledVendors().containsKey(vendor.getId())) store.getLegIntVendors().add(vendor);
            if (token.getEnabledLegitimateVendors().containsKey(vendor.getId())) store.getAdditionalVendors().add(vendor);
            if (token.getDisabledLegitimateVendors().containsKey(vendor.getId())) store.getEssentialVendors().add(vendor);
        }

        View root = inflater.inflate(R.layout.fragment_consent_partners, container, false);
        list = root.findViewById(R.id.consent_vendors_list);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(new VendorsAdapter(root.getContext(), model, this));
        Button save = root.findViewById(R.id.consent_vendors_save_button);
        save.setText(model.getSaveText());
        save.setOnClickListener(v -> {
            model.persistChanges();
            dismiss();
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onVendorEnabledChanged() {
        list.getAdapter().notifyDataSetChanged();
        VendorDetailDialogFragment.show(getParentFragmentManager(), model.getSelectedVendor().getValue());
    }

    @Override
    public void onVendorToggled() {
        list.getAdapter().notifyItemChanged(1);
    }

    @Override
    public void onBulkActionChanged() {
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUserInfoClicked() {
        UserInfoDialogFragment.show(getParentFragmentManager());
    }
}
