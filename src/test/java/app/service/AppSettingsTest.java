package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.contracts.ContractUtils;
import app.storage.CardRecord;
import database.AppDatabase;
import valtatix.ConsentFlags.FlagScope;
import valtatix.ConsentSessionStore.SessionScope;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private static final long CARD = 3_000_000_123L; // wider than an int

    @Test
    public void favouriteCardIsSavedListedRenamedAndDeleted() throws Exception {
        AppSettings settings = new AppSettings(new NetworkStatus());
        SQLiteDatabase db = AppDatabase.getInstance().getReadableDatabase();

        settings.addFavorite("Travail", CARD);
        assertTrue(settings.isFavorite(CARD));
        assertEquals(CARD, new CardRecord().load(db, CARD).cardId);
        assertThrows(Exception.class, () -> settings.addFavorite("Travail", 7L));

        assertTrue(ContractUtils.addCard("L'autre", CARD).enabled); // the favourite dialog's rename
        List<CardRecord> cards = new CardRecord().list(null, db);
        assertEquals(1, cards.size());
        assertEquals("L'autre", settings.getFavoriteName(CARD));

        cards.get(0).delete();
        assertFalse(settings.isFavorite(CARD));
        assertNull(settings.getFavoriteName(CARD));
    }

    @Test
    public void flagsAndCountersPersistUntilASessionReset() {
        AppSettings settings = new AppSettings(new NetworkStatus());
        settings.setOptInFlag(true);
        settings.setNoticeFlag(false);
        settings.setStartupFlag(false);
        settings.setCounter(3, FlagScope.FOR_SUBSCRIPTIONS);
        settings.setCounter(2, FlagScope.FOR_PASSES);

        AppSettings reopened = new AppSettings(new NetworkStatus());
        assertTrue(reopened.getOptInFlag());
        assertFalse(reopened.getNoticeFlag());
        assertEquals(3, reopened.getCounter(FlagScope.FOR_SUBSCRIPTIONS));
        assertEquals(2, reopened.getCounter(FlagScope.FOR_PASSES));

        reopened.reset(SessionScope.SESSION);
        assertFalse(settings.getOptInFlag());
        assertTrue(settings.getNoticeFlag());
        assertEquals(1, settings.getCounter(FlagScope.FOR_SUBSCRIPTIONS));
        assertFalse(settings.getStartupFlag());
    }
}
