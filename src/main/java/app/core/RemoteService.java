package app.core;

import java.util.List;

/**
 * Abstracts a remote service (server)
 */
public interface RemoteService {

/**
 * Asynchronous; the result or the exception is passed to the callback.
 */
void fetchResponse(Profile profile, ResponseCallback callback);

void fetchTransactions(ListCallback callback);

    void sendTransaction(Transaction transaction, StringCallback callback);

    /**
     * A null exception in the callback means the confirmation succeeded.
     */
    void confirmTransaction(Transaction transaction, FailureCallback callback);

    interface FailureCallback {
        void onResult(Exception exception);
    }

    interface ListCallback {
        void onResult(List<Transaction> transactions, Exception exception);
    }

    interface ResponseCallback {
        void onResult(Response response, Exception exception);
    }

    interface StringCallback {
        void onResult(String result, Exception exception);
    }

    /**
     * Gives access to the remote service instance.
     */
    interface RemoteServiceProvider {
        RemoteService getRemoteService();
    }
}
