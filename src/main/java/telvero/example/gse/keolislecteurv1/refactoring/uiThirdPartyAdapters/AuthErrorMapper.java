/*
 * Turns an exception raised at a given step of the auth flow into one of the AuthAdapter exception
 * classes, tagged with the action in progress. The step picks the class first; the exception's own
 * text only matters when the step is the return from the auth UI or falls to the default case.
 */
package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import net.openid.appauth.AuthorizationException;

/**
 * permet de transformer le code d'exception en une des classes AuthException.
 *
 * **/
class AuthErrorMapper {

  /** étapes du flux d'authentification où une erreur peut survenir **/
  enum AuthStep {IN_AUTH_SERVICE_CONFIGURATION, IN_INTENT_RETURNED_FROM_AUTH_UI, IN_INTERNET_CHECK, IN_PERFORMING_TOKEN_REQUEST, IN_TOKEN_DEPIAUTAGE, IN_LOGIN_COHERENCE, IN_SUCCESS, OTHER}

  /**
   * A null ex yields null, so a successful parse reaches the callback with no failure at all;
   * IN_SUCCESS only builds a SuccessException when an error was passed.
   */
  Exception toAuthException(AuthStep step, AuthAdapter.AuthAction action, Exception ex) {
    if (ex == null) return null;

    Exception exFinale;
    // Kept as the result whenever no case replaces it, e.g. a plain Exception returned from the
    // auth UI without cancel text.
    exFinale = new Exception("exception in auth");

    switch (step) {

      case IN_SUCCESS:
        exFinale = new AuthAdapter.SuccessException(action);
        break;
      case IN_AUTH_SERVICE_CONFIGURATION:
        exFinale = new AuthAdapter.ConfigException(action);
        break;
      case IN_INTENT_RETURNED_FROM_AUTH_UI:
        if (ex instanceof AuthorizationException) {
          AuthorizationException aex = (AuthorizationException) ex;
          // Cancellation is recognised only by this substring in the AppAuth description.
          if (aex.errorDescription != null && aex.errorDescription.contains("User cancelled flow"))
            exFinale = new AuthAdapter.CancelException(action);
          else if (aex.errorDescription != null)
            exFinale = new AuthAdapter.MessageException(action, aex.errorDescription);
          else
            exFinale = new AuthAdapter.MessageException(action, "no message but failed at intent returning");
        }
        else if (ex.getMessage() != null && ex.getMessage().contains("User cancelled flow"))
          exFinale = new AuthAdapter.CancelException(action);
        break;
      case IN_INTERNET_CHECK:
        exFinale = new AuthAdapter.InternetException(action);
        break;

      // Token request, token reading, login coherence and OTHER land here; a message containing
      // "CANCEL" (case-sensitive) becomes a cancellation.
      default: {
        if (ex.getMessage() != null && ex.getMessage().contains("CANCEL"))
          exFinale = new AuthAdapter.CancelException(action);
      }
      break;
    }
    return exFinale;
  }
}
