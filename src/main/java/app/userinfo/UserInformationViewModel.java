package app.userinfo;

import helpers.UserInfoHelper;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import kotlin.text.Charsets;

import io.didomi.sdk.q0_2;
import io.didomi.sdk.w_2;
import io.didomi.sdk.z_2;
import io.didomi.sdk.config.b_2;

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

    private final w_2 consentRepository;
    private final z_2 contextHelper;
    private final q0_2 languagesHelper;
    private final UserRepository userRepository;

    /**
     * All text is built once here, so later changes to consent, user id or language are not
     * reflected until a new view model is made.
     */
    public UserInformationViewModel(@NonNull b_2 configurationRepository,
                                    @NonNull w_2 consentRepository,
                                    @NonNull z_2 contextHelper,
                                    @NonNull q0_2 languagesHelper,
                                    @NonNull UserRepository userRepository) {
        this.consentRepository = consentRepository;
        this.contextHelper = contextHelper;
        this.languagesHelper = languagesHelper;
        this.userRepository = userRepository;

        header = UserInfoHelper.buildHeader(configurationRepository, languagesHelper);
        title = languagesHelper.getTranslation("user_information_title");
        // Sections are joined by a blank line; token first, then user id, then SDK version.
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
        // Token JSON is Base64-encoded so it can be shown and copied as one opaque line.
        String rawToken = consentRepository.getConsentToken().toJSON().toString();
        byte[] rawTokenBytes = rawToken.getBytes(Charsets.UTF_8);
        // NO_WRAP keeps the encoded token on a single line with no inserted newlines.
        String encodedToken = Base64.encodeToString(rawTokenBytes, Base64.NO_WRAP);

        return languagesHelper.getTranslation("user_information_token") +
                ":\n" + encodedToken;
    }

    @NonNull
    private String buildUserIdInfo() {
        String userIdentifier = userRepository.getUserId();

        // A null user id is rendered as the text "null" by string concatenation.
        return languagesHelper.getTranslation("user_information_user_id") +
                ":\n" + userIdentifier;
    }

    @NonNull
    private String buildSdkVersionInfo() {
        return languagesHelper.getTranslation("user_information_sdk_version") + " " +
                contextHelper.k();
    }
}
