/*
 * Classifies the device's active network as none, Wi-Fi or mobile and reports whether it is
 * connected, querying ConnectivityManager afresh on each call.
 */
package i9;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
    private final ConnectivityManager connectivityManager;

    public enum NetworkType {
        NONE,
        MOBILE,
        WIFI
    }

    public NetworkMonitor(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
    }

    public NetworkType getNetworkType() {
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI; every other type, ethernet included, is
        // reported as MOBILE.
        return activeNetworkInfo == null ? NetworkType.NONE : activeNetworkInfo.getType() == 1 ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public boolean isConnected() {
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        // A network that is present but not connected counts as disconnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
