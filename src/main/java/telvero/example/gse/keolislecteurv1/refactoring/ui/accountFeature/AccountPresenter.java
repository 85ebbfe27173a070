/*
 * Drives the account screen: on resume it uses the auth service's login state and the
 * bootstrapPending flag to choose between asking the view for a login, refreshing the account at
 * most every 15 seconds, or only showing the current state. Each user action (login, edit,
 * password change, logout, deletion, back) goes through the view's request or dialog methods. Its
 * callback then either parses the returned account JSON and opens a session, or passes the
 * exception through the screen-state mapper to an error dialog. Results go to the parent with
 * sendResult keyed by the presenter's hash code, and bootstrapPending is reset first so the next
 * resume starts over.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature;

import android.util.Log;

import app.mvp.Activatable;
import app.mvp.BackPressHandler;
import app.mvp.SubPresenter;

import app.core.Account;
import app.core.AuthService;
import app.core.MainScreen;
import app.core.Session;

import app.nfc.AppLogger;

import app.presentation.AccountDisplayableMapper;
import app.presentation.ScreenStateMapper;
import app.presentation.ScreenStateFactory;

import org.json.JSONObject;

public class AccountPresenter extends SubPresenter<AccountView, AccountPresenter.AccountState, AccountPresenter.AccountEvent> implements BackPressHandler, Activatable {
    /**
     * True means the next resume must run the first step, which is a login request or a
     * stale-check refresh. Resume clears it, and every path that sends a result sets it back.
     */
    private boolean bootstrapPending = true;
    /**
     * Wall-clock milliseconds of the last token refresh answer. It is 0 until one arrives, so the
     * first stale check always refreshes.
     */
    private long lastRefreshTime = 0;
    /**
     * Last account parsed from a successful response, handed to buildResult for LOGGED and CANCEL
     * results. It stays null if no request has succeeded yet.
     */
    private Account account;

    private MainScreen router;
    private AuthService accountManager;
    private ScreenStateMapper<AccountView.DialogErrorType> errorPolicy;


    public AccountPresenter(MainScreen router, AuthService accountManager) {
        this.router = router;
        this.accountManager = accountManager;
        // The policy turns an exception into a dialog type and message, or into null, in which
        // case no dialog is shown.
        this.errorPolicy = ScreenStateFactory.getInstance().accountScreenState();
    }


    /**
     * isRemember picks the success path: true reports LOGGED to the parent, false stays on screen.
     * Resume passes true when the session is not LOGGED, and login() passes false.
     */
    private void requestLogin(boolean isRemember) {
        if (isViewDetached()) {
            return;
        }

        // The callback's arguments are, in order, the account JSON, the token string and the
        // exception, and they are forwarded in that order.
        getView().request(AccountView.RequestType.LOGIN, (json, error, label) -> {
            onLoginResult(isRemember, json, error, label);
        });
    }

    /**
     * A null error means success: the account is parsed and a session is created from the token
     * before the view or the parent is told.
     */
    private void onLoginResult(boolean isRemember, JSONObject json, String token, Exception error) {
        if (error == null) {
            if (AppLogger.loggingEnabled) AppLogger.getInstance().log("LOGIN", Log.ERROR, "logged successfully. Now remember account and conclude");
            this.account = accountManager.parseAccount(json);
            accountManager.createSession(token);

            if (isRemember) {
                if (AppLogger.loggingEnabled) AppLogger.getInstance().log("LOGIN", Log.ERROR, "concluding to parent");
                getView().setFlowStep(AccountView.FlowStep.FOR_LOGIN);
                resetBootstrapPending();
                // Unlike the cancel, delete and logout paths, this one does not call finish.
                sendResult(this.hashCode(), buildResult(AccountPresenter.AccountEvent.EventType.LOGGED, account));
            } else {
                getView().updateLoginState(AccountView.LoginState.LOGGED, AccountDisplayableMapper.create().toJson(account));
            }
        } else {
            // On failure the view falls back to what the auth service already holds: LOGGED with
            // its stored account, or NOT_LOGGED. The error dialog follows.
            AccountView.LoginState state = accountManager.isLoggedIn() ?
                    AccountView.LoginState.LOGGED :
                    AccountView.LoginState.NOT_LOGGED;

            getView().updateLoginState(state, AccountDisplayableMapper.create().toJson(accountManager.getAccount()));
            handleError(error, ErrorOrigin.LOGIN_CREATION);
        }
    }

    private void onErrorAcknowledged(AccountView.DialogErrorType errorType, ErrorOrigin origin) {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("ERROR", Log.ERROR, "onErrorAcknowledged " + origin);

        // Only a failed login closes the screen once its dialog is acknowledged, reporting CANCEL.
        // Errors from the other origins leave the screen open.
        if (origin == ErrorOrigin.LOGIN_CREATION) {
            resetBootstrapPending();
            sendResult(this.hashCode(), buildResult(AccountPresenter.AccountEvent.EventType.CANCEL, this.account));
            getView().finish();
        }
    }

    private void handleError(Exception error, ErrorOrigin errorOrigin) {
        if (error == null) {
            return;
        }

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("ERROR", Log.ERROR, "error happened, use display policy to decide how to display it");

        ScreenStateMapper.ScreenState<AccountView.DialogErrorType> action = errorPolicy.fromException(error);

        // An exception the policy maps to null shows nothing.
        if (action != null) {
            getView().showErrorDialog(action.getErrorType(), action.getMessage(), () -> {
                applyErrorAction(action, errorOrigin);
            });
        }
    }

    private void applyErrorAction(ScreenStateMapper.ScreenState<AccountView.DialogErrorType> action, ErrorOrigin errorOrigin) {
        onErrorAcknowledged(action.getErrorType(), errorOrigin);
    }

    //=== editing account ===
    /***
     * When a user wants to edit its account, the view must send request to the service controller
     */
    public void editAccount() {
        if (isViewDetached()) {
            return;
        }

        getView().request(AccountView.RequestType.EDITION, (json, error, label) -> {
            onEditionResult(json, error, label);
        });
    }

    /**
     * Success sets the flow step, stores the edited account and a new session, then redraws the
     * login state. Errors are tagged ACCOUNT_CONSULTATION, so the screen stays open after the
     * dialog.
     */
    private void onEditionResult(JSONObject json, String token, Exception error) {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("EDIT", Log.ERROR, "edition answer");

        if (error == null) {
            getView().setFlowStep(AccountView.FlowStep.FOR_LOGIN);
            account = accountManager.parseAccount(json);
            accountManager.createSession(token);
            getView().updateLoginState(AccountView.LoginState.LOGGED, AccountDisplayableMapper.create().toJson(account));
        } else {
            handleError(error, ErrorOrigin.ACCOUNT_CONSULTATION);
        }
    }

    public void changePassword() {
        if (isViewDetached()) {
            return;
        }

        getView().request(AccountView.RequestType.PASSWORD_CHANGE, (json, error, label) -> {
            onPasswordResult(json, error, label);
        });
    }

    /**
     * Works like an edition result but leaves the flow step unchanged. A failure only shows the
     * PASSWORD_EDITION dialog.
     */
    private void onPasswordResult(JSONObject json, String token, Exception error) {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("PWDEDIT", Log.ERROR, "pwdedition answer");

        if (error == null) {
            this.account = accountManager.parseAccount(json);
            accountManager.createSession(token);
            getView().updateLoginState(AccountView.LoginState.LOGGED, AccountDisplayableMapper.create().toJson(account));
        } else {
            handleError(error, ErrorOrigin.PASSWORD_EDITION);
        }
    }

    //=== delete account ===
    public void deleteAccount() {
        if (isViewDetached()) {
            return;
        }

        // popup proposes to confirm the action or not
        getView().confirmDeletion(confirmation -> {

            // A false confirmation does nothing.
            if (confirmation) {
                // refresh sends the deletion request. Only a true result closes the screen with
                // DELETED; false shows the fixed delete-failure dialog, whose callback does nothing.
                accountManager.refresh(new AuthService.BooleanCallback() {
                    @Override
                    public void onResult(Boolean result, Exception error) {
                        if (error == null) {
                            if (result) {
                                getView().setFlowStep(AccountView.FlowStep.FOR_ACCOUNT_DELETION);
                                resetBootstrapPending();
                                // AccountPresenter.this is required because plain this would be
                                // the anonymous callback, whose hash code differs from the one the
                                // other results use.
                                sendResult(AccountPresenter.this.hashCode(), buildResult(AccountPresenter.AccountEvent.EventType.DELETED, null));
                                getView().finish();
                            } else {
                                getView().showErrorDialog(AccountView.DialogErrorType.FAILED_TO_DELETE_ACCOUNT, null, () -> {
                                });
                            }
                        } else {
                            // ACCOUNT_DELETION has no acknowledgment action, so the screen stays
                            // open after the dialog.
                            handleError(error, ErrorOrigin.ACCOUNT_DELETION);
                        }
                    }
                });
            }
        });
    }

    public void login() {
        if (isViewDetached()) {
            return;
        }

        requestLogin(false);
    }

    //=== logout ===
    public void logout() {
        if (isViewDetached()) {
            return;
        }

        getView().request(AccountView.RequestType.LOGOUT, new AccountView.ResponseCallback() {
            @Override
            public void onResponse(JSONObject json, String token, Exception error) {
                if (AppLogger.loggingEnabled) AppLogger.getInstance().log("LOGOUT", Log.ERROR, "logout answer " + error);

                if (error == null) {
                    // The local logout runs only after the view's LOGOUT request succeeds. A
                    // failed request keeps the local session and shows the error.
                    accountManager.logout();
                    getView().setFlowStep(AccountView.FlowStep.FOR_LOGOUT);
                    getView().updateLoginState(AccountView.LoginState.NOT_LOGGED, null);

                    resetBootstrapPending();
                    sendResult(AccountPresenter.this.hashCode(), buildResult(AccountPresenter.AccountEvent.EventType.LOGGED_OUT, null));
                    getView().finish();
                } else {
                    handleError(error, ErrorOrigin.LOGOUT);
                }
            }
        });
    }

    public void refreshToken() {
        if (isViewDetached()) {
            return;
        }

        getView().request(AccountView.RequestType.TOKEN_REFRESH, new AccountView.ResponseCallback() {
            @Override
            public void onResponse(JSONObject json, String token, Exception error) {
                if (AppLogger.loggingEnabled) AppLogger.getInstance().log("TOKENREF", Log.ERROR, "new tokens received");
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while detached, telling the caller nothing was handled. Otherwise the
        // screen closes with CANCEL and the current account.
        if (isViewDetached()) {
            return false;
        }

        resetBootstrapPending();
        sendResult(this.hashCode(), buildResult(AccountPresenter.AccountEvent.EventType.CANCEL, this.account));
        getView().finish();

        return true;
    }

    /**
     * Refreshes the account, skipped when the last refresh is less than 15 seconds old.
     */
    private void refreshIfStale() {
        if (isViewDetached()) {
            return;
        }

        // Example: with an answer at time t, a resume at t+10 s gives 10,000 ms and is skipped,
        // while one at t+20 s gives 20,000 ms and sends a request.
        long elapsed = System.currentTimeMillis() - lastRefreshTime;
        if (elapsed < 15_000) {
            if (AppLogger.loggingEnabled) AppLogger.getInstance().log("REFRESH", Log.ERROR,"refreshing account skipped because too recent");
        } else {
            getView().request(AccountView.RequestType.TOKEN_REFRESH, (json, error, label) -> {
                onTokenRefreshResult(json, error, label);
            });
        }
    }

    private void onTokenRefreshResult(JSONObject json, String token, Exception error) {
        // The timestamp is set before the error check, so a failed refresh also holds off the next
        // one for 15 seconds. A failure changes nothing else and shows no dialog.
        lastRefreshTime = System.currentTimeMillis();

        if (error == null) {
            account = accountManager.parseAccount(json);
            accountManager.createSession(token);
            getView().updateLoginState(AccountView.LoginState.LOGGED, AccountDisplayableMapper.create().toJson(account));
        }
    }

    private AccountEvent buildResult(AccountPresenter.AccountEvent.EventType eventType, Account account) {
        return new AccountEvent() {
        };
    }

    private void resetBootstrapPending() {
        bootstrapPending = true;
    }

    @Override
    public boolean isValidParams(AccountState state) {
        return true;
    }

    @Override
    public void resume() {
        if (isViewDetached()) {
            return;
        }

        this.attach(router);

        // NULL marks the undecided case, not logged in with the bootstrap step still pending. Once
        // that step has run, a logged-out user sees NOT_LOGGED.
        AccountView.LoginState state = accountManager.isLoggedIn() ?
                AccountView.LoginState.LOGGED :
                (bootstrapPending ? AccountView.LoginState.NULL : AccountView.LoginState.NOT_LOGGED);

        getView().updateLoginState(state, AccountDisplayableMapper.create().toJson(accountManager.getAccount()));

        Session session = accountManager.getSession();

        // Three cases. Not logged in and pending: ask for a login and clear the flag. Logged in
        // and pending: refresh if stale, then clear the flag. Not pending: return with nothing
        // more done. For example, after a back press resets the flag, the next resume with a
        // logged-in user runs the stale check again.
        if (!accountManager.isLoggedIn() && bootstrapPending) {
            // The argument is true when the session is not LOGGED, so a login started here reports
            // LOGGED to the parent on success.
            requestLogin(session.getState() != Session.SessionState.LOGGED);
            bootstrapPending = false;
        } else {
            if (accountManager.isLoggedIn() && bootstrapPending) {
                refreshIfStale();
            }
            if (!bootstrapPending) {
                return;
            }

            bootstrapPending = false;
        }
    }

    @Override
    public void onStop() {
        if (isViewDetached()) {
            return;
        }
    }

    /**
     * Tags where an error came from. onErrorAcknowledged acts only on LOGIN_CREATION.
     */
    private enum ErrorOrigin {
        LOGIN_CREATION,
        LOGOUT,
        ACCOUNT_CONSULTATION,
        PASSWORD_EDITION,
        ACCOUNT_DELETION,
    }

    public static class AccountState {
        public AccountState() {

        }
    }

    public interface AccountEvent {
        enum EventType {
            LOGGED,
            LOGGED_OUT,
            CREATED,
            DELETED,
            CANCEL
        }
    }
}
