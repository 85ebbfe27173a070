package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.RegistrationRequest;
import net.openid.appauth.RegistrationResponse;

import util.PreferenceStore;

/** A token refresh the client cannot authenticate for ends in the caller's callback, not in a crash. */
@RunWith(RobolectricTestRunner.class)
public class AuthLoginOrCreationActivityTest {

    @After
    public void tearDown() {
        AuthAdapter.setInstance(null);
    }

    @Test
    public void aRefreshWithAnUnsupportedClientAuthenticationIsReportedAndCloses() {
        AuthAdapter.setInstance(null);
        OpenIdAuthAdapter adapter = OpenIdAuthAdapter.getAdapter();
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse("http://127.0.0.1:9/authorize"), Uri.parse("http://127.0.0.1:9/token"));
        adapter.authState = new AuthState(config);
        adapter.authState.update(new RegistrationResponse.Builder(
                new RegistrationRequest.Builder(config, Collections.singletonList(Uri.parse("android.ppec.app:/"))).build())
                .setClientId("client").setClientSecret("secret").setTokenEndpointAuthMethod("private_key_jwt").build());
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("refreshToken", "made-up");
        List<Object[]> results = new ArrayList<>();
        adapter.refreshToken(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                (payload, token, failure) -> results.add(new Object[]{payload, token, failure}));

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), _AuthLoginOrCreationActivity.class).putExtra("whatToDo", "REFRESH");
        _AuthLoginOrCreationActivity screen = Robolectric.buildActivity(_AuthLoginOrCreationActivity.class, launch).setup().get();

        assertEquals(1, results.size());
        assertNull(results.get(0)[1]);
        assertNotNull(results.get(0)[2]);
        assertTrue(screen.isFinishing());
    }
}
