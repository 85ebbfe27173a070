package valtatix;

/**
 * Combines timed, JSON, flag, session, state and config-sink access into one type.
 */
public interface ConsentRepository
  extends TimedStore, JsonStore, ConsentFlags, ConsentSessionStore, ConsentState, JsonSink {

    interface ConsentRepositoryFactory {
        ConsentRepository create();

        ConsentRepository createWithContext(ConnectivityChecker context);
    }
}
