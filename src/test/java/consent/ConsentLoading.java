package consent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads the consent module the way the launcher does and waits (up to 10 s) for its callback. */
public final class ConsentLoading {

    private ConsentLoading() {
    }

    /** The outcomes the callback was given: one null when the module is ready. */
    public static List<Exception> load(Application app) {
        List<Exception> outcomes = new ArrayList<>();
        ConsentProvider.getInstance().load(app, outcomes::add);
        for (int i = 0; i < 1000 && outcomes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return outcomes;
    }
}
