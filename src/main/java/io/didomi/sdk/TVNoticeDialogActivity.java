package io.didomi.sdk;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tvqrcode.TvConsentQrFragment;

/**
 * The consent notice on a TV, as a screen of its own, with the privacy policy as a QR code.
 */
public class TVNoticeDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consent_notice);
        NoticeBinder.bind(findViewById(android.R.id.content), this, this::finish);
        findViewById(R.id.consent_notice_qr_container).setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.consent_notice_qr_container, new TvConsentQrFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Didomi.getInstance().hideNotice();
        }
    }
}
