/*
 * Contract for server calls that fetch a response for a profile and list, send and confirm
 * transactions. Each call reports through its own callback, which pairs a result with an
 * Exception.
 */
package app.core;

import java.util.List;

/**
 * Abstracts a remote service (server)
 */
public interface RemoteService {

void fetchResponse(Profile profile, ResponseCallback callback);

void fetchTransactions(ListCallback callback);

    void sendTransaction(Transaction transaction, StringCallback callback);

    /**
     * Confirmation reports only failure; its callback carries no result value.
     */
    void confirmTransaction(Transaction transaction, FailureCallback callback);

    interface FailureCallback {
        void onFailure(Exception exception);
    }

    interface ListCallback {
        void onTransactions(List<Transaction> transactions, Exception exception);
    }

    interface ResponseCallback {
        void onResponse(Response response, Exception exception);
    }

    interface StringCallback {
        void onMessage(String result, Exception exception);
    }

    interface RemoteServiceProvider {
        RemoteService getRemoteService();
    }
}
