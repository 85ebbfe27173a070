/*
 * Drives a card-contents screen from two inputs held in a PresenterBuilder: the card profile and
 * the response listing contracts on offer. refresh turns them into view models through the mappers
 * and pushes the card state, content rows, header and panel state to the view. With readOnly set,
 * favourite, add-contract and sale actions return at once, and back simply finishes the view.
 * Favourite edits go through the top-up service, whose callbacks redraw the card state. Navigation
 * requests go to the parent as PendingAction values through sendResult, and currentState and
 * firstLoad persist across refreshes until reset.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import b7.HolderProfile;

import util.DateUtils;

import app.nfc.AppLogger;

import java.util.List;

import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemView.ContentsState;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemView.ErrorType;

import app.contracts.ContractUtils;

import app.core.AuthService;
import app.core.MainScreen;
import app.core.Profile;
import app.core.Response;
import app.core.TopUpService;
import app.storage.CardRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import valtatix.ConnectivityChecker;

import app.presentation.ContractDisplayableMapper;
import app.presentation.FareDisplayableMapper;
import app.presentation.ScreenStateMapper;
import app.presentation.ScreenStateFactory;

import app.mvp.BackPressHandler;
import app.mvp.SubPresenter;
import app.mvp.Activatable;

public class HistoryItemPresenter
        extends SubPresenter<HistoryItemView, HistoryItemPresenter.PresenterBuilder, HistoryItemPresenter.PendingAction>
        implements Activatable, BackPressHandler
{
    private AuthService loginManager;
    private TopUpService cardStore;
    private MainScreen sessionManager;

    /**
     * Panel in use. It is NULL until the first refresh picks SHOW_CARD_CONTENTS, and it is kept
     * across refreshes so a resumed screen stays on the sale panel if that panel was showing.
     */
    private ContentsState currentState = ContentsState.NULL;
    /**
     * Makes refresh prompt for login once. reset sets it back to true.
     */
    private boolean firstLoad = true;

    ScreenStateMapper<ErrorType> errorMapper;
    ContractDisplayableMapper cardStateMapper;
    FareDisplayableMapper contractMapper;

    /**
     * Result sent to the parent through sendResult, carrying only its type. CANCEL is sent by back
     * from the contents panel, and CANCEL_AND_GO_TO_EXPRESS_LOGIN is sent when a sale or login
     * request needs a login.
     */
    public interface PendingAction
    {
        enum ActionType
        {
            RENEW,
            PURCHASE,
            CANCEL,
            CANCEL_AND_GO_TO_EXPRESS_LOGIN,
        }
        ActionType getId();
    }

    public HistoryItemPresenter(TopUpService cardStore, AuthService loginManager, MainScreen sessionManager)
    {
        super();
        this.cardStore = cardStore;
        this.loginManager = loginManager;
        this.sessionManager = sessionManager;

        this.errorMapper = ScreenStateFactory.getInstance().cardContentsScreenState();
        this.cardStateMapper = ContractDisplayableMapper.create();
        this.contractMapper = FareDisplayableMapper.create();
    }

    /**
     * Both getters read the request given through setParams, which must be a PresenterBuilder.
     * Each value is null if its setter was not called.
     */
    private Profile getCardInfo()
    {
        return ((PresenterBuilder) getRequest()).cardInfo;
    }

    private Response getContractsData()
    {
        return ((PresenterBuilder) getRequest()).contractsData;
    }

    private PendingAction createAction(PendingAction.ActionType type, Integer contractIndex)
    {
        return new PendingAction() {
            @Override
            public ActionType getId()
            {
                return type;
            }
        };
    }

    /**
     * Maps the exception to an ErrorType and shows it. FAVORITE_OF_SAME_NAME_EXISTS then reopens a
     * dialog: the edit dialog when isAddFavorite is true, otherwise the add dialog. Both callers
     * here pass false.
     */
    private void handleError(Exception error, Boolean isAddFavorite)
    {
        if (isViewDetached()) return;

        ScreenStateMapper.ScreenState<ErrorType> result = errorMapper.fromException(error);
        getView().showError(result.getErrorType());

        if (result.getErrorType() == ErrorType.FAVORITE_OF_SAME_NAME_EXISTS)
        {
            if (isAddFavorite)
            {
                onEditFavoriteClicked();
            }
            else
            {
                onAddFavoriteClicked();
            }
        }
    }

    //region Buttons & Actions
    public void onEditFavoriteClicked()
    {
        // Reads the Clock once and hands it to the callback, so the card state redrawn after
        // saving uses the same Clock instance as the dialog's state.
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;

        ConnectivityChecker.Clock now = sessionManager.getClock();
        getView().showAddFavoriteDialog(
                cardStateMapper.cardContents(getCardInfo(), now, ((PresenterBuilder) getRequest()).readOnly),
                false,
                (confirmed, description) -> onEditFavoriteConfirmed(now, confirmed, description)
        );
    }

    private void onEditFavoriteConfirmed(ConnectivityChecker.Clock now, boolean confirmed, String description)
    {
        if (isViewDetached()) return;

        // A cancelled dialog does nothing, and a confirmed one needs a non-empty name. A missing
        // name shows MANDATORY_NAME_IN and reopens the add dialog for another attempt.
        if (confirmed)
        {
            if (description != null && !description.isEmpty())
            {
                // The top-up service saves the name for this card and answers through the callback
                // with either the updated profile or an error.
                cardStore.topUp(description, getCardInfo(), (profile, error) ->
                        onEditFavoriteResult(now, profile, error));
            }
            else
            {
                getView().showError(ErrorType.MANDATORY_NAME_IN);
                onAddFavoriteClicked();
            }
        }
    }

    private void onEditFavoriteResult(ConnectivityChecker.Clock now, Profile profile, Exception error)
    {
        if (isViewDetached()) return;

        // On success the header is redrawn from the profile returned by the service, not from the
        // stored one.
        if (error == null)
        {
            getView().showSaveSuccess();
            HistoryItemView.CardState cardState = cardStateMapper.cardContents(profile, now, ((PresenterBuilder) getRequest()).readOnly);
            getView().showCardState(cardState);
        }
        else
        {
            handleError(error, false);
        }
    }

    public void onDeleteFavoriteClicked()
    {
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;

        ConnectivityChecker.Clock now = sessionManager.getClock();
        getView().showDeleteFavoriteDialog(
                cardStateMapper.cardContents(getCardInfo(), now, ((PresenterBuilder) getRequest()).readOnly),
                (confirmed, description) -> onDeleteConfirmed(confirmed, description)
        );
    }

    private void onDeleteConfirmed(boolean confirmed, String description)
    {
        if (isViewDetached()) return;
        if (confirmed)
        {
            // The card's favourite row goes; the card state then shows it without a name.
            new CardRecord("", "", getCardInfo().getTimestamp()).delete();
            getView().showCardState(cardStateMapper.cardContents(getCardInfo(), sessionManager.getClock(), ((PresenterBuilder) getRequest()).readOnly));
        }
    }

    public void onLoginRequested()
    {
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;
        // Keyed by this presenter's hashCode, the action asks the parent to cancel and open
        // express login.
        sendResult(hashCode(), createAction(PendingAction.ActionType.CANCEL_AND_GO_TO_EXPRESS_LOGIN, null));
    }

    public void onProfilesClicked()
    {
        if (isViewDetached()) return;

        // Subscriptions are mapped with the current clock into the list shown by the profile
        // dialog. An empty list makes the view show the anonymous-card text.
        List<HolderProfile> profiles = cardStateMapper.profilesToDisplayable(
                getCardInfo().getSubscriptions(),
                sessionManager.getClock()
        );
        getView().showProfileDetails(profiles);
    }

    public void onFavoriteItemClicked(int contractIndex)
    {
        if (isViewDetached()) return;

        // The row position indexes the profile's accounts list, and the entry is cast to
        // Subscription. A null entry shows nothing.
        Profile.Subscription contract = (Profile.Subscription) getCardInfo().getAccounts().get(contractIndex);
        if (contract != null)
        {
            HistoryItemView.FavoriteItem favoriteItem = cardStateMapper.contractOnCard(contract);
            getView().showContractDetails(favoriteItem);
        }
    }

    public void onAddContractClicked()
    {
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;

        // Only switches the panel. A later back press returns to the card contents.
        setState(ContentsState.SHOW_FARE_OFFER);
    }

    public void onAddFavoriteClicked()
    {
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;

        ConnectivityChecker.Clock now = sessionManager.getClock();
        getView().showAddFavoriteDialog(
                cardStateMapper.cardContents(getCardInfo(), now, ((PresenterBuilder) getRequest()).readOnly),
                false,
                (confirmed, description) -> onAddFavoriteConfirmed(now, confirmed, description)
        );
    }

    private void onAddFavoriteConfirmed(ConnectivityChecker.Clock now, boolean confirmed, String description)
    {
        if (isViewDetached()) return;

        if (confirmed)
        {
            if (description != null && !description.isEmpty())
            {
                Profile contract = getCardInfo();
                cardStore.topUp(description, contract, (profile, error) ->
                        onAddFavoriteResult(now, profile, error));
            }
            else
            {
                getView().showError(ErrorType.MANDATORY_NAME_IN);
                onAddFavoriteClicked();
            }
        }
    }

    private void onAddFavoriteResult(ConnectivityChecker.Clock now, Profile profile, Exception error)
    {
        if (isViewDetached()) return;

        if (error == null)
        {
            getView().showSaveSuccess();
            HistoryItemView.CardState cardState = cardStateMapper.cardContents(profile, now, ((PresenterBuilder) getRequest()).readOnly);
            getView().showCardState(cardState);
        }
        else
        {
            handleError(error, false);
        }
    }

    public void onSortedContractClicked(int contractIndex)
    {
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;

        boolean isLoggedIn = loginManager.isLoggedIn();
        // Without a login, the error is shown and the parent is asked to switch to express login,
        // so no contract is opened.
        if (!isLoggedIn)
        {
            getView().showError(ErrorType.LOGIN_NECESSARY);
            sendResult(hashCode(), createAction(PendingAction.ActionType.CANCEL_AND_GO_TO_EXPRESS_LOGIN, null));
        }
        else
        {
            Profile contractData = getCardInfo();

            try
            {
                JSONObject cardContents = contractData.toJson().getJSONObject("cardContents");
                JSONObject uiCardInfo = contractData.toJson().getJSONObject("additionalInfo");
                JSONArray sortedContracts = cardContents.getJSONArray("sortedContracts");
                // An index outside sortedContracts throws from getJSONObject, and the error is
                // only logged.
                JSONObject contract = sortedContracts.getJSONObject(contractIndex);

                // A null offer index marks a contract picked from the card's own sorted list
                // rather than from the offers.
                getView().showContractForSale(contract, cardContents, uiCardInfo, null);
            }
            catch (Exception e)
            {
                AppLogger.getInstance().logError("onClickOnContractForSale", getClass(), e);
            }
        }
    }

    public void onContractForSaleClicked(int offerIndex)
    {
        if (isViewDetached() || ((PresenterBuilder) getRequest()).readOnly) return;

        boolean isLoggedIn = loginManager.isLoggedIn();
        if (!isLoggedIn)
        {
            getView().showError(ErrorType.LOGIN_NECESSARY);
            sendResult(hashCode(), createAction(PendingAction.ActionType.CANCEL_AND_GO_TO_EXPRESS_LOGIN, null));
        }
        else
        {
            Profile contractData = getCardInfo();
            Response contractsData = getContractsData();

            try
            {
                // The offer is taken by position from the response's availableContracts array. It
                // is then passed with the card's contracts array to
                // ContractUtils.findAvailableContract, whose result goes to the sale view along
                // with offerIndex.
                JSONObject availableContracts = contractsData.toJson()
                        .getJSONArray("availableContracts")
                        .getJSONObject(offerIndex);
                JSONObject cardContents = contractData.toJson().getJSONObject("cardContents");
                JSONObject uiCardInfo = contractData.toJson().getJSONObject("additionalInfo");
                JSONArray cardContractsIds = cardContents.getJSONArray("contracts");

                JSONObject contract = ContractUtils.findAvailableContract(availableContracts, cardContractsIds);

                getView().showContractForSale(contract, cardContents, uiCardInfo, offerIndex);
            }
            catch (Exception e)
            {
                AppLogger.getInstance().logError("onClickOnContractForSale", getClass(), e);
            }
        }
    }
    //endregion

    private void setState(ContentsState newState)
    {
        // Stores the state before telling the view, so onBackPressed and later refreshes see the
        // panel that is showing.
        currentState = newState;
        getView().showContentsState(newState);
    }

    @Override
    public boolean isValidParams(PresenterBuilder request)
    {
        // Rejects only a null builder; builders without a card or response pass.
        return request != null;
    }

    //region PresenterLifecycle
    @Override
    public void release()
    {
        if (isViewDetached()) return;
        // Nothing to release
    }

    @Override
    public void reset()
    {
        // Returns to the initial values, so the next refresh picks the contents panel and prompts
        // for login again.
        super.reset();
        currentState = ContentsState.NULL;
        firstLoad = true;
    }

    public void promptLogin()
    {
        // Without a connection the prompt is skipped. refresh still clears firstLoad, so the
        // prompt is not retried on later refreshes.
        if (sessionManager.hasConnection())
        {
            getView().showLoginPrompt(confirmed -> onLoginCompleted(confirmed));
        }
    }

    private void onLoginCompleted(boolean isSuccess)
    {
        if (isSuccess)
        {
            // A successful login clears the session manager's cache; a refused or failed login
            // changes nothing.
            sessionManager.clearCache();
        }
    }

    @Override
    public void refresh()
    {
        if (isViewDetached()) return;

        if (firstLoad)
        {
            promptLogin();
            firstLoad = false;
        }

        attach(sessionManager);

        // Set default state if not set
        if (currentState == ContentsState.NULL)
        {
            currentState = ContentsState.SHOW_CARD_CONTENTS;
        }

        Profile contractData = getCardInfo();
        Response contractsData = getContractsData();

        // A single Clock read is used for this refresh's card-state mapping.
        ConnectivityChecker.Clock now = sessionManager.getClock();

        // Prepare data for display
        JSONArray cardContents = cardStateMapper.toDisplayableContracts(contractData, contractsData, ((PresenterBuilder) getRequest()).readOnly);
        List<HistoryItemView.ContractItem> contracts = contractMapper.toDisplayableFares(contractsData);
        HistoryItemView.CardState cardState = cardStateMapper.cardContents(contractData, now, ((PresenterBuilder) getRequest()).readOnly);
        HistoryItemView.ErrorReason errorReason = contractMapper.availabilityOf(contractsData);

        // Display card state
        getView().showCardState(cardState);

        // Display card contents
        getView().showCardContents(cardContents);

        // Read-only mode shows the header with the profile's creation date formatted by DateUtils.
        // Otherwise the header is hidden, and the offers, error state and, for an unverified card,
        // the incomplete warning are shown.
        if (((PresenterBuilder) getRequest()).readOnly)
        {
            getView().showFromHistoryHeader(true, DateUtils.formatDefault(contractData.getCreatedDate()));
        }
        else
        {
            if (!getCardInfo().isVerified())
            {
                getView().showIncompleteWarning();
            }

            getView().showFromHistoryHeader(false, null);
            getView().showContractOffers(contracts, cardContents);
            getView().showErrorState(errorReason, contractsData.getMessage());
        }

        // Applied last so the visible panel matches currentState; for example, SHOW_FARE_OFFER set
        // by onAddContractClicked survives a resume.
        setState(currentState);
    }

    @Override
    public boolean onBackPressed()
    {
        // Returns false only when no view is attached, leaving the back key to the caller. Every
        // other path consumes it.
        if (isViewDetached()) return false;

        if (((PresenterBuilder) getRequest()).readOnly)
        {
            getView().finish();
            return true;
        }
        else
        {
            // Back works in two steps: from the sale panel it returns to the contents, and only a
            // back from the contents sends CANCEL to the parent.
            if (currentState == ContentsState.SHOW_FARE_OFFER)
            {
                setState(ContentsState.SHOW_CARD_CONTENTS);
            }
            else
            {
                sendResult(hashCode(), createAction(PendingAction.ActionType.CANCEL, null));
            }
            return true;
        }
    }
    //endregion

    //region PresenterBuilder
    public static class PresenterBuilder
    {
        /**
         * Defaults to false, so a builder without setReadOnly enables editing and sales.
         */
        private boolean readOnly = false;
        private Profile cardInfo;
        private Response contractsData;

        public PresenterBuilder setCardInfo(Profile cardInfo)
        {
            this.cardInfo = cardInfo;
            return this;
        }

        public PresenterBuilder setContractsData(Response contractsData)
        {
            this.contractsData = contractsData;
            return this;
        }

        public PresenterBuilder setReadOnly(boolean readOnly)
        {
            this.readOnly = readOnly;
            return this;
        }
    }
    //endregion
}
