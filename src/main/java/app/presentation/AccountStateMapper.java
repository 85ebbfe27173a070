package app.presentation;

import telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature.AccountView;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;

/**
 * Sign-in and account errors, from the sign-in exception's class or the server token.
 */
class AccountStateMapper extends ScreenStateMapper<AccountView.DialogErrorType> {
    @Override
    public ScreenState<AccountView.DialogErrorType> fromException(Exception exc) {
        AccountView.DialogErrorType type = AccountView.DialogErrorType.GENERAL;
        if (exc == null) type = AccountView.DialogErrorType.NULL;
        else if (exc instanceof AuthAdapter.CancelException) type = AccountView.DialogErrorType.CANCEL;
        else if (exc instanceof AuthAdapter.InternetException || carries(exc, NO_CONNECTION)) type = AccountView.DialogErrorType.NO_INTERNET;
        else if (exc instanceof AuthAdapter.ConfigException) type = AccountView.DialogErrorType.DEVELOPER;
        else if (carries(exc, TIMEOUT)) type = AccountView.DialogErrorType.TIMEOUT;
        else if (carries(exc, UNSPECIFIED)) type = AccountView.DialogErrorType.TOKEN_EXPIRATION_CANNOT_DELETE;
        return createError(type, exc == null ? null : exc.getMessage());
    }
}
