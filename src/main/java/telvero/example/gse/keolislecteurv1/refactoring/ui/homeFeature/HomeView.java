/*
 * Declares what the home presenter needs from its screen beyond the base, NFC and menu contracts:
 * showing one sub feature, messages, a rating prompt, going to the account and finishing, plus the
 * callbacks through which card reads and rating answers come back.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature;

import app.mvp.BaseView;
import app.mvp.MenuView;
import app.mvp.NfcView;

import org.json.JSONObject;

public interface HomeView extends BaseView, NfcView, MenuView {

    void setReadCallback(ReadCallback callback);
    void goToAccount();
    void finish();
    void showMessage(BackHandler message);
    void askForRatings(ResultCallback callback);
    void showSubFeature(SubFeature subFeatureId);

    // identifiers of available functional groups
    enum SubFeature {
        /**
         * No sub feature shown and no sub presenter active.
         */
        NULL,
        READ_INVITE_SUBFEATURE_IN_SPOTLIGHT,
        CARD_CONTENTS_SUBFEATURE_IN_SPOTLIGHT,
        ACCOUNT_SUBFEATURE_IN_SPOTLIGHT
    }

    public interface ReadCallback {
        void onCardRead(boolean success, boolean ratingOnly, JSONObject result);
    }

    public interface ResultCallback {
        void onResult(boolean rated, boolean reload);
    }

    public interface BackHandler {

        public int getCode();
        public String getName();
        public boolean handleBack();
    }
}
