package valtatix;

/**
 * Joins six store, flag and state interfaces into one type, built by the nested Factory.
 */
public interface ConsentRepository
  extends TimedStore, JsonStore, ConsentFlags, ConsentSessionStore, ConsentState, JsonSink {

    interface Factory {
        ConsentRepository create();

        ConsentRepository createFor(ConnectivityChecker context);
    }
}
