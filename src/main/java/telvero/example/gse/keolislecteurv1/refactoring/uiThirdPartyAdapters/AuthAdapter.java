package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.app.Activity;

import org.json.JSONObject;

/**
 *
 * un singleton pour centraliser les APIs d'authentification de l'instance à l'ensemble des
 * interfacte tiers.
 *
 * possède une collection de classe Exception dont les spécialisations indiquent le type d'erreur d'auth dans l'instance
 *
 * possèdes les APIs d'authentification :
 * login (connexion ou création)
 * logout (déconnexion)
 * consultThenLogin (typiquement le cas des pages identité qui exigent une authentification pour se lancer)
 * editPassword (modification du mot de passe)
 * refreshToken (rafraîchissement du jeton)
 *
 * **/
abstract public class AuthAdapter {

  /** types des actions d'authentification **/
  public enum AuthAction {NULL, TOKEN_REFRESH, LOGIN_OR_CREATION, ACCOUNT_EDITION, LOGOUT, PASSWORD_EDIT}

  /**
   * The instance is created lazily without synchronisation, and creation is not guarded against
   * concurrent calls.
   */
  private static AuthAdapter instance;

  /**
   * This always returns an OpenIdAuthAdapter, which is why getAdapter can cast the result.
   */
  public static AuthAdapter getInstance() {
    if (instance == null) {
      instance = new OpenIdAuthAdapter();
    }
    return instance;
  }

  /** For tests: getInstance returns this adapter from now on (null: the OpenID one again). */
  public static void setInstance(AuthAdapter adapter) {
    instance = adapter;
  }

  /**
   * interface pour callback de fin d'action de type authentification
   *
   * @param accessToken en cas de succès, contient le jeton d'accès
   * @param payload en cas de succès, contient les données extraites du jeton
   * @param failureType une instance d'une des classe Exception, null si pas d'erreur d'authentification
   *
   * **/
  public interface ResultCallback {
    /**
     * SuccessException is passed in failureType as well, so callers must check its type rather
     * than test for null alone.
     */
    void onResult(JSONObject payload, String accessToken, Exception failureType);
  }

  /**
   *
   * @param activity dans le cadre d'une éventuelle ui de login
   * @param callback, code appelé lorsque le processus de connexion s'arrête
   *
   * **/
  abstract public void login(Activity activity, ResultCallback callback);

  /**
   *
   * @param activity dans le cadre d'une éventuelle ui de déconnexion
   * @param callback, code appelé lorsque le processus de déconnexion s'arrête
   *
   * **/
  abstract public void logout(Activity activity, ResultCallback callback);

  /**
   *
   * @param activity dans le cadre d'une éventuelle ui de consultation donnée identité
   * @param callback, code usr appeler lorsque le processus se termine
   *
   * **/
  abstract public void consultThenLogin(Activity activity, ResultCallback callback);

  /**
   *
   * @param activity dans le cadre d'une éventuelle ui de consultation donnée identité
   * @param callback, code usr appeler lorsque le processus se termine
   *
   * **/
  abstract public void editPassword(Activity activity, ResultCallback callback);

  /**
   *
   * @param activity dans le cadre d'une éventuelle ui de connexion
   * @param callback, code usr appeler lorsque le processus se termine
   *
   * **/
  abstract public void refreshToken(Activity activity, ResultCallback callback);

  /**
   * exception à envoyer en cas de succès
   * permet de contrôler une même API de callback quant au succès où à l'échec
   *
   * **/
  static public class SuccessException extends AuthException {
    /**
     * Success is reported through the same exception channel, so a single callback signature
     * covers every outcome.
     */
    SuccessException(AuthAction action) {
      super(action);
    }
  }
  /**
   * acys en cours de propagation d'un annulation de l'utilisation, par défaut une authentification
   *
   * **/
  static public class CancelException extends AuthException {
    CancelException(AuthAction action) {
      super(action);
    }
  }
  /**
   * acys en cours de propagation d'une absence de réseau
   *
   * **/
  static public class InternetException extends AuthException {
    InternetException(AuthAction action) {
      super(action);
    }
  }

  /**
   * acys en cours de propagation d'un exception appauth traduite
   *
   * **/
  static public class MessageException extends AuthException {
    MessageException(AuthAction action, String message) {
      super(action, message);
    }
  }

  /**
   * acys en cours de propagation d'un échec de configuration côté serveur d'autorisation
   *
   * **/
  static public class ConfigException extends AuthException {
    ConfigException(AuthAction action) {
      super(action);
    }
  }
  /**
   * base des exception AppAuth propagées à l'application appelante
   *
   * **/
  static public class AuthException extends Exception {
    /**
     * The action defaults to NULL, but both constructors always overwrite it.
     */
    private AuthAction action = AuthAction.NULL;
    AuthException(AuthAction action) {
      this.action = action;
    }
    AuthException(AuthAction action, String message) {
      super(message);
      this.action = action;
    }
    public AuthAction getAction() {
      return action;
    }
  }
}
