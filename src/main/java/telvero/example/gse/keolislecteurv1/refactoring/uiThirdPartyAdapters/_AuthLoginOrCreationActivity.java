package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter.AuthAction;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthErrorMapper.AuthStep;

import app.nfc.AppLogger;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.EndSessionRequest;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.EndSessionResponse;

import net.openid.appauth.ClientAuthentication;

import util.DebugLog;
import util.PreferenceStore;

/**
 * Gère l'intéraction avec l'interface tiers OpenID
 *
 * Profite avec BaseAuth du polymorphisme pour traiter 3 types d'actions d'authentification
 * - connexion ou création (à OpenID directement sur l'interface distant)
 * - déconnexion
 * - récuperation de jeton (à OpenID directement)
 *
 * Le type d'action souhaité vient de l'extra transmis via l'intent de lancement
 *
 * **/
public class _AuthLoginOrCreationActivity extends BaseAuthActivity {

  // codes de requête des activités d'autorisation et de déconnexion
  private static final int AUTH_REQ_CODE = 972;
  private static final int ENDSESSION_REQ_CODE = 971;

  private String whatToDo;

  /**
   * Activité appelée par l'interface distant et notant le résultat d'une des actions d'authentification
   * Appelle successivement
   * - la lecture du résultat retourné par l'interface tiers
   * - le calcul d'un jeton à partir du code d'autorisation fournit par interface tiers
   * - appelle le callback final transmis à l'instance de l'adapter
   *
   * @param requestCode code associé à l'action d'authentification, positionné à l'invocation
   * @param resultCode code de résultat
   * @param data en option, ensemble d'info relative au résultat
   *
   * **/
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // AUTH_REQ_CODE and ENDSESSION_REQ_CODE are the only two request codes handled here; any other
    // code falls through with no callback and no finish.
    super.onActivityResult(requestCode, resultCode, data);
    //pour le code AUTH_REQ_CODE, on fonctionne en deux temps
    //par défaut, l'instance transmet un code d'autorisation
    //la methode suivante appelle un service qui échange ce code contre les jetons

