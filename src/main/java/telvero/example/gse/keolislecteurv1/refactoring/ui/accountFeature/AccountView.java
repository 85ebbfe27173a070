/*
 * Contract the account presenter uses to drive its screen. The view carries out typed requests and
 * answers through ResponseCallback, while deletion confirmation and error dialogs report back
 * through their own callbacks.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature;

import org.json.JSONObject;

import app.mvp.BaseView;

public interface AccountView extends BaseView {
    void setFlowStep(FlowStep flowStep);
    void updateLoginState(LoginState state, JSONObject jsonAccount);

    void request(RequestType type, ResponseCallback callback);
    void finish();
    void confirmDeletion(ConfirmCallback callback);
    void showErrorDialog(DialogErrorType errorType, String message, DialogCallback callback);

    interface DialogCallback {
        void onAction();
    } //when we click on ok for instance

    enum DialogErrorType {
        NULL,
        CANCEL,
        NO_INTERNET,
        TIMEOUT,
        DEVELOPER,
        FAILED_TO_DELETE_ACCOUNT,
        TOKEN_EXPIRATION_CANNOT_DELETE,
        GENERAL,
    }

    interface ResponseCallback {
        /**
         * A null error means success, and the presenter then parses the JSON and token into the
         * account and session.
         */
        void onResponse(JSONObject jsonAccount, String token, Exception error);
    }

    interface ConfirmCallback {
        /**
         * True when the user confirmed; the presenter ignores false.
         */
        void onConfirmed(boolean b);
    }

    enum LoginState {
        LOGGED,
        NOT_LOGGED,
        NULL,
    }

    enum FlowStep {
        FOR_LOGIN,
        FOR_ACCOUNT_CREATION,
        FOR_ACCOUNT_EDITION,
        FOR_ACCOUNT_DELETION,
        FOR_LOGOUT
    }

    enum RequestType {
        LOGIN,
        EDITION,
        LOGOUT,
        PASSWORD_CHANGE,
        TOKEN_REFRESH
    }
}
