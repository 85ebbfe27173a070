package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.BaseActivity;

import app.core.Endpoints;

import java.nio.charset.StandardCharsets;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import net.openid.appauth.AuthorizationService;

import org.json.JSONObject;

import util.DebugLog;

public abstract class BaseAuthActivity extends BaseActivity {


  /**
   * These values are read once, when the class is initialised.
   */
  public static final String issuerUri = Endpoints.getFirstUrl();
  public static final String serviceUri = Endpoints.getSecondUrl();
  public static final String redirectUri = Endpoints.getThirdUrl();

  protected OpenIdAuthAdapter adapter;
  /** Instance des service auth. Déclaré une et une seule fois pour l'ensemble
   * des activités sous forme static
   */
  protected static AuthorizationService authService;
  @Override
  public void onViewClicked(int id) {

  }
  protected AuthErrorMapper errorMapper;

  /**
   * initialise l'adapter et errorMapper
   * **/
  protected BaseAuthActivity() {
    // Every activity instance shares the singleton adapter and its state.
    adapter = OpenIdAuthAdapter.getAdapter();
    errorMapper = adapter.errorMapper;
  }

  /**
   * affiche le message d'erreur
   * et appelle une eventuelle méthode de callback en lui passant les erreurs
   * propagées.
   * Si aucune méthode de callback n'a été préalablement définie, aucun callback n'est appelé
   *
   * @param authStep information sur le point de l'application d'auth où l'erreur est survenue
   * @param e exception en propagation
   * @param cb en principe toujours non null
   *
   * **/
  protected void reportFailure(AuthErrorMapper.AuthStep authStep, Exception e, AuthAdapter.ResultCallback cb) {
    DebugLog.logException("fail", this.getClass(), e, "failing in location " + authStep);
    // With no callback set, the failure is only logged, but the activity still finishes.
    if (cb != null) {
      AuthAdapter.AuthAction wtd = getAuthAction();
      Exception aex = errorMapper.toAuthException(authStep, wtd, e);
      cb.onResult(null, null, aex);
    }
    finish();
  }

  /**
   * permet à une activité d'être notifiée de la bonne activation du réseau
   * et d'être informée
   *
   * @return true si réseau actif
   *
   * **/
  protected boolean isNetworkAvailable() {
    Context appctxt = SpirtechApplication.getAppContext();
    // A null application context is treated as having no network.
    if (appctxt == null) return false;
    Context ctxapp = SpirtechApplication.getAppContext();
    ConnectivityManager conMgr = (ConnectivityManager) ctxapp.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (conMgr == null)
      return false;
    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

    return activeNetwork != null && activeNetwork.isConnected();
  }

  /**
   * appelée en cas de succès
   * en action interne à l'activité, extrait le payload et appelle un éventuel callback
   *
   * @param accéToken jeton dont le payload est extrait, null si pas de succes
   * @param cb en principe toujours non null
   * @param idToken jeton d'identité (non utilisé)
   *
   * **/
  protected void reportSuccess(String accéToken, String idToken, AuthAdapter.ResultCallback cb) {
    JSONObject payload = null;
    Exception parseError = null;
    try {
      if (accéToken != null) {
        // A JWT splits into header, payload and signature; bits[1] is the payload, so a token with
        // no dot throws and is reported as a parse error.
        String[] bits = accéToken.split("\\.");
        // URL_SAFE decodes base64url; NO_WRAP means no line breaks are expected.
        String userInfostr = new String(android.util.Base64.decode(bits[1], android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
        payload = new JSONObject(userInfostr);
      }
    }
    catch (Exception e) {
      DebugLog.logException("succeed", this.getClass(), e);
      parseError = e;
    }

    if (cb != null) {
      // A parse failure is still sent with the IN_SUCCESS step, so the caller receives a
      // SuccessException along with a null payload.
      cb.onResult(payload, accéToken, errorMapper.toAuthException(AuthErrorMapper.AuthStep.IN_SUCCESS, getAuthAction(), parseError));
    }
    finish();
  }

  protected abstract AuthAdapter.AuthAction getAuthAction();

}
