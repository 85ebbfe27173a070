package app.network;

import android.content.Context;

/**
 * Factory to create instances of {@link ConnectivityReceiver}.
 */
public class ConnectivityReceiverFactory {

    /**
     * Creates a new {@link ConnectivityReceiver} instance for the specified context.
     *
     * @param context the context to use for the new receiver.
     * @return the new receiver instance.
     */
    public ConnectivityReceiver create(Context context) {
        // Each call builds a separate receiver with its own listener list; nothing is shared or
        // cached.
        return new ConnectivityReceiver(context);
    }
}
