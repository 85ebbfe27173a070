package io.didomi.sdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The consent preferences on a TV, as a screen of its own (extra "OPEN_VENDORS": open on the
 * partners, which are not in the app yet).
 */
public class TVPreferencesDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consent_preferences);
        PreferencesBinder.bind(findViewById(android.R.id.content), this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Didomi.getInstance().hidePreferences();
        }
    }
}
