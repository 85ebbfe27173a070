package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import components.AppComponents;

/** The help, legal, timings and services screens open and show their content. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void helpLegalTimingsAndServicesShowTheirContent() {
        AppComponents.setInstance(null);
        FAQActivity help = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertTrue(shadowOf(help.findWebView(R.id.mainWebView)).getLastLoadedUrl().startsWith("https://"));

        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        TabLayout tabs = legal.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(legal.getString(R.string.usage_conditions), tabs.getTabAt(1).getText().toString());
        assertTrue(((ViewPager) legal.findViewById(R.id.legalViewPager)).getChildCount() > 0);
        assertTrue(legal.findTextView(R.id.mentionsLegales).getText().length() > 0);

        TimingRegistry.getInstance().reset();
        TimingRegistry.getInstance().markStart("network");
        TimingRegistry.getInstance().recordOccurrence("network");
        TimingActivity timings = Robolectric.buildActivity(TimingActivity.class).setup().get();
        ListView tasks = timings.findListView(R.id.listOfTasks);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals(timings.getColor(R.color.app_primary), ((MaterialButton) timings.findButton(R.id.showDump)).getBackgroundTintList().getDefaultColor());
        timings.findButton(R.id.showDump).performClick();
        assertEquals(View.VISIBLE, timings.findViewById(R.id.dumpContainer).getVisibility());
        assertTrue(timings.findTextView(R.id.dump).getText().toString().contains("\r\nnetwork;"));

        TranspoleServicesActivity services = Robolectric.buildActivity(TranspoleServicesActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) services.findViewById(R.id.recycler_view_transpole_services)).getAdapter().getItemCount());
    }
}
