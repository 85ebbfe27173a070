package app.cards.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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

    @Test
    public void aCardsRenameDialogShowsItsHeaderWithoutAHolderProfile() {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = activity.findListView(R.id.fav_list_view);
        shadowOf(list).populateItems();
        FavoritesAdapter adapter = (FavoritesAdapter) list.getAdapter();
        CardRecord card = adapter.getItem(0);
        DumpRecord read = new DumpRecord().list("id_carte=" + card.cardId, AppDatabase.getInstance().getReadableDatabase()).get(0);

        new FavoriteMenuItemListener(new FavoriteMenuClickListener(adapter, activity, read, card))
                .onMenuItemClick(new RoboMenuItem(R.id.edit_fav_edit_fav));
        shadowOf(Looper.getMainLooper()).idle();

        View header = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("favorite")).requireView();
        assertEquals(String.valueOf(card.cardId), ((TextView) header.findViewById(R.id.serialNumber)).getText().toString());
        assertTrue(header.findViewById(R.id.serialNumber).isShown());
        assertTrue(header.findViewById(R.id.cardType).isShown());
        assertEquals(card.lastName, ((TextView) header.findViewById(R.id.card_name)).getText().toString());
        assertTrue(header.findViewById(R.id.card_name).isShown());
        assertEquals(View.GONE, header.findViewById(R.id.profileLayout).getVisibility());
    }
}
