package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import components.AppComponents;
import app.storage.CardRecord;
import app.storage.DumpRecord;
import database.AppDatabase;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aFavouritesSavedReadIsListedUnderItsMonthAndOpens() throws Exception {
        AppComponents.setInstance(null);
        SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
        new CardRecord("Travail", "", 11).save(db);
        Calendar march = Calendar.getInstance();
        march.set(2024, Calendar.MARCH, 1, 10, 15);
        new DumpRecord(11, march.getTimeInMillis(), new JSONObject().put("environment/holder", new JSONObject())).save(db);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findListView(R.id.LineListView);
        shadowOf(list).populateItems();

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Mars", text(row, R.id.headerTitle));
        assertEquals("Travail", text(row, R.id.history_card_label));
        assertEquals("01/03/2024", text(row, R.id.history_date_label));
        assertEquals(View.GONE, activity.findViewById(R.id.history_list_empty_message).getVisibility());

        row.findViewById(R.id.history_title_card_view).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(march.getTimeInMillis(), opened.getLongExtra("dumpTimestamp", 0));
    }
}
