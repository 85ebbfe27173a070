package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.app.Activity;
import android.content.Intent;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthState;
import net.openid.appauth.EndSessionRequest;

import org.json.JSONObject;

// Surcharge une version spécifique au modèle ui tiers OpenID de l'authentification
class OpenIdAuthAdapter extends AuthAdapter {



  AuthErrorMapper errorMapper = new AuthErrorMapper();
  /**
   * This records which screen was last opened: "CONSULT" or "PASSWORD_EDIT".
   */
  String pendingAction = "";


  AuthorizationRequest authRequest;
  EndSessionRequest logoutRequest;
  /**
   * This state is shared by every activity through the singleton and is replaced on each service
   * configuration.
   */
  AuthState authState;
  ResultCallback loginCallback;
  ResultCallback consultCallback;

  public static OpenIdAuthAdapter getAdapter() {
    return (OpenIdAuthAdapter) AuthAdapter.getInstance();
  }

  @Override
  public void login(Activity activity, ResultCallback resultCallback) {
    startLogin(activity, resultCallback);
  }

  @Override
  public void logout(Activity activity, ResultCallback resultCallback) {
    // Login runs first, and the logout screen opens in its callback whatever that result was, even
    // on failure.
    login(activity, new ResultCallback() {
      @Override
      public void onResult(JSONObject payload, String accessToken, Exception e) {
        // loginCallback is reassigned before the second launch, because the activity reports to
        // loginCallback.
        loginCallback = resultCallback;
        Intent t = new Intent(activity, _AuthLoginOrCreationActivity.class);
        t.putExtra("whatToDo", "LOGOUT");
        activity.startActivity(t);
      }
    });
  }

  /**
   * Chainage d'un callback et d'une autre méthode
   * un peu particulier et assez difficilement débuggable
   * Dans cette ordre :
   *   - se connecte et passe au callback suivant
   *   - ce callback lance startConsult avec un second callback
   *   - le second callback relance une connexion avec le callback transmis par l'appelant
   *
   * **/
  @Override
  public void consultThenLogin(Activity activity, ResultCallback resultCallback) {
    //le callback intermédiaire est créé à part
    ResultCallback cb = new ConsultCallback(this, activity, resultCallback);
    startLogin(activity, cb);
  }

  @Override
  public void editPassword(Activity activity, ResultCallback resultCallback) {
    // The password screen opens after login completes, whether the login succeeded or failed.
    login(activity, new ResultCallback() {
      @Override
      public void onResult(JSONObject retour, String accessToken, Exception e) {
        consultCallback = resultCallback;
        Intent t = new Intent(activity, _AccountConsultationActivity.class);
        pendingAction = "PASSWORD_EDIT";
        t.putExtra("whatToDo", "PASSWORD_EDIT");
        activity.startActivity(t);
      }
    });
  }

  @Override
  public void refreshToken(Activity activity, ResultCallback resultCallback) {
      // No login runs first; this relies on a stored refresh token and an existing authState
      // configuration.
      loginCallback = resultCallback;
      Intent t = new Intent(activity, _AuthLoginOrCreationActivity.class);
      t.putExtra("whatToDo", "REFRESH");
      activity.startActivity(t);
  }

  final void startConsult(Activity activity, ResultCallback consultCallback2)  {
    this.consultCallback = consultCallback2;
    Intent t = new Intent(activity, _AccountConsultationActivity.class);
    pendingAction = "CONSULT";
    t.putExtra("whatToDo", "CONSULT");
    activity.startActivity(t);
  }

  final void startLogin(Activity activity, ResultCallback resultCallback2) {
    // There is only one callback slot, so a second login started before the first ends replaces
    // the first callback.
    loginCallback = resultCallback2;
    Intent t = new Intent(activity, _AuthLoginOrCreationActivity.class);

    //sans extra, l'activité lancée fait un login ou une création login
    activity.startActivity(t);
  }
}
