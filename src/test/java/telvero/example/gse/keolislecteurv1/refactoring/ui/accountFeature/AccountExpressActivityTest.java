package telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.AuthService;
import components.AppComponents;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter.AuthAction;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.FakeAuthAdapter;

/** The account screen signs in on opening, shows the account, signs out, through the stand-in OpenID provider. */
@RunWith(RobolectricTestRunner.class)
public class AccountExpressActivityTest {

    private FakeAuthAdapter provider;
    private AuthService auth;

    @Before
    public void setUp() {
        provider = FakeAuthAdapter.install();
        auth = AppComponents.getInstance().getAuthService();
    }

    @After
    public void tearDown() {
        AuthAdapter.setInstance(null);
        AppComponents.setInstance(null);
    }

    @Test
    public void signInOnOpeningShowsTheAccountAndSignOutCloses() {
        ActivityController<AccountExpressActivity> controller = Robolectric.buildActivity(AccountExpressActivity.class).setup();
        AccountExpressActivity screen = controller.get();

        assertEquals(List.of(AuthAction.LOGIN_OR_CREATION), provider.actions);
        assertTrue(auth.isLoggedIn());
        controller.pause().resume();
        assertEquals("Zoé Martin 01/02/1990", ((TextView) screen.findViewById(R.id.personalInfoSummary)).getText().toString());
        assertEquals("zoe@example.org", ((TextView) screen.findViewById(R.id.email)).getText().toString());

        screen.findViewById(R.id.buttonLogOut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back from the provider's page, the signed-in screen refreshes the account once
        assertEquals(List.of(AuthAction.LOGIN_OR_CREATION, AuthAction.TOKEN_REFRESH, AuthAction.LOGOUT), provider.actions);
        assertFalse(auth.isLoggedIn());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledSignInClosesTheScreenSignedOut() {
        provider.failNext = FakeAuthAdapter.cancelled(AuthAction.LOGIN_OR_CREATION);
        AccountExpressActivity screen = Robolectric.buildActivity(AccountExpressActivity.class).setup().get();

        assertFalse(auth.isLoggedIn());
        assertTrue(screen.isFinishing());
    }
}
