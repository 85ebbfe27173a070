package io.didomi.sdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The consent notice on a TV, as a screen of its own.
 */
public class TVNoticeDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consent_notice);
        NoticeBinder.bind(findViewById(android.R.id.content), this, this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Didomi.getInstance().hideNotice();
        }
    }
}
