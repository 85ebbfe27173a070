package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast receiver for network connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final List<BackOnlineListener> listeners = new ArrayList<>();
    private final ConnectivityManager connectivityManager;

    /**
     * Initializes the broadcast receiver with a {@link Context}.
     *
     * @param context the context that will be used by the receiver.
     */
    public ConnectivityReceiver(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Adds a new listener for online state changes.
     *
     * @param listener the listener to add.
     */
    public void addListener(BackOnlineListener listener) {
        // Duplicates are ignored, so a listener added twice is notified once per broadcast and one
        // removal detaches it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Gets whether the device is online.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online; no active network means offline.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Removes a listener.
     *
     * @param listener the listener to remove.
     */
    public void removeListener(BackOnlineListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOnline()) {
            // Iterates over a copy because a listener may remove itself inside onBackOnline, which
            // would otherwise break the loop.
            for (BackOnlineListener listener : new ArrayList<>(listeners)) {
                listener.onBackOnline();
            }
        }
    }
}
