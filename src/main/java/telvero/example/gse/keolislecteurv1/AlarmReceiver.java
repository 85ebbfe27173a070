package telvero.example.gse.keolislecteurv1;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.nfc.AppLogger;

import java.util.ArrayList;

import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemActivity;

import app.storage.AlarmRecord;
import app.storage.DumpRecord;

import database.AppDatabase;

public class AlarmReceiver extends BroadcastReceiver {

    public static void showNotification(Context c, String title, AlarmRecord alarmToShow) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c, "972000");
        mBuilder.setSmallIcon(R.drawable.transpole_app)
                .setContentTitle(title)
                .setContentText(alarmToShow.textAlarm);
        // Set the Activity to start in a new task
        Intent intent = new Intent(c, HistoryItemActivity.class);
        try {
            // Takes the first stored dump for the alarm's card; if none exists, get(0) throws,
            // extras stay unset and the notification still opens the screen.
            ArrayList<DumpRecord> dumps = new DumpRecord().list("id_carte=" + alarmToShow.cardId, AppDatabase.getInstance().getReadableDatabase());
            DumpRecord d = dumps.get(0);

            // NEW_TASK is needed because a receiver context has no activity task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("cardContents", d.data.toString());
            intent.putExtra("dumpTimestamp", d.dateCreation);
        } catch (Exception e) {
            AppLogger.getInstance().logError("notif", AlarmReceiver.class, e);
        }

        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(c);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(971, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each new alarm replaces the previous notification instead of stacking.
        if (mNotificationManager != null) mNotificationManager.notify(0, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Throws if the intent carries no extras; the catch below then drops the alarm
            // silently.
            int alarmId = intent.getExtras().getInt("id_alarm");

            SQLiteDatabase db = AppDatabase.getInstance().getReadableDatabase();
            AlarmRecord alarmToShow = new AlarmRecord().load(db, alarmId);

            showNotification(context, "Titre de transport bientot périmé...", alarmToShow);
        } catch (Exception e) {
            AppLogger.getInstance().logError("onReceive", getClass(), e);
        }
    }
}
