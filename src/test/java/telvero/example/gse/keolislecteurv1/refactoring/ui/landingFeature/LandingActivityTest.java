package telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import components.AppComponents;
import sales.FakeSalesServer;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.tutorialFeature.WizardsActivity;

/** The launcher: consent config loaded, then the version check against the stand-in sales server decides. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    private FakeSalesServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeSalesServer().pointEndpoints();
    }

    @After
    public void tearDown() {
        server.close();
        AppComponents.setInstance(null);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LandingActivity launch() {
        return Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noActionNeededOpensTheTutorialOnFirstLaunchAndCloses() throws Exception {
        LandingActivity landing = launch();
        idleUntil(landing::isFinishing);

        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(WizardsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());
        assertEquals(1, server.requests("ControleVersion").size());
    }

    @Test
    public void aMandatoryUpdateAsksToUpdateAndOpensTheStore() throws Exception {
        server.impact = "Majeur";
        LandingActivity landing = launch();
        AlertDialog dialog = awaitDialog();

        String text = ((TextView) dialog.findViewById(R.id.confirmLoadTxt)).getText().toString();
        assertTrue(text.startsWith(landing.getString(R.string.maj_majeur)));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancelBtn).getVisibility());
        assertFalse(landing.isFinishing());

        dialog.findViewById(R.id.okBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(landing).getNextStartedActivity().getAction());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aFailedCheckOffersARetryThatChecksAgain() throws Exception {
        server.answerNext("ControleVersion", 503);
        LandingActivity landing = launch();
        AlertDialog dialog = awaitDialog();

        assertEquals(landing.getString(R.string.error_gen_in_reading), ((TextView) dialog.findViewById(R.id.confirmLoadTxt)).getText().toString());
        assertNull(shadowOf(landing).getNextStartedActivity());

        dialog.findViewById(R.id.okBtn).performClick();
        idleUntil(landing::isFinishing);
        assertEquals(2, server.requests("ControleVersion").size());
        assertEquals(WizardsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
