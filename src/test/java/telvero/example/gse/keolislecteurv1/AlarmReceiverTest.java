package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.nfc.Tag;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.ApplicationHolder;
import app.core.Preferences;
import app.format.Records;
import app.nfc.CardContext;

import app.storage.DumpRecord;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import database.AppDatabase;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemActivity;
import valtatix.Inbox;

/** A contract's end-of-validity alarm, armed once per card by its reads, once due posts a notification that opens the card's saved read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class AlarmReceiverTest {

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
        FakeCalypsoCard.present = null;
    }

    @Test
    public void readingAFavouriteCardTwiceArmsOneAlarmThatOpensTheCardsStoredRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        AppComponents app = AppComponents.getInstance();
        app.getModule().getConfig().settingsFactory().create().addFavorite("Travail", 0x1A2B3C4DL);
        Preferences preferences = app.getMainScreen().getPreferences();
        preferences.setEnabled(true);
        preferences.setPasses(2);
        app.getMainScreen().setPreferences(preferences);
        FakeCalypsoCard card = Records.dayPassCard(12053);
        FakeCalypsoCard.present = card;
        Tag tag = card.tag();
        List<Object> reads = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            app.getTopUpService().loadProfile(new CardContext() {
                @Override public Tag getTag() { return tag; }
            }, (profile, e) -> reads.add(profile));
            for (int wait = 0; wait < 1500 && reads.size() == i; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        var alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        new AlarmReceiver().onReceive(context, shadowOf(alarms.get(0).operation).getSavedIntent());

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Votre titre de transport Pass 1 jour arrive bientôt à son terme.", shadowOf(notification).getContentText());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HistoryItemActivity.class.getName(), opened.getComponent().getClassName());
        DumpRecord read = new DumpRecord().list("id_carte=" + 0x1A2B3C4DL, AppDatabase.getInstance().getReadableDatabase()).get(0);
        assertEquals(read.data.toString(), opened.getStringExtra("cardContents"));
        assertEquals(read.dateCreation, opened.getLongExtra("dumpTimestamp", 0));
    }

    @Test
    public void afterABootTheStoredAlarmsAreArmedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponents app = AppComponents.getInstance();
        long due = System.currentTimeMillis() + 3600_000L;
        app.getModule().getConfig().inboxFactory().create(app.getConnectivityChecker()).schedule(List.of(new Inbox.Notification() {
            @Override public String getCardId() { return "1A2B3C4D"; }
            @Override public long getCreationDate() { return 0; }
            @Override public long getAlarmDate() { return due; }
            @Override public String getText() { return "Votre titre arrive bientôt à son terme."; }
        }), true);
        var alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        alarms.getScheduledAlarms().clear();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(due, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
