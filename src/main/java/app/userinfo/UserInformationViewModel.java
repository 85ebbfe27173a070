/*
 * Prepares the texts of a user information screen once, in the constructor, and exposes them
 * through getters. The combined text joins three labeled sections (consent token, user id and SDK
 * version) separated by blank lines, with labels taken from translations.
 */
package app.userinfo;

import app.consent.helpers.AppNameHelper;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import kotlin.text.Charsets;

import io.didomi.sdk.TextProvider;
import io.didomi.sdk.ChoicesManager;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.config.ConfigLoader;

import users.UserRepository;

/**
 * User Information View Model
 */
public final class UserInformationViewModel extends ViewModel {

    private final String header;
    @NonNull
    private final String title;
    private final String userInformation;
    @NonNull
    private final String copiedMessage;

    private final ChoicesManager consentRepository;
    private final ContextHelper contextHelper;
    private final TextProvider languagesHelper;
    private final UserRepository userRepository;

    public UserInformationViewModel(@NonNull ConfigLoader configurationRepository,
                                    @NonNull ChoicesManager consentRepository,
                                    @NonNull ContextHelper contextHelper,
                                    @NonNull TextProvider languagesHelper,
                                    @NonNull UserRepository userRepository) {
        this.consentRepository = consentRepository;
        this.contextHelper = contextHelper;
        this.languagesHelper = languagesHelper;
        this.userRepository = userRepository;

        // The helper fields are assigned above because the build methods read them; building the
        // texts earlier would dereference null fields.
        header = AppNameHelper.resolveAppName(configurationRepository, languagesHelper);
        title = languagesHelper.getTranslation("user_information_title");
        // Resulting shape: token label, colon, newline, Base64 token, blank line, user id label
        // and id the same way, blank line, SDK label, space, version.
        userInformation = buildTokenInfo() + "\n\n" + buildUserIdInfo() + "\n\n" + buildSdkVersionInfo();
        copiedMessage = languagesHelper.getTranslation("user_information_copied");
    }

    public final String getHeader() {
        return header;
    }

    @NonNull
    public final String getTitle() {
        return title;
    }

    @NonNull
    public final String getUserInformation() {
        return userInformation;
    }

    @NonNull
    public final String getCopiedMessage() {
        return copiedMessage;
    }

    @NonNull
    private String buildTokenInfo() {
        // The token's JSON is encoded as UTF-8 and then Base64 with NO_WRAP, so it stays on one
        // line with no inserted line breaks.
        String rawToken = consentRepository.getConsentToken().toJSON().toString();
        byte[] rawTokenBytes = rawToken.getBytes(Charsets.UTF_8);
        String encodedToken = Base64.encodeToString(rawTokenBytes, Base64.NO_WRAP);

        return languagesHelper.getTranslation("user_information_token") +
                ":\n" + encodedToken;
    }

    @NonNull
    private String buildUserIdInfo() {
        // The id is appended as returned; a null id shows as the text null.
        String userIdentifier = userRepository.getUserId();

        return languagesHelper.getTranslation("user_information_user_id") +
                ":\n" + userIdentifier;
    }

    @NonNull
    private String buildSdkVersionInfo() {
        return languagesHelper.getTranslation("user_information_sdk_version") + " " +
                contextHelper.getSdkVersion();
    }
}
