package telvero.example.gse.keolislecteurv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import valtatix.Inbox;

import components.AppComponents;

@Keep
public class BootReceiver extends BroadcastReceiver {
    final static int RETRY_LIMIT = 12;

    public BootReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reapplies the stored inbox state after boot, since scheduled alarms do not survive a
        // restart.
        Inbox inbox = AppComponents.getInstance().getMainScreen().getStrings();
        inbox.schedule(inbox.getScheduled(), false);
    }
}
