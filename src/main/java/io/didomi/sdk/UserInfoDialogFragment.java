package io.didomi.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.userinfo.UserInformationViewModel;

/**
 * The user's consent information (consent token, user id, module version), opened from the
 * partners' header; copy puts it on the clipboard.
 */
public class UserInfoDialogFragment extends DialogFragment {

    static final String TAG = "ConsentUserInfo";

    public static void show(FragmentManager fragmentManager) {
        new UserInfoDialogFragment().show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Didomi consent = Didomi.getInstance();
        UserInformationViewModel model = new UserInformationViewModel(consent.getConfigurationRepository(), consent.getChoicesManager(),
                consent.getContextHelper(), consent.getLanguagesHelper(), consent.getUserRepository());
        View root = inflater.inflate(R.layout.fragment_consent_user_info, container, false);
        ((TextView) root.findViewById(R.id.user_info_header)).setText(model.getHeader());
        ((TextView) root.findViewById(R.id.user_info_title)).setText(model.getTitle());
        ((TextView) root.findViewById(R.id.user_info_text)).setText(model.getUserInformation());
        root.findViewById(R.id.user_info_copy_button).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(model.getTitle(), model.getUserInformation()));
            Toast.makeText(v.getContext(), model.getCopiedMessage(), Toast.LENGTH_SHORT).show();
        });
        return root;
    }
}
