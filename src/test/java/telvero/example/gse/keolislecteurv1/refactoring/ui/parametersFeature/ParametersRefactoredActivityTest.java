package telvero.example.gse.keolislecteurv1.refactoring.ui.parametersFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.Preferences;
import components.AppComponents;
import telvero.example.gse.keolislecteurv1.R;

@RunWith(RobolectricTestRunner.class)
public class ParametersRefactoredActivityTest {

    @Before
    public void setUp() {
        AppComponents.setInstance(null);
    }

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void theAlertSwitchAndEachDelayAreSavedToTheirOwnSlot() {
        ParametersRefactoredActivity activity = Robolectric.buildActivity(ParametersRefactoredActivity.class).setup().get();

        activity.findSwitch(R.id.alert_switch).setChecked(true);
        activity.findSpinner(R.id.alert_delay_spinner_pass).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findSpinner(R.id.alert_delay_spinner_abo).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        Preferences saved = AppComponents.getInstance().getMainScreen().getPreferences();
        assertTrue(saved.isEnabled());
        assertEquals(2, saved.getPasses());
        assertEquals(3, saved.getSubscriptions());
        assertEquals(1, activity.findSpinner(R.id.alert_delay_spinner_pass).getSelectedItemPosition());
        assertEquals(2, activity.findSpinner(R.id.alert_delay_spinner_abo).getSelectedItemPosition());
    }
}
