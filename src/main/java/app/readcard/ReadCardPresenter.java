/*
 * Drives one card read on the home screen. An approached card is first read into a Profile, then
 * the matching account Response is fetched, and the pair is sent on as a READ_OK conclusion; a
 * back press sends CANCEL instead. Every async callback checks isFinished() first, so results that
 * arrive after a conclusion was sent touch neither the view nor the result. Errors from either
 * stage go through handleError, which prefers the caller's NFC mapper and falls back to the
 * general one. The reread flag in rereadHelper is raised on refresh and cleared on a successful
 * card read.
 */
package app.readcard;

import android.util.Log;

import app.nfc.AppLogger;
import app.nfc.CardContext;
import app.core.AuthService;
import app.core.MainScreen;
import app.core.Profile;
import app.core.RemoteService;
import app.core.Response;
import app.core.TopUpService;
import app.presentation.ScreenStateFactory;
import app.presentation.ScreenStateMapper;

import app.mvp.CardApproachHandler;
import app.mvp.BackPressHandler;
import app.mvp.NfcView;
import app.mvp.SubPresenter;

public class ReadCardPresenter extends SubPresenter<ReadCardView, ReadCardPresenter.ReadParams, ReadCardPresenter.ReadConclusion> implements BackPressHandler, CardApproachHandler

{
    private TopUpService cardReader;
    private RemoteService invitationProcess;
    /**
     * Profile from the last successful card read, carried into the READ_OK conclusion once the
     * account arrives.
     */
    private Profile reading;
    private MainScreen rereadHelper;

    private AuthService purchaseFlow;


    public interface ReadConclusion {
        enum ConclusionType {READ_OK, CANCEL}

        ConclusionType getId();

        Profile getInvite();

        Response getResult();
    }

    /**
     * Must carry a card error mapper; isValidParams rejects it otherwise, and getCardErrorMapper
     * relies on that.
     */
    public static class ReadParams {
        ScreenStateMapper<NfcView.NfcError> cardErrorMapper;

        public ReadParams setCardErrorMapper(ScreenStateMapper<NfcView.NfcError> cardErrorMapper) {
            this.cardErrorMapper = cardErrorMapper;
            return this;
        }
    }

    @Override
    public boolean isValidParams(final ReadParams params) {
        return params != null
                && params.cardErrorMapper != null;
    }
    public ReadCardPresenter(TopUpService cardReader, RemoteService invitationProcess, AuthService purchaseFlow, MainScreen rereadHelper) {
        super();
        this.cardReader = cardReader;
        this.invitationProcess = invitationProcess;
        this.purchaseFlow = purchaseFlow;
        this.rereadHelper  =  rereadHelper;
    }

    private void handleError(final Exception e) {
        // Ignored once finished or when there is no exception. A null from the card mapper means
        // the exception is not an NFC error, so the general mapper supplies the type and message.
        if (e != null && !isFinished()) {
            ScreenStateMapper.ScreenState<NfcView.NfcError> cardErrorResult = getCardErrorMapper().fromException(e);
            if (cardErrorResult != null) {
                getView().onReadError(cardErrorResult.getErrorType());
            } else {
                ScreenStateMapper.ScreenState<ReadCardView.ReadErrorType> errorResult = getReadErrorMapper().fromException(e);
                getView().showReadError(errorResult.getErrorType(), errorResult.getMessage());
            }
        }
    }
    /**
     * The error argument is not exposed by any getter; only the type, profile and response reach
     * the receiver.
     */
    private ReadConclusion buildConclusion(
            final ReadConclusion.ConclusionType type,
            final Profile invite,
            final Response result,
            final Exception error) {
        return new ReadConclusion() {
            @Override
            public ReadConclusion.ConclusionType getId() {
                return type;
            }

            @Override
            public Profile getInvite() {
                return invite;
            }

            @Override
            public Response getResult() {
                return result;
            }

            @Override
            public String toString() {
                // The content appears only with logging on, so the response is not written out
                // otherwise.
                if (AppLogger.loggingEnabled) {
                    return "{READ-INVITE-CONCLUSION " + result + " }";
                } else {
                    return "{}";
                }
            }
        };
    }

    public ScreenStateMapper<NfcView.NfcError> getCardErrorMapper() {
        return ((ReadParams)getParams()).cardErrorMapper;
    }
    public ScreenStateMapper<ReadCardView.ReadErrorType> getReadErrorMapper() {
        return ScreenStateFactory.getInstance().supportScreenState();
    }
    @Override
    public boolean onCardApproach(final CardContext cardContext) {
        if (isFinished()) {
            return false;
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("APPROACH", Log.ERROR, "READ-INVITE is handling the card approach");
        }
        getView().showPrompter(true);
        cardReader.loadProfile(cardContext, new TopUpService.TopUpListener() {
            @Override
            public void onResult(final Profile profile, final Exception error) {
                if (isFinished()) {
                    return;
                }
                // The prompter goes back whatever the outcome, before the error or success branch.
                getView().showPrompter(false);
                if (error == null) {
                    // Flag that a reread should be offered when arriving in the purchase feature
                    rereadHelper.clearFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
                    reading = profile;
                    getView().onCardApproached();
                    invitationProcess.fetchResponse(profile, new RemoteService.ResponseCallback() {
                        @Override
                        public void onResponse(final Response response, final Exception error) {
                            if (isFinished()) {
                                return;
                            }
                            getView().onAccountLoaded();
                            // A failed account load is shown as an error and no conclusion is sent;
                            // otherwise the profile kept in reading is used.
                            if (error != null) {
                                handleError(error);
                                return;
                            }
                            // Keyed by this presenter's hash code; error is always null here,
                            // since the error case returned above.
                            sendResult(ReadCardPresenter.this.hashCode(), buildConclusion(ReadConclusion.ConclusionType.READ_OK, reading, response, error));
                        }

                    });
                } else {
                    handleError(error);
                }
            }
        });
        return true;

    }
    @Override
    public void refresh() {
        if (isFinished()) {
            return;
        }
        // Raised here and cleared again on the next successful card read.
        rereadHelper.raiseFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);

        getView().startWaiting();
    }

    @Override
    public boolean onBackPressed() {
        if (isFinished()) {
            return false;
        }
        // A cancel carries no profile or response.
        sendResult(hashCode(), buildConclusion(ReadConclusion.ConclusionType.CANCEL, null, null,null));
        return true;
    }

    @Override
    public void onStopped() {

    }
}
