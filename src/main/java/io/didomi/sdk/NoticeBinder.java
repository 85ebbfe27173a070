package io.didomi.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.config.SdkConfig;

/**
 * Fills the consent notice (fragment_consent_notice) and handles its buttons: agree to all,
 * disagree to all, or open the preferences. Each closes the notice.
 */
final class NoticeBinder {

    private NoticeBinder() {
    }

    static void bind(View root, FragmentActivity activity, Runnable close) {
        Didomi consent = Didomi.getInstance();
        TextProvider texts = consent.getLanguagesHelper();
        SdkConfig config = consent.getConfigurationRepository().getRemoteConfig();
        SdkConfig.NoticeConfig.NoticeContent content = config.getNotice().getContent();

        ((TextView) root.findViewById(R.id.consent_notice_title)).setText(config.getApp().getName());
        ((TextView) root.findViewById(R.id.consent_notice_text)).setText(texts.getTextOrDefault(content.getNotice(), "preferences_message"));
        Button agree = root.findViewById(R.id.consent_agree_button);
        agree.setText(texts.getTextOrDefault(content.getDismiss(), "agree_to_all_5b7ca45d"));
        agree.setOnClickListener(v -> {
            consent.setUserAgreeToAll();
            close.run();
        });
        Button disagree = root.findViewById(R.id.consent_disagree_button);
        disagree.setText(texts.getTextOrDefault(content.getDeny(), "disagree_to_all_c0355616"));
        disagree.setOnClickListener(v -> {
            consent.setUserDisagreeToAll();
            close.run();
        });
        Button learnMore = root.findViewById(R.id.consent_learn_more_button);
        learnMore.setText(texts.getTextOrDefault(content.getLearnMore(), "settings"));
        learnMore.setOnClickListener(v -> {
            close.run();
            consent.showPreferences(activity, false);
        });
    }
}
