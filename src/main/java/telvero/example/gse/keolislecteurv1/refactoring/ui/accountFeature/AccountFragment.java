/*
 * Shows the account screen as a fragment inside MainActivity and acts as the AccountView for the
 * AccountPresenter taken from the parent HomePresenter. Clicks on the listed buttons are routed to
 * presenter methods. Dialogs, toasts and AuthAdapter calls all go through the host activity rather
 * than the fragment, and each adapter reply is forwarded to the callback that request received.
 * The presenter's output arrives through confirmDeletion, showErrorDialog, setFlowStep and
 * updateLoginState, which turn it into dialogs, toasts and shown or hidden views.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature;

import androidx.annotation.IdRes;

import mvp.PresenterFragment;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.HomePresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.MainActivity;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;

import app.nfc.AppLogger;

import org.json.JSONObject;

public class AccountFragment extends PresenterFragment<MainActivity, AccountPresenter, HomePresenter>
        implements AccountView {

    @Override
    public String getScreenName() {
        return "Mon Compte";
    }

    @Override
    public void confirmDeletion(ConfirmCallback callback) {
        // The dialog is shown by the host activity, because the dialog helpers are called on
        // MainActivity and not on the fragment.
        getHostActivity().showOkCancelDialog(R.drawable.ic_baseline_delete_forever_24, getString(R.string.deletion_account_confirmation), id -> onDeletionConfirmClicked(callback, id));
    }

    /**
     * Reports true only when the clicked button is yesBtn, so cancel or any other id reports
     * false.
     */
    private static void onDeletionConfirmClicked(ConfirmCallback callback, @IdRes int id) {
        callback.onConfirmed(id == R.id.yesBtn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_layout_refactored;
    }

    @Override
    protected AccountPresenter createPresenter() {
        // The presenter is owned by the parent HomePresenter. Any exception while fetching it is
        // logged, and null is returned, which leaves this fragment without a presenter.
        try {
            return getParentPresenter().getAccountPresenter();
        } catch (Exception e) {
            AppLogger.getInstance().error("createPresenter", getClass(), e);
            return null;
        }
    }

    /**
     * Maps each clicked view id to one presenter action, and an id that matches no branch is
     * ignored.
     */
    @Override
    public void onViewClicked(int id) {
        // The back and cross buttons both lead to the same presenter back action.
        if (id == R.id.backBTN || id == R.id.crossBTN) {
            getPresenter().onBackPressed();
        }
        else if (id == R.id.buttonEdit) {
            getPresenter().editAccount();
        }
        else if (id == R.id.buttonLogOut) {
            getPresenter().logout();
        }
        else if (id == R.id.buttonPasswordEdit) {
            getPresenter().changePassword();
        }
        else if (id == R.id.createAccountBTN) {
            getPresenter().login();
        }
        else if (id == R.id.buttonAccountDeletion) {
            getPresenter().deleteAccount();
        }
        else if (id == R.id.bottonTokenRefresh) {
            getPresenter().refreshToken();
        }
    }

    /**
     * The body is empty, so a finish request on this view has no effect.
     */
    @Override
    public void finish() {
    }

    @Override
    public void request(RequestType requestType, ResponseCallback callback) {
        // Every adapter call receives the host activity as context, not the fragment. A request
        // type without a case here never reaches the callback.
        switch (requestType) {
            case LOGIN:
                AuthAdapter.getInstance().login(getHostActivity(), callback::onResponse);
                break;
            case EDITION:
                AuthAdapter.getInstance().consultThenLogin(getHostActivity(), callback::onResponse);
                break;
            case LOGOUT:
                AuthAdapter.getInstance().logout(getHostActivity(), callback::onResponse);
                break;
            case PASSWORD_CHANGE:
                AuthAdapter.getInstance().editPassword(getHostActivity(), callback::onResponse);
                break;
            case TOKEN_REFRESH:
                AuthAdapter.getInstance().refreshToken(getHostActivity(), callback::onResponse);
                break;
        }
    }

    @Override
    public void initViews() {
        // The base views are set up first, and then click listeners are attached to the eight
        // account buttons.
        super.initViews();
        setClickListeners(R.id.crossBTN, R.id.backBTN, R.id.createAccountBTN, R.id.buttonEdit, R.id.buttonLogOut,
                R.id.buttonPasswordEdit, R.id.buttonAccountDeletion, R.id.bottonTokenRefresh);
    }


    @Override
    public void showErrorDialog(DialogErrorType type, String message, DialogCallback callback) {
        // One forbidden icon is used for every dialog in this switch.
        Integer icon = R.drawable.forbidden;
        switch (type) {
            case NO_INTERNET:
                (getHostActivity()).showYesNoCancelDialog(icon, getString(R.string.bad_connection_at_card_reading), id -> onCardReadError(callback, id));
                break;
            case DEVELOPER:
                // DEVELOPER shows only a toast through the host and never invokes the callback.
                getHostActivity().showToast(getString(R.string.error_at_account_creation));
                break;
            case GENERAL:
                (getHostActivity()).showYesNoCancelDialog(icon, getString(R.string.error_serv_in_reading), id -> onServerReadError(callback, id));
                break;
            case TIMEOUT:
                (getHostActivity()).showYesNoCancelDialog(icon, getString(R.string.error_at_account_creation), id -> onAccountCreationError(callback, id));
                break;
            case FAILED_TO_DELETE_ACCOUNT:
                (getHostActivity()).showYesNoCancelDialog(icon, getString(R.string.deletion_account_failed), id -> onDeletionError(callback, id));
                break;
            case TOKEN_EXPIRATION_CANNOT_DELETE:
                (getHostActivity()).showYesNoCancelDialog(icon, getString(R.string.deletion_account_because_token_exp), id -> onExpiredTokenDeletionError(callback, id));
                break;
            // CANCEL and NULL both call the callback at once, with no dialog.
            case CANCEL:
            case NULL:
                callback.onAction();
                break;
        }
    }

    /**
     * This handler and the four below ignore the button id, so yes, no or cancel each run the
     * callback once.
     */
    private static void onCardReadError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    private static void onAccountCreationError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    private static void onServerReadError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    private static void onDeletionError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    private static void onExpiredTokenDeletionError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    /**
     * Chooses a toast text for the finished flow step. A step with no case keeps the empty
     * default, and the host still shows that empty toast.
     */
    @Override
    public void setFlowStep(FlowStep step) {
        String message = "";
        switch (step) {
            // Account creation falls through to login, so both show the same congratulation text.
            case FOR_ACCOUNT_CREATION:
            case FOR_LOGIN:
                message = getString(R.string.congratulations_login);
                break;
            case FOR_ACCOUNT_EDITION:
                message = getString(R.string.congratulations_account_edition);
                break;
            case FOR_ACCOUNT_DELETION:
                message = getString(R.string.congratulations_account_deleted);
                break;
            case FOR_LOGOUT:
                message = getString(R.string.congratulations_logout);
                break;
        }

        (getHostActivity()).showToast(message);
    }

    /**
     * Switches between the logged-in details, the login invite and an all-hidden state. Only the
     * LOGGED branch reads data, so data must be non-null there.
     */
    @Override
    public void updateLoginState(LoginState state, JSONObject data) {
        switch (state) {
            case LOGGED:
                showViews(R.id.account_personalized_place_holder, R.id.personalInfoSummary);
                hideViews(R.id.loginInvite);
                // optString yields an empty string for any absent key, so a missing field appears
                // as blank text rather than raising an error.
                String accountInfoSummary = data.optString("FIRST_NAME") + " " +data.optString("LAST_NAME") + " "+  data.optString("birthDate");
                findTextView(R.id.personalInfoSummary).setText(accountInfoSummary);
                findTextView(R.id.completeInvoiceAddress).setText(data.optString("billingAddress"));
                findTextView(R.id.phoneNumber).setText(data.optString("phone"));
                findTextView(R.id.email).setText(data.optString("email"));
                break;
            case NULL:
                // NULL hides the invite and the details together, so none of the three views is
                // left visible.
                hideViews(R.id.loginInvite, R.id.account_personalized_place_holder, R.id.personalInfoSummary);
                break;
            case NOT_LOGGED:
                hideViews(R.id.account_personalized_place_holder, R.id.personalInfoSummary);
                showViews(R.id.loginInvite);
                break;
        }
    }
}
