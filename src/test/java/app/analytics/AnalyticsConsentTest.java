package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import session.UserSession;
import telvero.example.gse.keolislecteurv1.refactoring.ui.parametersFeature.ParametersRefactoredActivity;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

/** A screen is tracked, through the Application's session and tracker, only while the analytics consent is accepted. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConsentTest {

    @Test
    public void screensAreTrackedOnlyWhileConsentIsAccepted() {
        SpirtechApplication app = SpirtechApplication.getInstance();
        UserSession session = app.getComponent();
        List<UserSession.AnalyticsCallback.CallbackStatus> statuses = new ArrayList<>();

        ActivityController<ParametersRefactoredActivity> screen = Robolectric.buildActivity(ParametersRefactoredActivity.class).setup();
        session.acceptAnalytics((status, details, extra) -> statuses.add(status));
        screen.pause().resume();
        session.resetAcceptance();
        screen.pause().resume();

        assertEquals(List.of(UserSession.AnalyticsCallback.CallbackStatus.READY), statuses);
        assertEquals(1, app.getTracker().getRecorded().size());
    }
}
