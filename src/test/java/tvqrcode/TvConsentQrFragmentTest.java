package tvqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentLoading;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.R;
import io.didomi.sdk.TVNoticeDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class TvConsentQrFragmentTest {

    @Test
    public void theTvNoticeShowsThePrivacyPolicyAsAQrCode() {
        ConsentLoading.load(RuntimeEnvironment.getApplication());

        TVNoticeDialogActivity activity = Robolectric.buildActivity(TVNoticeDialogActivity.class).setup().get();

        String url = Didomi.getInstance().getConfigurationRepository().getRemoteConfig().getApp().getPrivacyPolicyURL();
        assertEquals(Didomi.getInstance().getLanguagesHelper().getTranslation("vendor_privacy_policy_screen_title"),
                ((TextView) activity.findViewById(R.id.qr_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.qr_subtitle)).getText().toString().contains(url));
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_image)).getDrawable()).getBitmap());
    }
}
