/*
 * ViewModel base that runs a Runnable off the main thread by wrapping it in an AsyncTask on the
 * shared THREAD_POOL_EXECUTOR, so calls may run in parallel and return no result or callback.
 */
package async;

import android.os.AsyncTask;

import androidx.lifecycle.ViewModel;

public class AsyncRunner extends ViewModel {
    protected void runInBackground(final Runnable runnable) {
        new RunnableTask(runnable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    protected static class RunnableTask extends AsyncTask<Void, Void, Void> {
        private final Runnable runnable;

        protected RunnableTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(Void... voids) {
            this.runnable.run();
            return null;
        }
    }
}
