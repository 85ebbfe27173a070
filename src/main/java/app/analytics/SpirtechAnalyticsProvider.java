/*
 * Stores the user's analytics consent as a string preference and reports it through the
 * UserSession contract. Accepting writes "yes" and signals READY to the caller, resetting writes
 * "notyet", and isAccepted compares the stored value with "yes". All three methods must therefore
 * share the same key.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import util.PreferenceStore;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONObject;

import session.ProviderFactory;
import session.UserSession;

public class SpirtechAnalyticsProvider extends UserSession {

    private SpirtechApplication application;
    private ProviderFactory factory;

    SpirtechAnalyticsProvider(Context context, Application application, ProviderFactory factory) {
        // The application must be a SpirtechApplication, otherwise this cast throws
        // ClassCastException during construction.
        this.application = (SpirtechApplication)application;
        this.factory = factory;
    }

    private Context getContext() {
        return this.application.getApplicationContext();
    }

    @Override
    public void resetAcceptance() {
        PreferenceStore.getInstance(getContext()).putString("acceptAnalytics-", "notyet");
    }

    @Override
    public boolean isAccepted() {
        // Any stored value other than "yes", including the "notyet" fallback, reads as not
        // accepted.
        return (PreferenceStore.getInstance(getContext()).getString("acceptAnalytics-", "notyet").equals("yes"));
    }

    @Override
    public void acceptAnalytics(final AnalyticsCallback callback) {
        PreferenceStore.getInstance(getContext()).putString("acceptAnalytics-", "yes");
        if (callback != null) {
            callback.onStatus(AnalyticsCallback.CallbackStatus.READY, new JSONObject(), null);
        }
    }

}
