package io.didomi.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The consent notice as a popup. It cannot be dismissed without a choice.
 */
public class NoticePopupFragment extends DialogFragment {

    static final String TAG = "ConsentNotice";

    public static void show(FragmentManager fragmentManager) {
        new NoticePopupFragment().show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_consent_notice, container, false);
        NoticeBinder.bind(root, requireActivity(), this::dismiss);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Didomi.getInstance().hideNotice();
    }
}
