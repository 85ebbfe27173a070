package app.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.fare.SystemClock;

import valtatix.ConnectivityChecker;

/**
 * Connectivity check that falls back to the application instance when no context was set.
 */
class NetworkStatus implements ConnectivityChecker 
{
    Context  context;
    Clock    config = new SystemClock();

    @Override
    public boolean isConnected() 
    {
        Context ctx;            ConnectivityManager  conMgr;
        NetworkInfo netInfo;    boolean connected = false;

        // ni contexte ni système
        if ((ctx = getContext()) == null) return false;
        // Calls getContext() again instead of using ctx; both return the same cached field.
        if ((conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)) == null) return false;

        // lecture état connectivité
        if ((netInfo = conMgr.getActiveNetworkInfo()) != null && netInfo.isConnected()) connected = true;

        return connected;
    }

    @Override
    public Clock getClock() { return config; }

    @Override
    public Context getContext()
    {
        // Resolved lazily and cached, so the first call fixes the context for this object.
        if (this.context == null) this.context = telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication.getInstance();
        return this.context;
    }
}