    if (requestCode == AUTH_REQ_CODE || requestCode == ENDSESSION_REQ_CODE) {
      // The network check comes before reading the result intent, so an offline return always
      // reports IN_INTERNET_CHECK even when the browser reported an error.
      if (!isNetworkAvailable()) {
        fail(AuthStep.IN_INTERNET_CHECK, new Exception("NO INTERNET"));
        return;
      }
      if (requestCode == AUTH_REQ_CODE) {
        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        AuthorizationException ex = AuthorizationException.fromIntent(data);

        // The error is checked before the response is used, because response is only read further
        // down and would be null when ex is set.
        if (ex != null) {
          fail(AuthStep.IN_INTENT_RETURNED_FROM_AUTH_UI, ex);
          return;
        }
        // The state is updated before the token exchange so that performActionWithFreshTokens
        // later sees the authorization response.
        adapter.authState.update(response, ex);


        DebugLog.log("TOKEN2", 2, "grant=" + response.createTokenExchangeRequest().grantType);
        DebugLog.log("TOKEN2", 2, "authcode received=" + (response.authorizationCode != null));


        // The authorization code is stored under "authCode"; it may be null, since only its
        // presence is logged above.
        PreferenceStore.getInstance(getApplicationContext()).putString("authCode", response.authorizationCode);

        //maintenant on lance la requete d'un id token au serveur auth en donnant le authorization code
        //on conserve un acces sur l'activité appelante (ceci est un closure)
        _AuthLoginOrCreationActivity thatActivity = this;
        // The exchange runs asynchronously; this activity stays open until onTokenExchanged ends
        // in fail or completeSuccess, and both of those finish it.
        authService.performTokenRequest(
            response.createTokenExchangeRequest(),
            (tokenResponse, authException) -> {
              thatActivity.onTokenExchanged(tokenResponse, authException);
            }
        );
      }
      else if (requestCode == ENDSESSION_REQ_CODE) {
        EndSessionResponse.fromIntent(data);
        AuthorizationException errorEx = AuthorizationException.fromIntent(data);
        if (errorEx != null) {
          fail(AuthStep.IN_INTENT_RETURNED_FROM_AUTH_UI, errorEx);
          return;
        }
        // This is a second network check; the first one at the top of the method has already
        // covered this branch.
        if (!isNetworkAvailable()) {
          fail(AuthStep.IN_INTERNET_CHECK, new Exception("NO INTERNET"));
          return;
        }
        // A logout reports success with null tokens, so the callback gets a null payload and a
        // null access token.
        completeSuccess(null, null);
      }
    }
  }

  /**
   * suite de onActivityResult
   * traite le jeton fourni par le serveur auth
   *
   * @param tokenResponse réponse du serveru auth
   * @param authException exception AppAuth
   *
   * **/
  private void onTokenExchanged(TokenResponse tokenResponse, AuthorizationException authException) {
    // A null tokenResponse is treated as failure even when authException is null; the mapper then
    // returns null for a null exception.
    if (tokenResponse == null) {
      fail(AuthStep.IN_PERFORMING_TOKEN_REQUEST, authException);
    }
    else {
      adapter.authState.update(tokenResponse, authException);
      // The refresh token is kept so that a later "REFRESH" launch can read it back from
      // PreferenceStore.
      PreferenceStore.getInstance(getApplicationContext()).putString("refreshToken", tokenResponse.refreshToken);
      _AuthLoginOrCreationActivity thatActivity = this;
      adapter.authState.performActionWithFreshTokens(
          authService,
          (accessToken, idToken, ex) -> thatActivity.handleTokenResult(accessToken, idToken, ex)
      );
    }
  }

  /**
   * suite de onTokenExchanged
   * traite le resultat de performActionWithFreshTokens
   *
   * @param accessToke jeton pour le serveur de ressources
   * @param idToken jeton d'identité
   * @param ex exception AppAuth
   *
   * **/
  private void handleTokenResult(String accessToke, String idToken, AuthorizationException ex) {
    // On success, accessToke may still be null; reportSuccess then skips parsing and passes a null
    // payload.
    if (ex != null) {
      fail(AuthErrorMapper.AuthStep.IN_TOKEN_DEPIAUTAGE, ex);
    }
    else completeSuccess(accessToke, idToken);
  }

  /**
   * suite de startAuthFlow
   * traite le jeton fourni par le serveur auth dans le cas du refresh
   * (le token obtenu n'est pas simplement stocké; appelle directement le callback de l'appelant)
   *
   * @param tokenResponse réponse du serveru auth
   * @param authException exception AppAuth
   *
   * **/
  private void onTokenRefreshed(TokenResponse tokenResponse, AuthorizationException authException) {
    if (tokenResponse != null) {
      // A refresh overwrites the stored refresh token only when a new one is returned, so a
      // rotated token replaces the old one and a server that keeps its token leaves it stored.
      if (tokenResponse.refreshToken != null) {
        PreferenceStore.getInstance(getApplicationContext()).putString("refreshToken", tokenResponse.refreshToken);
      }
      completeSuccess(tokenResponse.accessToken, tokenResponse.idToken);
    }
    else {
      fail(AuthErrorMapper.AuthStep.IN_PERFORMING_TOKEN_REQUEST, authException);
    }
  }


  /**
   * Activité appelée au lancement
   *
   * Démarre l'activité et requete la configuration au seveur auth distant
   * et continue par le flux normal.
   * Le résultat ainsi que la continuation du flux sont géré par une closure
   *
   * @param savedInstanceState bundle de l'application
   *
   * **/
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_app_auth);

    setClickListeners(R.id.testButton);

    // The extra is read before any flow starts; getAuthAction depends on whatToDo.
    whatToDo = getExtraStringOr("whatToDo", "LOGIN");
    // An existing configuration is reused, which skips the discovery fetch against issuerUri.
    if (adapter.authState != null && adapter.authState.getAuthorizationServiceConfiguration() != null) {
      startAuthFlow();
    }
    else {
      //je récupère une configuration de service auth.
      Uri uriConfig = Uri.parse(BaseAuthActivity.issuerUri);
      _AuthLoginOrCreationActivity thatActivity = this;
      // Discovery is asynchronous; startAuthFlow runs only once a configuration has arrived.
      AuthorizationServiceConfiguration.fetchFromUrl(
          uriConfig,
          (cfg, ex) -> {
            thatActivity.onServiceConfigured(cfg, ex);
          });
    }
  }

  /**
   * suite de onCreate
   * interprète la configuration retournée ou l'exception
   * ou à défaut fait une exception "no service config"
   *
   * si ok, construit les jetons pour l'état auth et démare le flux
   *
   * @param cfg configuration retournée
   * @param ex exception le cas chéant
   *
   * **/
  private void onServiceConfigured(AuthorizationServiceConfiguration cfg, AuthorizationException ex) {
    if (ex != null) {
      fail(AuthStep.IN_AUTH_SERVICE_CONFIGURATION, ex);
    }
    else if (cfg != null) {
      // A new AuthState replaces any earlier state, so tokens held in the old state are dropped.
      adapter.authState = new AuthState(cfg);
      startAuthFlow();
    }
    else {
      fail(AuthStep.IN_AUTH_SERVICE_CONFIGURATION, new Exception("no service config"));
    }
  }

  /**
   * gère le clic sur le bouton de test et démarre l'appel de l'interface tiers
   *
   * @param viewId id de la vue source du clic selon le layout xml associé à l'activité
   * **/
  @Override
  public void onViewClicked(int viewId) {
    if (viewId == R.id.testButton) {
      AppLogger.getInstance().log("CLICK", 2, "clic on test");
      startAuthorization();
    }
  }

  /**
   * méthode appelée pour se garantir que l'action d'autorisation
   * souhaitée est connue, par défaut une connexion si l'extra n'a pas été
   * tansmis au préablable
   *
   * @return constante définie dans l'enum AuthAction
   *
   * **/
  @Override
  protected AuthAction getAuthAction() {
    if (whatToDo == null) {
      whatToDo = getExtraStringOr("whatToDo", "LOGIN");
    }
    AuthAction retour = AuthAction.NULL;
    // An unknown value, for example "CONSULT", leaves AuthAction.NULL; startAuthFlow then matches
    // no case and does nothing.
    switch (whatToDo) {
      case "LOGIN":
        retour = AuthAction.LOGIN_OR_CREATION;
        break;
      case "LOGOUT":
        retour = AuthAction.LOGOUT;
        break;
      case "REFRESH":
        retour = AuthAction.TOKEN_REFRESH;
        break;
    }
    if (AppLogger.loggingEnabled) AppLogger.getInstance().log("WHATTODO", 2, "returning what to do on the authscreen " + retour);
    return retour;
  }

  /**
   * démarre l'appel de l'interface tiers avec la requête d'autorisation de l'adapter
   * (construite dans startAuthFlow)
   *
   * **/
  private void startAuthorization() {
    // A new service is created on every call, replacing the shared static one.
    authService = new AuthorizationService(this);

    //la requete de l'interface tiers se construit avec l'objet requete de l'adapter
    Intent intent = authService.getAuthorizationRequestIntent(adapter.authRequest);
    startActivityForResult(intent, AUTH_REQ_CODE);
  }

  private void startEndSession() {
    // The shared service is reused when present and only created lazily here.
    if (authService == null) authService = new AuthorizationService(this);
    Intent intent = authService.getEndSessionRequestIntent(adapter.logoutRequest);
    startActivityForResult(intent, ENDSESSION_REQ_CODE);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  protected void fail(AuthErrorMapper.AuthStep authStep, Exception e) {
    // Failures are always reported to loginCallback, whichever action was running.
    reportFailure(authStep, e, adapter.loginCallback);
  }

  public void startAuthFlow() {
    AuthAction action = this.getAuthAction();

    switch (action) {
      case LOGIN_OR_CREATION: {
        AuthorizationServiceConfiguration config = adapter.authState.getAuthorizationServiceConfiguration();
        final String CLIENT_ID = "YOUR_CLIENT_ID";
        final String CAS_POUR_ACCESS_TOKEN = "code";
        // This redirect URI must match the scheme the app registers to receive the authorization
        // result.
        final Uri URL_RETOUR_SERVEUR_AUTH = Uri.parse("android.ppec.app:/");
        // The response type "code" makes the server return an authorization code, which
        // onActivityResult exchanges for tokens.
        AuthorizationRequest.Builder bdableAuthorize = new AuthorizationRequest.Builder(config, CLIENT_ID, CAS_POUR_ACCESS_TOKEN, URL_RETOUR_SERVEUR_AUTH);
        final String PORTEE_IDENTITE = "openid profile";
        adapter.authRequest = bdableAuthorize.setScope(PORTEE_IDENTITE).build();
        startAuthorization();
      } break;
      case LOGOUT: {
        // This call on authState runs before the end-session request is built, which reads the
        // configuration from the same state.
        adapter.authState.getLastAuthorizationResponse();
        HashMap<String, String> addprm = new HashMap<>();
        addprm.put("client_id", "YOUR_CLIENT_ID");
        adapter.logoutRequest = new EndSessionRequest.Builder(adapter.authState.getAuthorizationServiceConfiguration())
            .setAdditionalParameters(addprm)
            .setPostLogoutRedirectUri(Uri.parse("android.ppec.app:/"))
            .build();
        startEndSession();
      }
      break;
      case TOKEN_REFRESH: {
        // performTokenRequest below needs the service, which may not exist yet on this path.
        if (authService == null) authService = new AuthorizationService(this);
        // The token is read from the "refreshToken" key that is written after a token exchange or
        // refresh.
        String refreshtoken = PreferenceStore.getInstance(getApplicationContext()).getString("refreshToken");
        TokenRequest trefresh = new TokenRequest.Builder(
            adapter.authState.getAuthorizationServiceConfiguration(),
            "YOUR_CLIENT_ID"
        ).setGrantType("refresh_token")
            .setRefreshToken(refreshtoken)
            .build();
        ClientAuthentication ca;
        try {
          ca = adapter.authState.getClientAuthentication();
        }
        catch (Exception e) {
          DebugLog.logException("onConfigured", this.getClass(), e);
          // The failure is reported to loginCallback, which also finishes the activity.
          fail(AuthStep.IN_PERFORMING_TOKEN_REQUEST, e);
          return;
        }
        _AuthLoginOrCreationActivity thatActivity = this;
        authService.performTokenRequest(
            trefresh,
            ca,
            (res, exa) -> {
              thatActivity.onTokenRefreshed(res, exa);
            }
        );
      }
      break;
    }
  }

  protected void completeSuccess(String accessToken, String idToken) {
    // The action reported to the callback comes from getAuthAction, which uses whatToDo.
    super.reportSuccess(accessToken, idToken, adapter.loginCallback);
  }

}
