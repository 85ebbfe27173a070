package app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valtatix.ReaderSettings;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    private final List<String> outcomes = new ArrayList<>();

    private final ReaderSettings.Callback callback = new ReaderSettings.Callback() {
        @Override
        public void onDone(Object result, String message) {
            outcomes.add("done " + result);
        }

        @Override
        public void onTimeout(String message) {
            outcomes.add("timeout");
        }
    };

    @Test
    public void workReportsItsResultOrATimeoutWhenItOutlastsTheLimit() throws Exception {
        new BackgroundTask().run(() -> "card", callback, 5000);
        waitForOutcomes(1);
        assertEquals(List.of("done card"), outcomes);

        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        new BackgroundTask().run(() -> {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                return null;
            }
            return "late";
        }, callback, 1000);
        // the worker clears the timeout state when it starts: let it start before the clock runs out
        started.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        release.countDown();
        waitForOutcomes(2);
        assertEquals(List.of("done card", "timeout"), outcomes);
    }

    private void waitForOutcomes(int count) throws InterruptedException {
        for (int i = 0; i < 300 && outcomes.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
