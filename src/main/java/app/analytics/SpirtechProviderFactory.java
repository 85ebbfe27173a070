/*
 * Supplies a builder lambda that creates SpirtechAnalyticsProvider instances, taking the
 * Application from the first element of the builder arguments.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import session.ProviderFactory;
import session.UserSession;

public class SpirtechProviderFactory extends ProviderFactory {

    private UserSession createProvider(Context context, Object[] args) {
        // An empty args array throws ArrayIndexOutOfBoundsException here.
        return new SpirtechAnalyticsProvider(context,(Application) args[0], this);
    }

    @Override
    public UserSession.ProviderBuilder getProviderBuilder() {
        return (context,args)->createProvider(context,args);
    }

}
