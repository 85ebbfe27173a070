package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.AnalyticsTracker;
import session.ProviderFactory;
import session.UserSession;
import tracking.ErrorLogger;
import tracking.MailSender;
import tracking.TrackerConfig;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConsentTest {

    @Test
    public void screensAreTrackedOnlyWhileConsentIsAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderFactory.setInstance(new SpirtechProviderFactory());
        UserSession session = ProviderFactory.getInstance().getProviderBuilder().createSession(app, app);
        TrackerConfig tracker = ErrorLogger.create("https://analytics.invalid/track", 3).build(MailSender.getInstance(app));
        List<UserSession.AnalyticsCallback.CallbackStatus> statuses = new ArrayList<>();

        sendScreenView(session, tracker, "Home");
        session.acceptAnalytics((status, details, extra) -> statuses.add(status));
        sendScreenView(session, tracker, "Bills");
        session.resetAcceptance();
        sendScreenView(session, tracker, "Help");

        assertEquals(List.of(UserSession.AnalyticsCallback.CallbackStatus.READY), statuses);
        assertEquals(List.of("/Bills"), tracker.getRecorded());
    }

    // the gate of DialogActivity.sendScreenView
    private static void sendScreenView(UserSession session, TrackerConfig tracker, String title) {
        if (session.isAccepted()) AnalyticsTracker.track().screen("/" + title).title(title).with(tracker);
    }
}
