package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activities.NavigationDrawerActivity;
import app.mvp.MenuView;
import telvero.example.gse.keolislecteurv1.R;

/** The drawer frame the drawer screens are built in: its menu modes, its items opening screens, its header info. */
@RunWith(RobolectricTestRunner.class)
public class BaseNavDrawerActivityTest {

    /** A drawer screen with a small layout of its own. */
    public static class DrawerScreen extends NavigationDrawerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.select_all_layout);
        }

        @Override public String getScreenName() { return null; }
    }

    @Test
    public void theReducedMenuHidesTheAccountItemsAndAnItemOpensItsScreen() {
        DrawerScreen screen = Robolectric.buildActivity(DrawerScreen.class).setup().get();
        Menu menu = ((NavigationView) screen.findViewById(R.id.navigationView)).getMenu();

        screen.setMenuMode(MenuView.MenuMode.NOT_LOGGED_REDUCED);
        assertFalse(menu.findItem(R.id.extend_nav_3).isVisible());
        assertTrue(menu.findItem(R.id.extend_nav_9).isVisible());
        screen.showHeaderInfo("Carte lue", -1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.headerInfo).getVisibility());
        screen.findViewById(R.id.closeHeaderInfo).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.headerInfo).getVisibility());

        assertTrue(screen.onNavigationItemSelected(menu.findItem(R.id.extend_nav_9)));
        assertEquals("telvero.example.gse.keolislecteurv1.FAQActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
