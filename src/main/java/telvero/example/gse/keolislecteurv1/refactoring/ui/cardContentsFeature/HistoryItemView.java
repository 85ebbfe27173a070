/*
 * Declares the contract between the card-contents presenter and its screen. The presenter computes
 * the enums and small view-model interfaces below and passes them to the show methods, and the
 * dialogs answer through the two callback interfaces.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import b7.HolderProfile;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.mvp.BaseView;

public interface HistoryItemView extends BaseView
{
    /**
     * NULL means no panel has been chosen yet; the presenter replaces it with SHOW_CARD_CONTENTS
     * on refresh.
     */
    enum ContentsState
    {
        NULL,
        SHOW_FARE_OFFER,
        SHOW_CARD_CONTENTS
    }

    enum ErrorType
    {
        NULL,
        MANDATORY_NAME_IN,
        FAVORITE_OF_SAME_NAME_EXISTS,
        LOGIN_NECESSARY,
        GENERAL
    }

    enum ErrorReason
    {
        NULL,
        NO_INTERNET,
        NOT_LOGGED,
        MESSAGE,
        OTHER_REASON
    }

    interface CardState
    {
        /**
         * NONE builds no popup, OFFER_EDIT selects the edit/delete menu and OFFER_ADD selects the
         * add menu.
         */
        enum OfferMenuType
        {
            NONE,
            OFFER_ADD,
            OFFER_EDIT
        }

        boolean hasCardName();
        String getCardName();
        String getProfileLabel();
        String getSerialNumber();
        boolean isEditable();
        boolean isPersonalized();
        boolean hasMoreInfo();
        boolean isSaveEnabled();
        OfferMenuType getOfferMenuType();
    }

    interface FavoriteItem
    {
        String getDescription();
        String getName();
    }

    /**
     * Returns the dialog's confirmation and typed text. The presenter treats null or empty text as
     * a missing name.
     */
    interface ResultCallback
    {
        void onResult(boolean confirmed, String text);
    }

    interface BooleanCallback
    {
        void onResult(boolean confirmed);
    }

    interface ContractItem
    {
        String getContractName();
        int getContractIndex();
        String getContractCode();
    }

    void finish();
    void showCardState(CardState cardState);
    void showProfileDetails(List<HolderProfile> profiles);
    void showAddFavoriteDialog(CardState cardState, boolean isEdit, ResultCallback callback);
    void showDeleteFavoriteDialog(CardState cardState, ResultCallback callback);
    void showLoginPrompt(BooleanCallback callback);
    void showContractDetails(FavoriteItem favoriteItem);
    void showCardContents(JSONArray cardContents);
    void showContentsState(ContentsState state);
    void showErrorState(ErrorReason reason, String errorMessage);
    /**
     * offerIndex is null when the contract comes from the card's own sorted list.
     */
    void showContractForSale(JSONObject contract, JSONObject cardContents, JSONObject cardInfo, Integer offerIndex);
    void showIncompleteWarning();
    void showFromHistoryHeader(boolean visible, String dateString);
    void showContractOffers(List<ContractItem> contracts, org.json.JSONArray contractsJson);
    void showError(ErrorType errorType);
    void showSaveSuccess();
}
