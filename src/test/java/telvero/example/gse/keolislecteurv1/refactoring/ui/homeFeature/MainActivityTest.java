package telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.base.PaymentActivityBase;
import components.AppComponents;
import consent.ConsentProvider;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter.AuthAction;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.FakeAuthAdapter;

/**
 * The home screen: the reader first, the account sheet signs in through the stand-in OpenID provider (which answers
 * after the click, as the browser does): on opening, the sheet then hides with the name in the header; with its own
 * login button, the sheet stays open on the account.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FakeAuthAdapter provider;

    @Before
    public void setUp() {
        // The reading waiter's animations chain without end: frames are not run by themselves.
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setStaticField(PaymentActivityBase.class, "lastToastTime", 0L);
        provider = FakeAuthAdapter.install();
    }

    @After
    public void tearDown() {
        // The home presenter is the consent module's listener from the first resume; the module outlives the test.
        ConsentProvider.getInstance().setListener(null);
        AuthAdapter.setInstance(null);
        AppComponents.setInstance(null);
    }

    /** Frames, one at a time: a pending layout pass holds back the main looper's other messages until one runs. */
    private static void frames() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames();
        return home;
    }

    @Test
    public void theReaderComesFirstAndTheAccountSheetSignsInThenHides() {
        MainActivity home = home();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.account_bottom_sheet));

        assertEquals(home.getString(R.string.error_nfc_not_available), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.invitation_read_card_place_holder).getVisibility());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        home.findViewById(R.id.BSbutton).performClick();
        frames();

        assertEquals(List.of(AuthAction.LOGIN_OR_CREATION), provider.actions);
        assertEquals("Zoé Martin", ((TextView) home.findViewById(R.id.accountDown)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertEquals(View.VISIBLE, home.findViewById(R.id.invitation_read_card_place_holder).getVisibility());
    }

    @Test
    public void theLoginButtonInsideTheOpenSheetSignsInAndTheSheetStaysOpenOnTheAccount() {
        // a refused configuration only shows a toast: the sheet stays open, inviting to sign in
        provider.failNext = FakeAuthAdapter.misconfigured(AuthAction.LOGIN_OR_CREATION);
        MainActivity home = home();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.account_bottom_sheet));
        home.findViewById(R.id.BSbutton).performClick();
        frames();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_parent_place_holder).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginInvite).getVisibility());

        home.findViewById(R.id.createAccountBTN).performClick();
        frames();

        assertEquals(List.of(AuthAction.LOGIN_OR_CREATION, AuthAction.LOGIN_OR_CREATION), provider.actions);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(View.GONE, home.findViewById(R.id.loginInvite).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.personalInfoSummary)).getText().toString().startsWith("Zoé Martin "));
    }
}
