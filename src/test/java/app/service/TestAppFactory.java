package app.service;

import java.util.ArrayList;
import java.util.List;

import app.core.AppModule;
import components.AppComponents;
import valtatix.Inbox;

/**
 * The app's configuration (AppFactory) for tests that would rather not arm alarms: its inbox records what is scheduled
 * (in {@link #scheduled}) in place of AlarmScheduler.
 */
public class TestAppFactory extends AppFactory {

    /** The notifications scheduled through any inbox of this configuration, in order. */
    public final List<Inbox.Notification> scheduled = new ArrayList<>();

    /** A new configuration, made the app's: AppComponents' module is AppModule.create() with it. */
    public static TestAppFactory install() {
        TestAppFactory config = new TestAppFactory();
        AppComponents.getInstance().setModule(AppModule.create().setConfig(config));
        return config;
    }

    @Override
    public Inbox.Factory inboxFactory() {
        return checker -> new Inbox() {
            @Override
            public void schedule(List<Notification> items, boolean persist) { scheduled.addAll(items); }

            @Override
            public List<Notification> getScheduled() { return scheduled; }
        };
    }
}
