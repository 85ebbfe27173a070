package app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.EntryFactory;
import app.storage.AlarmRecord;

import util.HexUtils;

import app.nfc.AppLogger;

import java.util.ArrayList;
import java.util.List;

import telvero.example.gse.keolislecteurv1.AlarmReceiver;

import database.AppDatabase;

import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.Inbox;

/**
 * Stores alarms in the database and arms them with AlarmManager.
 */
class AlarmScheduler extends EntryFactory implements Inbox 
{
    ConnectivityChecker contextProvider;

    AlarmScheduler(ConnectivityChecker p) { this.contextProvider = p; }

    @Override
    public List<Notification> getScheduled() 
    {
        // récupère les saved à partir du delay défini
        List<AlarmRecord> alarms = new AlarmRecord().find("date_alarm >" + this.contextProvider.getClock().currentMillis(),
                AppDatabase.getInstance().getReadableDatabase());

        // converti en coreAlarm
        List<Notification> result = new ArrayList<>();
        for (AlarmRecord alar : alarms)
            result.add(createEntry(alar.textAlarm, alar.dateCreation, alar.dateAlarm, HexUtils.toHex("" + alar.cardId)));

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("GETSCHED", 12, "returning scheduled notifs " + result);
        return result;
    }

    @Override
    public void schedule(List<Notification> p, boolean persist) 
    {
        for (Notification alarm : p) 
        {
            AlarmRecord record = new AlarmRecord(alarm.getCreationDate(), alarm.getAlarmDate(), alarm.getText(), new JSONObject());

            // si id de carte, le mettre
            if (alarm.getCardId() != null && !alarm.getCardId().isEmpty()) record.cardId = Long.parseLong(alarm.getCardId(), 16);

            // programmer l'alarme
            this.scheduleAlarm(record, persist);
        }
    }

    public void scheduleAlarm(AlarmRecord record, boolean persist) 
    {
        // si record voulu, le stocker
        if (persist) record.save(AppDatabase.getInstance().getReadableDatabase());

        // créer intent d'appel depuis broadcast receiver d'alarme
        Context context = contextProvider.getContext();
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id_alarm", record.alarmId);

        // alarm manager
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent;
        // From API 31 a PendingIntent must declare mutability; FLAG_UPDATE_CURRENT replaces extras
        // on an existing intent with the same alarmId.
        if (Build.VERSION.SDK_INT >= 31)
            alarmIntent = PendingIntent.getBroadcast(context, record.alarmId, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else alarmIntent = PendingIntent.getBroadcast(context, record.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // set() is inexact; the system may delay delivery.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, record.dateAlarm, alarmIntent);
    }
}
