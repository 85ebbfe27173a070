/*
 * Turns an account and a session into data for the home screen: a JSON object of account fields
 * for display, and a bottom-bar handler that carries the displayed name and a string resource
 * code. The billing address text comes from ConfigRepository.format. Logging goes through
 * AppLogger, and the handler's text form reveals the name only when loggingEnabled is set.
 */
package app.presentation;

import app.core.Account;
import app.core.Session;
import app.nfc.AppLogger;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.HomeView;

import org.json.JSONObject;

import util.DateUtils;

public class AccountDisplayableMapper {
    ConfigRepository addressFormatter;

    private AccountDisplayableMapper(ConfigRepository formatter) {
        this.addressFormatter = formatter;
    }

    public static AccountDisplayableMapper create() {
        return new AccountDisplayableMapper(ConfigRepository.create());
    }

    private HomeView.BackHandler accountDisplayable(String accountName, int what) {
        return new HomeView.BackHandler() {
            @Override
            public boolean handleBack() {
                // True when the name has any non-space character: "" or " " give false, "A B"
                // gives true.
                return accountName != null && !accountName.replace(" ", "").isEmpty();
            }

            @Override
            public int getCode() {
                return what;
            }

            @Override
            public String getName() {
                return accountName;
            }

            public String toString() {
                if (!AppLogger.loggingEnabled) {
                    return "{}";
                }
                return "{" + (handleBack() ? "logged" : "not_logged ") + " " + getName() + "}";
            }
        };
    }

    private String formatAddress(Account.AccountDetails addressJSON) {
        return this.addressFormatter.format(addressJSON);
    }

    public JSONObject toJson(Account accountContents) {
        JSONObject accountDisplayable = new JSONObject();
        if (accountContents != null) {
            try {
                // Keys are filled from the account getters exactly as paired here, in order; if
                // one call throws, the catch logs it and the object keeps only the keys put before
                // the failure. A null account gives an empty object.
                accountDisplayable.put("FIRST_NAME", accountContents.getHolderName()).put("LAST_NAME", accountContents.getStatus()).put("birthDate", DateUtils.format(accountContents.getExpiryDate(), "dd/MM/yyyy")).put("phone", accountContents.getId()).put("email", accountContents.getNumber()).put("billingAddress", formatAddress(accountContents.getDetails()));
            } catch (Exception ex) {
                AppLogger.getInstance().logException("displayForAccountFeature", getClass(), ex);
            }
        }
        return accountDisplayable;
    }

    public HomeView.BackHandler toDisplayable(Account account, Session state) {
        String accountName;
        // state must be non-null; an unlogged session or a null account gives an empty name, so
        // handleBack returns false.
        if (state.getState() == Session.SessionState.LOGGED && account != null) {
            // Joins holder name and status with a space; if both are blank the result is only
            // spaces, which handleBack also treats as empty.
            accountName = account.getHolderName() + " " + account.getStatus();
        } else {
            accountName = "";
        }
        HomeView.BackHandler accountDisplayable = accountDisplayable(accountName, R.string.my_account);
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYABLE", 6, "returning account displayable for bottom bar " + accountDisplayable);
        }
        return accountDisplayable;
    }
}
