package io.didomi.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The consent preferences: the purposes with their switches, save, agree to all and disagree to
 * all, and the partners' list (opened on top of them when openVendors is true).
 */
public class PreferencesDialogFragment extends DialogFragment {

    static final String TAG = "ConsentPreferences";

    public static void show(FragmentManager fragmentManager, boolean openVendors) {
        new PreferencesDialogFragment().show(fragmentManager, TAG);
        if (openVendors) {
            PartnersDialogFragment.show(fragmentManager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_consent_preferences, container, false);
        PreferencesBinder.bind(root, this::dismiss);
        Button partners = root.findViewById(R.id.consent_partners_button);
        partners.setText(Didomi.getInstance().getLanguagesHelper().getTranslation("view_our_partners"));
        partners.setOnClickListener(v -> PartnersDialogFragment.show(getParentFragmentManager()));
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Didomi.getInstance().hidePreferences();
    }
}
