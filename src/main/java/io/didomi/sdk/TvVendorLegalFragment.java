package io.didomi.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.legal.AdditionalPurposeFragment;
import app.legal.ConsentTextProvider;
import app.legal.EssentialPurposeFragment;
import app.legal.LegalType;
import app.legal.LegitimateInterestPurposeFragment;
import app.legal.VendorConsentFragment;
import app.legal.VendorDetailsAdapter;
import io.didomi.sdk.switchlibrary.RMSwitch;

/**
 * A TV page of one legal basis of the vendor selected in the repository: a title, the purposes
 * as a description, a row with a switch or a checkbox, then the purposes' details. Pages set the
 * texts (u3 title, t3 description) and the row (s3) of their legal type (b3) through the views
 * X2 row, Y2 status, Z2 switch, a3 label, c3 title, d3 checkbox, f3 description, g3 details,
 * h3 root and the model e3.
 */
public abstract class TvVendorLegalFragment extends DialogFragment {

    static final String TAG = "ConsentTvVendorLegal";

    private ConsentTextProvider model;
    private View root;

    public static void show(FragmentManager fragmentManager, LegalType legalType) {
        TvVendorLegalFragment page;
        switch (legalType) {
            case CONSENT:
                page = new VendorConsentFragment();
                break;
            case LEGINT:
                page = new LegitimateInterestPurposeFragment();
                break;
            case ADDITIONAL:
                page = new AdditionalPurposeFragment();
                break;
            default:
                page = new EssentialPurposeFragment();
        }
        page.show(fragmentManager, TAG);
    }

    public abstract LegalType b3();

    public abstract void s3();

    public abstract void t3();

    public abstract void u3();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Didomi consent = Didomi.getInstance();
        model = new ConsentTextProvider(consent.getConfigurationRepository(), consent.getEventsRepository(),
                consent.getVendorRepository(), consent.getLanguagesHelper());
        model.resetVendor(consent.getVendorRepository().getSelectedVendor());
        root = inflater.inflate(R.layout.fragment_tv_vendor_legal, container, false);
        RecyclerView details = root.findViewById(R.id.tv_legal_details);
        details.setLayoutManager(new LinearLayoutManager(root.getContext()));
        details.setAdapter(new VendorDetailsAdapter(model, b3()));
        u3();
        t3();
        s3();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public ConstraintLayout X2() {
        return root.findViewById(R.id.tv_legal_row);
    }

    public TextView Y2() {
        return root.findViewById(R.id.tv_legal_status);
    }

    public RMSwitch Z2() {
        return root.findViewById(R.id.tv_legal_switch);
    }

    public TextView a3() {
        return root.findViewById(R.id.tv_legal_label);
    }

    public TextView c3() {
        return root.findViewById(R.id.tv_legal_title);
    }

    public AppCompatCheckBox d3() {
        return root.findViewById(R.id.tv_legal_checkbox);
    }

    public ConsentTextProvider e3() {
        return model;
    }

    public TextView f3() {
        return root.findViewById(R.id.tv_legal_description);
    }

    public View g3() {
        return root.findViewById(R.id.tv_legal_details);
    }

    public View h3() {
        return root;
    }
}
