package viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import com.google.zxing.WriterException;

import java.util.Collections;

import app.consent.helpers.QrCodeBitmaps;
import app.consent.ui2.NoticeVisibilityState;
import events.EventDispatcher;
import io.didomi.sdk.SdkLogger;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.config.ConfigLoader;

/**
 * The consent notice on a TV, which opens no browser: the app's privacy policy is shown as a QR
 * code with its title and link. (The notice's events and state are the notice screen's own.)
 */
public class TVConsentNoticeViewModel extends ViewModel {

    private final ConfigLoader configLoader;
    private final TextProvider textProvider;

    public TVConsentNoticeViewModel(ConfigLoader configLoader, EventDispatcher eventDispatcher, TextProvider textProvider,
                                    NoticeVisibilityState noticeState) {
        this.configLoader = configLoader;
        this.textProvider = textProvider;
    }

    private String getPrivacyPolicyUrl() {
        return configLoader.getRemoteConfig().getApp().getPrivacyPolicyURL();
    }

    /**
     * The privacy policy's link as a QR code of about size pixels; null without a link.
     */
    public Bitmap getQrCode(int size) {
        if (getPrivacyPolicyUrl().isEmpty()) {
            return null;
        }
        try {
            return QrCodeBitmaps.Companion.createQrBitmap(getPrivacyPolicyUrl(), size);
        } catch (WriterException e) {
            SdkLogger.error("Unable to draw the privacy policy's QR code", e);
            return null;
        }
    }

    public String getQrTitleText() {
        return textProvider.getTranslation("vendor_privacy_policy_screen_title");
    }

    public String getQrSubtitleText() {
        return textProvider.getTranslatedText("external_link_description", Collections.singletonMap("{url}", getPrivacyPolicyUrl()));
    }
}
