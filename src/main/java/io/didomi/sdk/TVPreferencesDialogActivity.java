package io.didomi.sdk;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

/**
 * The consent preferences on a TV, as a screen of its own (extra "OPEN_VENDORS": open on the
 * partners).
 */
public class TVPreferencesDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consent_preferences);
        PreferencesBinder.bind(findViewById(android.R.id.content), this::finish);
        Button partners = findViewById(R.id.consent_partners_button);
        partners.setText(Didomi.getInstance().getLanguagesHelper().getTranslation("view_our_partners"));
        partners.setOnClickListener(v -> PartnersDialogFragment.show(getSupportFragmentManager()));
        if (savedInstanceState == null && getIntent().getBooleanExtra("OPEN_VENDORS", false)) {
            PartnersDialogFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Didomi.getInstance().hidePreferences();
        }
    }
}
