package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import database.AppDatabase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private static final long CARD = 3_000_000_123L;

    @Test
    public void storedReadsOfACardListNewestFirstPastARowThatDoesNotParse() throws Exception {
        SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
        new DumpRecord(CARD, 1000L, new JSONObject().put("read", 1)).save(db);
        ContentValues broken = new ContentValues();
        broken.put("date_creation", 1500L);
        broken.put("id_carte", CARD);
        broken.put("dumped_data", "{");
        db.insert("DUMPS", null, broken);
        DumpRecord hidden = new DumpRecord(CARD, 2000L, new JSONObject().put("read", 2));
        hidden.display = false;
        hidden.save(db);
        new DumpRecord(7L, 3000L, new JSONObject().put("read", 3)).save(db);

        List<DumpRecord> reads = new DumpRecord().list("id_carte=" + CARD, db);
        assertEquals(2, reads.size());
        assertEquals(2, reads.get(0).data.getInt("read"));
        assertFalse(reads.get(0).display);
        assertEquals(1, reads.get(1).data.getInt("read"));
        assertTrue(reads.get(1).display);
    }

    @Test
    public void alarmIsStoredOnceAndFoundWhenDueAfterAGivenTime() {
        SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
        AlarmRecord alarm = alarm(5000L, "Votre pass expire aujourd'hui");
        assertTrue(alarm.save(db));
        assertEquals("Votre pass expire aujourd'hui", new AlarmRecord().load(db, alarm.alarmId).textAlarm);
        assertFalse(alarm(5000L, "Votre pass expire aujourd'hui").save(db));
        alarm(9000L, "Votre abonnement expire demain").save(db);
        alarm(500L, "Votre abonnement a expir\u00e9").save(db);

        List<AlarmRecord> due = new AlarmRecord().find("date_alarm >" + 1000L, db);
        assertEquals(2, due.size());
        assertEquals(9000L, due.get(0).dateAlarm);
        assertEquals(CARD, due.get(1).cardId);
    }

    private static AlarmRecord alarm(long at, String text) {
        AlarmRecord alarm = new AlarmRecord(100L, at, text, new JSONObject());
        alarm.cardId = CARD;
        return alarm;
    }
}
