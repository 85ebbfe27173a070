/*
 * Shows the account screen as a standalone activity and acts as the AccountView for an
 * AccountPresenter obtained from PresenterFactory. Button clicks are routed to presenter methods.
 * When request is called, it hands each request type to the AuthAdapter singleton, with this
 * activity as context, and forwards the reply to the given callback. The presenter's output
 * arrives through confirmDeletion, showErrorDialog, setFlowStep and updateLoginState, which turn
 * it into dialogs, toasts and shown or hidden views. onCreate sets up the layout, listeners and
 * toolbar before it starts the presenter.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;

import app.ui.BaseDialogActivity;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;

import org.json.JSONObject;

import navigation.PresenterFactory;

public class AccountExpressActivity extends BaseDialogActivity<AccountPresenter> implements AccountView {

    @Override
    public String getScreenName() {
        return "Mon Compte";
    }

    @Override
    public void confirmDeletion(ConfirmCallback callback) {
        showOkCancelDialog(R.drawable.ic_baseline_delete_forever_24, getString(R.string.deletion_account_confirmation), id -> onDeletionConfirmClicked(callback, id));
    }

    /**
     * Reports true only when the clicked button is yesBtn, so cancel or any other id reports
     * false.
     */
    private static void onDeletionConfirmClicked(ConfirmCallback callback, @IdRes int id) {
        callback.onConfirmed(id == R.id.yesBtn);
    }

    @Override
    protected AccountPresenter createPresenter() {
        return PresenterFactory.getAccountPresenter();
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
     * Each case passes this activity and a reference to callback.onResponse, so the adapter's
     * reply goes straight back to the caller. A request type without a case here never reaches the
     * callback.
     */
    @Override
    public void request(RequestType requestType, ResponseCallback callback) {
        switch (requestType) {
            case LOGIN:
                AuthAdapter.getInstance().login(this, callback::onResponse);
                break;
            case EDITION:
                AuthAdapter.getInstance().consultThenLogin(this, callback::onResponse);
                break;
            case LOGOUT:
                AuthAdapter.getInstance().logout(this, callback::onResponse);
                break;
            case PASSWORD_CHANGE:
                AuthAdapter.getInstance().editPassword(this, callback::onResponse);
                break;
            case TOKEN_REFRESH:
                AuthAdapter.getInstance().refreshToken(this, callback::onResponse);
                break;
        }
    }

    @Override
    public void showErrorDialog(DialogErrorType type, String message, DialogCallback callback) {
        // One forbidden icon is used for every dialog in this switch.
        Integer icon = R.drawable.forbidden;
        switch (type) {
            case NO_INTERNET:
                showYesNoCancelDialog(icon, getString(R.string.bad_connection_at_card_reading), id -> onCardReadError(callback, id));
                break;
            case DEVELOPER:
                // DEVELOPER shows only a toast and never invokes the callback.
                showToast(getString(R.string.error_at_account_creation));
                break;
            case GENERAL:
                showYesNoCancelDialog(icon, getString(R.string.error_at_account_creation), id -> onAccountCreationError(callback, id));
                break;
            case TIMEOUT:
                showYesNoCancelDialog(icon, getString(R.string.error_at_account_creation), id -> onAccountCreationFailure(callback, id));
                break;
            case FAILED_TO_DELETE_ACCOUNT:
                showYesNoCancelDialog(icon, getString(R.string.deletion_account_failed), id -> onDeletionError(callback, id));
                break;
            case TOKEN_EXPIRATION_CANNOT_DELETE:
                showYesNoCancelDialog(icon, getString(R.string.deletion_account_because_token_exp), id -> onExpiredTokenDeletionError(callback, id));
                break;
            // CANCEL calls the callback at once, with no dialog, while NULL does nothing and
            // leaves the callback uncalled.
            case CANCEL:
                callback.onAction();
                break;
            case NULL:
                // ignore it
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

    private static void onAccountCreationFailure(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    private static void onDeletionError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    private static void onExpiredTokenDeletionError(DialogCallback callback, @IdRes int id) {
        callback.onAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because the listener setup and the toolbar lookups
        // below find their views by id inside it.
        setContentView(R.layout.activity_account_refactored);
        setClickListeners(R.id.crossBTN, R.id.backBTN, R.id.createAccountBTN, R.id.buttonEdit, R.id.buttonLogOut,
                R.id.buttonPasswordEdit, R.id.buttonAccountDeletion, R.id.bottonTokenRefresh);
        setTitle(R.string.account_activity_name);

        findToolbar(R.id.toolbar).setTitleTextColor(getResources().getColor(R.color.TitleToolbarColor));
        // The toolbar becomes the support action bar only after its title colour is set, and
        // getSupportActionBar is checked for null before the up arrow is enabled.
        setSupportActionBar(findToolbar(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This listener is set after setSupportActionBar, so the toolbar's navigation icon runs
        // onBackClicked and then onBackPressed.
        findToolbar(R.id.toolbar).setNavigationOnClickListener(this::onBackClicked);

        // The presenter starts last, after the layout, listeners and toolbar are in place, so any
        // view updates it triggers find them ready.
        getPresenter().start();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Chooses a toast text for the finished flow step. A step with no case keeps the empty
     * default, and that empty text is still shown.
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

        showToast(message);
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
                // optString returns an empty string for a missing key, so with LAST_NAME absent
                // the summary is the first name, two spaces, then the birth date.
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
