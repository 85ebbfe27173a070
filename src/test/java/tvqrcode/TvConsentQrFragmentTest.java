package tvqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentProvider;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.R;
import io.didomi.sdk.TVNoticeDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class TvConsentQrFragmentTest {

    @Test
    public void theTvNoticeShowsThePrivacyPolicyAsAQrCode() {
        boolean[] loaded = new boolean[1];
        ConsentProvider.getInstance().load(RuntimeEnvironment.getApplication(), error -> loaded[0] = true);
        for (int i = 0; i < 1000 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        TVNoticeDialogActivity activity = Robolectric.buildActivity(TVNoticeDialogActivity.class).setup().get();

        String url = Didomi.getInstance().getConfigurationRepository().getRemoteConfig().getApp().getPrivacyPolicyURL();
        assertEquals(Didomi.getInstance().getLanguagesHelper().getTranslation("vendor_privacy_policy_screen_title"),
                ((TextView) activity.findViewById(R.id.qr_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.qr_subtitle)).getText().toString().contains(url));
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_image)).getDrawable()).getBitmap());
    }
}
