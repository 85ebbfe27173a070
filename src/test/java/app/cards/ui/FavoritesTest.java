package app.cards.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import components.AppComponents;
import app.storage.CardRecord;
import app.storage.DumpRecord;
import database.AppDatabase;
import telvero.example.gse.keolislecteurv1.FavoritesActivity;
import telvero.example.gse.keolislecteurv1.R;

/** The favourites screen over saved cards, and a card's own popup menu. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() throws Exception {
        AppComponents.setInstance(null);
        SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
        String[] names = {"Travail", "Maison"};
        for (int i = 0; i < names.length; i++) {
            long serial = 11 * (i + 1);
            new CardRecord(names[i], "", serial).save(db);
            new DumpRecord(serial, new JSONObject().put("environment/holder",
                    new JSONObject().put("serialNumber", new JSONObject().put("Value", String.valueOf(serial))))).save(db);
        }
    }

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void aCardsPopupDeleteRemovesThatCardOnly() {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = activity.findListView(R.id.fav_list_view);
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        FavoritesAdapter adapter = (FavoritesAdapter) list.getAdapter();
        CardRecord opened = adapter.getItem(0);
        String other = adapter.getItem(1).lastName;
        assertEquals(opened.lastName, ((TextView) first.findViewById(R.id.fav_card_owner)).getText().toString());

        first.findViewById(R.id.fav_option_icon).performClick();
        new FavoriteMenuItemListener(new FavoriteMenuClickListener(adapter, activity, null, opened))
                .onMenuItemClick(new RoboMenuItem(R.id.edit_fav_delete_fav));

        List<CardRecord> left = new CardRecord().list(null, AppDatabase.getInstance().getReadableDatabase());
        assertEquals(1, left.size());
        assertEquals(other, left.get(0).lastName);
        assertEquals(1, adapter.getCount());
    }
}
