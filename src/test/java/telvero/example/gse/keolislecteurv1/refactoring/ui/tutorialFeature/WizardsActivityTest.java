package telvero.example.gse.keolislecteurv1.refactoring.ui.tutorialFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.button.MaterialButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.MainScreen;
import components.AppComponents;
import telvero.example.gse.keolislecteurv1.R;

/** The tutorial's sign-in button leaves for the home screen with the account asked for on arrival. */
@RunWith(RobolectricTestRunner.class)
public class WizardsActivityTest {

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void connectOpensHomeAskingForTheAccountAndCloses() {
        WizardsActivity wizards = Robolectric.buildActivity(WizardsActivity.class).setup().get();
        // the app's red in every state, never the grey of a disabled button
        assertEquals(wizards.getColor(R.color.app_primary), ((MaterialButton) wizards.findViewById(R.id.account_connect_btn)).getBackgroundTintList().getDefaultColor());

        wizards.findViewById(R.id.account_connect_btn).performClick();

        assertTrue(AppComponents.getInstance().getMainScreen().isFlagRaised(MainScreen.ArrivalAction.SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME));
        assertEquals("telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.MainActivity",
                shadowOf(wizards).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizards.isFinishing());
    }
}
