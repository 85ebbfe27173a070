package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.function.ObjIntConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens NavigationHelper opens by class name are activities of the manifest; going back opens home on top. */
@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {

    @Test
    public void everyScreenOpenedIsAnActivityOfTheManifest() {
        List<ObjIntConsumer<Activity>> opens = List.of(NavigationHelper::openHome, NavigationHelper::openMain,
                NavigationHelper::openHelp, NavigationHelper::openAbout, NavigationHelper::openAccount,
                NavigationHelper::openSettings, NavigationHelper::openFavorites, NavigationHelper::openReadingHistory,
                NavigationHelper::openPurchaseHistory, NavigationHelper::openMyServices);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        for (ObjIntConsumer<Activity> open : opens) {
            open.accept(from, -1);
            Intent started = shadowOf(from).getNextStartedActivity();
            assertNotNull(started.getComponent().getClassName(),
                    from.getPackageManager().resolveActivity(started, 0));
        }
        NavigationHelper.navigateBack(from, -1);
        Intent home = shadowOf(from).getNextStartedActivity();
        assertEquals(NavigationHelper.HOME, home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(from.isFinishing());
    }
}
