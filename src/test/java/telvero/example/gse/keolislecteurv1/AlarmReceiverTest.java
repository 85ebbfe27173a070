package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.DumpRecord;
import components.AppComponents;
import database.AppDatabase;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemActivity;
import valtatix.Inbox;

/** A contract's end-of-validity alarm, once due, posts a notification that opens the card's last saved read. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void aDueAlarmNotifiesAndTheNotificationOpensTheCardsSavedRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppComponents app = AppComponents.getInstance();
        DumpRecord.saveDump(new JSONObject("{\"environment/holder\":{\"serialNumber\":{\"Value\":\"439041101\",\"HexValue\":\"1A2B3C4D\"}}}"));
        DumpRecord read = new DumpRecord().list("id_carte=439041101", AppDatabase.getInstance().getReadableDatabase()).get(0);
        long due = System.currentTimeMillis() + 3600_000L;
        Inbox inbox = app.getModule().getConfig().inboxFactory().create(app.getConnectivityChecker());

        inbox.schedule(List.of(new Inbox.Notification() {
            @Override public String getCardId() { return "1A2B3C4D"; }
            @Override public long getCreationDate() { return 0; }
            @Override public long getAlarmDate() { return due; }
            @Override public String getText() { return "Votre titre arrive bientôt à son terme."; }
        }), true);

        var alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(due, alarm.getTriggerAtMs());
        new AlarmReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Votre titre arrive bientôt à son terme.", shadowOf(notification).getContentText());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HistoryItemActivity.class.getName(), opened.getComponent().getClassName());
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
