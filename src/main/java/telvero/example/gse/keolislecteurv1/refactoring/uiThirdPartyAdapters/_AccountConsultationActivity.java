/*
 * Runs an AppAuth account flow in a Custom Tab for either account consultation or password
 * editing. The choice comes from the whatToDo extra. When no service configuration is held yet, it
 * first fetches one from issuerUri and refreshes tokens before opening the page. The result
 * arrives back through onNewIntent and leads to a token request and then reportSuccess. Every
 * error goes to reportFailure with the adapter's consultCallback. The pending, returned and
 * start-time fields work with a delayed task to report a cancelled flow when the user comes back
 * without a result intent.
 */
package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.browser.customtabs.CustomTabsIntent;

import telvero.example.gse.keolislecteurv1.R;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

public class _AccountConsultationActivity extends BaseAuthActivity {
    //region Declarations

    private String whatToDo;
    /**
     * Set when the page is launched and read by onResume. It is null until openAuthPage has
     * launched something.
     */
    private Long authStartTime;
    private Boolean authPending = false;
    private Boolean authReturned = false;
    /**
     * Reports a cancellation only if no new intent has arrived by the time it runs.
     */
    protected Runnable authTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!authReturned) {
                reportError(AuthErrorMapper.AuthStep.IN_INTENT_RETURNED_FROM_AUTH_UI, new Exception("User cancelled flow"));
            }
        }
    };
    protected Handler handler = new Handler();

    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_consultation);

        startAuthFlow();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the page opens at t=0 and the activity resumes at t=1000 ms. Since 1000 > 800,
        // the task runs at about t=1700 and reports cancellation unless onNewIntent has already
        // set authReturned. A resume within 800 ms schedules nothing.
        if (authPending && (System.currentTimeMillis() - authStartTime) > 800) {
            handler.postDelayed(authTimeoutTask, 700);
        }
    }

    private void startAuthFlow() {
        // A held state that has a configuration skips the network fetch and goes straight to the
        // page.
        if (adapter.authState == null || adapter.authState.getAuthorizationServiceConfiguration() == null) {
            AuthorizationServiceConfiguration.fetchFromUrl(
                    Uri.parse(issuerUri),
                    (config, ex) -> handleServiceConfiguration(config, ex)
            );
        } else {
            if (authService == null) {
                authService = new AuthorizationService(this);
            }

            openAuthPage();
        }
    }

    private void handleServiceConfiguration(AuthorizationServiceConfiguration config, AuthorizationException ex) {
        if (ex != null) {
            reportError(AuthErrorMapper.AuthStep.IN_AUTH_SERVICE_CONFIGURATION, ex);
        } else if (config == null) {
            reportError(AuthErrorMapper.AuthStep.IN_AUTH_SERVICE_CONFIGURATION, new Exception("no service config"));
        } else {
            // Replaces any earlier auth state in the shared adapter with a fresh one built from
            // the fetched configuration.
            adapter.authState = new AuthState(config);

            if (authService == null) {
                authService = new AuthorizationService(this);
            }

            adapter.authState.performActionWithFreshTokens(
                    authService,
                    (token, idToken, exe) -> handleTokenRefresh(token, idToken, exe));
        }
    }

    protected void reportError(AuthErrorMapper.AuthStep step, Exception e) {
        reportFailure(step, e, adapter.consultCallback);
    }

    private void handleTokenRefresh(String accessToken, String idToken, AuthorizationException ex) {
        if (ex != null) {
            reportError(AuthErrorMapper.AuthStep.IN_TOKEN_DEPIAUTAGE, ex);
        } else {
            openAuthPage();
        }
    }

    /**
     * An action that maps to neither case, such as NULL, leaves uri null, so nothing is launched
     * and the pending flag is left unchanged.
     */
    public void openAuthPage() {
        String uri = null;

        switch (getAuthAction()) {
            case ACCOUNT_EDITION:
                uri = serviceUri;
                break;
            case PASSWORD_EDIT:
                // Password editing opens redirectUri, not serviceUri.
                uri = redirectUri;
                break;
        }

        if (uri != null) {
            // Both fields are set before the launch so that onResume and onNewIntent can see the
            // flow as in progress.
            authPending = true;
            authStartTime = System.currentTimeMillis();

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent ct = builder.build();
            ct.launchUrl(this, Uri.parse(uri));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Set before the pending check so that a pending timeout task stays silent even when this
        // intent is ignored.
        authReturned = true;

        if (!authPending) {
            return;
        } else {
            // Clearing the flag makes any later intent for the same launch return early instead of
            // repeating the token request.
            authPending = false;
        }

        // On reçoit l'objet de requête
        if (adapter.authState.getLastAuthorizationResponse() == null) {
            reportError(AuthErrorMapper.AuthStep.OTHER, new Exception("authorization response is null "));
        } else {
            if (authService == null) {
                reportError(AuthErrorMapper.AuthStep.OTHER, new Exception("authorization service is null "));
            } else {
                // On demande le codage de la réponse
                adapter.authState.performActionWithFreshTokens(
                        authService,
                        (token, idToken, ex) -> handleTokenExchange(token, idToken, ex)
                );
            }
        }
    }

    private void handleTokenExchange(String accessToken, String idToken, AuthorizationException ex) {
        if (ex != null) {
            reportError(AuthErrorMapper.AuthStep.IN_TOKEN_DEPIAUTAGE, ex);
        } else {
            String[] chunks = accessToken.split("\\.");
            onAuthSuccess(accessToken, idToken);
        }
    }

    /**
     * Subclasses can override this to handle success differently. By default it reports to the
     * adapter's consultCallback.
     */
    protected void onAuthSuccess(String accessToken, String idToken) {
        super.reportSuccess(accessToken, idToken, adapter.consultCallback);
    }

    @Override
    protected AuthAdapter.AuthAction getAuthAction() {
        AuthAdapter.AuthAction action = AuthAdapter.AuthAction.NULL;

        // Reads the extra once and caches it. A missing extra defaults to CONSULT.
        if (whatToDo == null) {
            whatToDo = getExtraStringOr("whatToDo", "CONSULT");
        }

        // An unknown string keeps NULL. For example, PASSWORD_EDIT maps to PASSWORD_EDIT, and
        // openAuthPage then uses redirectUri.
        switch (whatToDo) {
            case "CONSULT":
                action = AuthAdapter.AuthAction.ACCOUNT_EDITION;
                break;
            case "PASSWORD_EDIT":
                action = AuthAdapter.AuthAction.PASSWORD_EDIT;
                break;
        }
        return action;
    }
}
