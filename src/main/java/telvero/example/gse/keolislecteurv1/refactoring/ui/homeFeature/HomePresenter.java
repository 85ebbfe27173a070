/*
 * Runs the home screen as a container that shows one of three sub presenters at a time: card
 * reading, card contents and account. The constructor creates them and binds their result
 * listeners back here, and those results move the spotlight between them through setSubFeature.
 * Card approach and back press events are passed to whichever sub presenter is in the spotlight,
 * if it implements the matching handler. resume() applies the arrival flags from MainScreen, shows
 * card reading when nothing is selected, refreshes the message and menu, and registers the card
 * read callback once per firstRun cycle.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature;

import android.util.Log;

import app.base.BasePresenter;
import app.nfc.AppLogger;
import app.nfc.CardContext;
import app.core.AuthService;
import app.core.MainScreen;
import app.mvp.Activatable;
import app.mvp.BackPressHandler;
import app.mvp.CardApproachHandler;
import app.mvp.ContainerEvents;
import app.mvp.ContainerPresenter;
import app.mvp.MenuView;
import app.mvp.NfcView;
import app.mvp.SubPresenter;
import navigation.PresenterFactory;
import app.readcard.ReadCardPresenter;
import app.presentation.ScreenStateMapper;
import app.presentation.ScreenStateFactory;
import app.presentation.AccountDisplayableMapper;

import telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature.AccountPresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemPresenter;

import org.json.JSONObject;

public class HomePresenter extends ContainerPresenter<HomeView> implements CardApproachHandler, BackPressHandler {

    /**
     * Stays true until the first resume registers the read callback; reset() sets it back so the
     * next resume registers again.
     */
    private boolean firstRun = true;

    /**
     * The sub feature on screen; it stays NULL until the first resume or after reset().
     */
    private HomeView.SubFeature currentSubFeature = HomeView.SubFeature.NULL;
    /**
     * What was shown before the last real change; restoreSubFeature() returns to it.
     */
    private HomeView.SubFeature previousSubFeature = HomeView.SubFeature.NULL;

    AccountDisplayableMapper messageBuilder = AccountDisplayableMapper.create();

    private AuthService session;
    private MainScreen appState;

    private AccountPresenter accountPresenter;
    private ReadCardPresenter readInvitePresenter;
    private HistoryItemPresenter cardContentsPresenter;

    /**
     * Card contents starts with no card info, and only a successful read fills it in; the read
     * presenter receives the NFC error mapper before any read can happen.
     */
    public HomePresenter(MainScreen appState, AuthService session) {
        super(appState);

        this.appState = appState;
        this.session = session;

        accountPresenter = PresenterFactory.getAccountPresenter();
        readInvitePresenter = PresenterFactory.getReadCardPresenter();
        readInvitePresenter.setParams(new ReadCardPresenter.ReadParams().setCardErrorMapper(getNfcStateSource()));
        cardContentsPresenter = PresenterFactory.getCardContentsPresenter();
        cardContentsPresenter.setParams(new HistoryItemPresenter.PresenterBuilder().setCardInfo(null));

        accountPresenter.setResultListener(this::onAccountResult);
        readInvitePresenter.setResultListener(this::onReadInviteResult);
        cardContentsPresenter.setResultListener(this::onCardContentsResult);

    }

    /**
     * Shows an error only for INACTIVE or NOT_AVAILABLE; ACTIVE returns early and any other state
     * shows nothing.
     */
    private void updateNfcState() {
        if (isDetached()) {
            return;
        }

        if (getView().getNfcState() == NfcView.NfcState.ACTIVE) {
            return;
        }

        switch (getView().getNfcState()) {
            case INACTIVE: getView().showNfcError(NfcView.NfcError.NFC_INACTIVE); break;
            case NOT_AVAILABLE: getView().showNfcError(NfcView.NfcError.NFC_NOT_AVAILABLE); break;
            default :
                break;
        }
    }

    /**
     * Asks only on a first launch with the rating flag raised, and clears the flag before asking
     * so a later resume does not ask again.
     */
    private void maybeAskForRatings() {
        if (isDetached()) {
            return;
        }

        if (appState.isFirstLaunch() && appState.isFlagRaised(MainScreen.ArrivalAction.SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME)) {
            appState.clearFlag(MainScreen.ArrivalAction.SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME);
            getView().askForRatings((rated, reload) -> onRatingResult(rated, reload));
        }
    }

    /**
     * Success or failure of a card read, reported by the view, feeds handleReadResult.
     */
    private void registerCardListener() {
        if (isDetached()) {
            return;
        }

        getView().setReadCallback((success, guidanceOnly, response) -> handleReadResult(success, guidanceOnly, response));
    }

    /**
     * Only the reload answer has an effect here: it reloads the whole MainScreen state.
     */
    private void onRatingResult(boolean rated, boolean reload) {
        if (reload) {
            appState.reload();
        }
    }

    /**
     * READ_OK hands the invite and contract data to the card contents presenter before putting it
     * in the spotlight, so it activates with fresh data; CANCEL closes the view; other ids change
     * nothing.
     */
    protected void onReadInviteResult(int requestCode, ReadCardPresenter.ReadConclusion readConclusion) {

        switch (readConclusion.getId()) {

            case READ_OK :
                HistoryItemPresenter.PresenterBuilder builder = new HistoryItemPresenter.PresenterBuilder().setCardInfo(readConclusion.getInvite()).setContractsData(readConclusion.getResult());
                cardContentsPresenter.setParams(builder);

                setSubFeature(HomeView.SubFeature.CARD_CONTENTS_SUBFEATURE_IN_SPOTLIGHT);

                break;

            case CANCEL :
                getView().finish();
                break;

        }
    }

    /**
     * previous only moves when the feature really changes, so resume re-showing the current one
     * keeps the older value. Example: READ_INVITE, then CARD_CONTENTS, then ACCOUNT leaves
     * previous at CARD_CONTENTS, and restoring goes back there.
     */
    private void setSubFeature(HomeView.SubFeature newSubFeature) {

        if (currentSubFeature != newSubFeature) {
            previousSubFeature = currentSubFeature;
        }
        currentSubFeature = newSubFeature;

        getView().showSubFeature(currentSubFeature);

        // make the newly revealed subpresenter active
        if (findSubPresenter(Activatable.class) != null) {
            // Runs after showSubFeature so the presenter now in the spotlight is activated.
            findSubPresenter(Activatable.class).activate();
        }
    }

    /**
     * A successful read accepts analytics on the user session; a failed one resets that
     * acceptance.
     */
    private void handleReadResult(boolean success, boolean guidanceOnly, JSONObject result) {

        if (success) {
            appState.getUserSession().acceptAnalytics(null);
        } else {
            appState.getUserSession().resetAcceptance();
        }
    }

    /**
     * Returns the sub presenter of the sub feature in the spotlight, or null if there is none.
     */
    private <T> T findSubPresenter(Class<T> type) {

        // Stays null when the spotlight is NULL.
        SubPresenter presenter = null;
        switch (currentSubFeature) {
            case READ_INVITE_SUBFEATURE_IN_SPOTLIGHT:
                presenter = getReadInvitePresenter();
                break;

            case ACCOUNT_SUBFEATURE_IN_SPOTLIGHT:
                presenter = getAccountPresenter();
                break;

            case CARD_CONTENTS_SUBFEATURE_IN_SPOTLIGHT:
                presenter = getCardContentsPresenter();
                break;
        }

        // Logs only when AppLogger logging is on, at error level.
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("CURRENTPRESENTER", Log.ERROR, "returning sub presenter for feature in foreground " + presenter);
        }

        // The cast is unchecked, so the type argument does not filter the result; the two
        // relevant-presenter getters test it with instanceof.
        return (T) presenter;
    }

    public ScreenStateMapper<NfcView.NfcError> getNfcStateSource() {
        return ScreenStateFactory.getInstance().nfcScreenState();
    }

    public ReadCardPresenter getReadInvitePresenter() {
        return readInvitePresenter;
    }

    public AccountPresenter getAccountPresenter() {
        return accountPresenter;
    }

    /**
     * Does nothing while detached; otherwise the current feature becomes the one restored later.
     */
    public void openAccount() {

        if (isDetached()) {
            return;
        }
        setSubFeature(HomeView.SubFeature.ACCOUNT_SUBFEATURE_IN_SPOTLIGHT);
    }

    /**
     * Whatever the event, the message is rebuilt from the current account and session and the
     * previous sub feature comes back.
     */
    protected void onAccountResult(int requsetCode, AccountPresenter.AccountEvent event) {

        getView().showMessage(messageBuilder.toDisplayable(session.getAccount(), session.getSession()));

        restoreSubFeature();
    }

    /**
     * If previous is still NULL, for example right after the first resume, this shows NULL and no
     * sub presenter is active.
     */
    public void restoreSubFeature() {

        if (isDetached()) {
            return;
        }

        setSubFeature(previousSubFeature);
    }

    /**
     * Null when the spotlight is NULL or its presenter does not handle back presses.
     */
    public BackPressHandler getBackPresenter() {

        BackPressHandler subPresenter = null;
        BasePresenter esubPresenter = findSubPresenter(BasePresenter.class);
        if (esubPresenter instanceof BackPressHandler) {
            subPresenter = (BackPressHandler) esubPresenter;
        }

        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("RELEVANTPRESENTER", Log.ERROR, "returning relevant sub presenter for BACK events " + subPresenter);
        }

        return subPresenter;
    }

    /**
     * Null when the spotlight is NULL or its presenter does not handle card approaches.
     */
    public CardApproachHandler getCardApproachPresenter() {

        CardApproachHandler subPresenter = null;
        BasePresenter esubPresenter = findSubPresenter(BasePresenter.class);
        if (esubPresenter instanceof CardApproachHandler) {
            subPresenter = (CardApproachHandler) esubPresenter;
        }

        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("RELEVANTPRESENTER", Log.ERROR, "returning relevant sub presenter for card approach events " + subPresenter);
        }

        return subPresenter;
    }

    public HistoryItemPresenter getCardContentsPresenter() {
        return cardContentsPresenter;
    }

    /**
     * CANCEL goes back to card reading; CANCEL_AND_GO_TO_EXPRESS_LOGIN also refreshes the message
     * and then opens the account screen; other ids change nothing.
     */
    protected void onCardContentsResult(int requestCode, HistoryItemPresenter.PendingAction trigger) {

        switch (trigger.getId()) {
            case CANCEL:
                setSubFeature(HomeView.SubFeature.READ_INVITE_SUBFEATURE_IN_SPOTLIGHT);
                break;
            case CANCEL_AND_GO_TO_EXPRESS_LOGIN:
                getView().showMessage(messageBuilder.toDisplayable(session.getAccount(), session.getSession()));
                setSubFeature(HomeView.SubFeature.READ_INVITE_SUBFEATURE_IN_SPOTLIGHT);
                getView().goToAccount();
                break;
        }
    }

    /**
     * Returns false when no sub presenter in the spotlight can take the card.
     */
    @Override
    public boolean onCardApproach(CardContext invite) {

        boolean handled = false;

        CardApproachHandler activecomponent = getCardApproachPresenter();
        if (activecomponent != null) {
            handled = activecomponent.onCardApproach(invite);
        }

        return handled;
    }

    /**
     * Always reports the press as handled; when the sub presenter does not handle it, the view
     * finishes.
     */
    @Override
    public boolean onBackPressed() {

        boolean handled = false;

        BackPressHandler activeComponent = getBackPresenter();
        if (activeComponent != null) {
            handled = activeComponent.onBackPressed();
        }

        if (!handled) {
            getView().finish();
        }

        return true;
    }

    /**
     * Accepts every container event without acting on it.
     */
    @Override
    public boolean handleEvent(ContainerEvents.Event imageTouchEvent) {
        return true;
    }

    @Override
    public boolean isRootPresenter() {
        return true;
    }

    /**
     * Both features return to NULL so the next resume starts on card reading and registers the
     * read callback again.
     */
    @Override
    public void reset() {
        super.reset();

        previousSubFeature = currentSubFeature = HomeView.SubFeature.NULL;
        firstRun = true;
        getCardContentsPresenter().reset();
    }

    /**
     * The reset flag is handled first so the NULL default below applies to the cleared state; the
     * go-to-account flag is handled last, after the screen is fully set up.
     */
    @Override
    public void resume() {
        super.resume();

        if (appState.isFlagRaised(MainScreen.ArrivalAction.SHOULD_RESET_UI_ON_ARRIVING_HOME)) {
            reset();
            appState.clearFlag(MainScreen.ArrivalAction.SHOULD_RESET_UI_ON_ARRIVING_HOME);
        }

        getView().setActive( true);
        updateNfcState();
        maybeAskForRatings();

        // NULL after construction or reset becomes card reading.
        if (currentSubFeature == HomeView.SubFeature.NULL) {
            currentSubFeature = HomeView.SubFeature.READ_INVITE_SUBFEATURE_IN_SPOTLIGHT;
        }

        setSubFeature(currentSubFeature);

        getView().showMessage(messageBuilder.toDisplayable(session.getAccount(), session.getSession()));

        if (firstRun) {
            firstRun = false;
            registerCardListener();
        }

        getView().setMenuMode(session.isLoggedIn() ? MenuView.MenuMode.LOGGED_EXHAUSTIVE : MenuView.MenuMode.NOT_LOGGED_REDUCED);

        if (appState.isFlagRaised(MainScreen.ArrivalAction.SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME)) {
            getView().goToAccount();
            appState.clearFlag(MainScreen.ArrivalAction.SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME);
        }
    }

}
