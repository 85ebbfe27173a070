package io.didomi.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The consent preferences: the purposes with their switches, save, agree to all and disagree to
 * all. The partners' list is not in the app yet: openVendors opens the purposes too.
 */
public class PreferencesDialogFragment extends DialogFragment {

    static final String TAG = "ConsentPreferences";

    public static void show(FragmentManager fragmentManager, boolean openVendors) {
        new PreferencesDialogFragment().show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_consent_preferences, container, false);
        PreferencesBinder.bind(root, this::dismiss);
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
