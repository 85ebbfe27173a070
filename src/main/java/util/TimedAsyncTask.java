package util;

import android.os.AsyncTask;
import android.os.Handler;

/**
 * An {@link AsyncTask} that uses a {@link Handler} to report its result as an error when it
 * arrives after a timeout.
 */
public abstract class TimedAsyncTask<Params, Progress, ResponseType> extends
    AsyncTask<Params, Progress, ResponseType> {

  /**
   * Whether or not this task has timed out
   */
  private Boolean timedOut = false;
  /**
   * Set to true when {@link #onPostExecute(Object)} is called to signal that a timeout should no
   * longer be enforced.
   */
  private boolean postExecuted = false;
  /**
   * Millis to allow the task to run before considering it timed out
   */
  private long timeoutMillis = 60000L;
  private Callback<ResponseType> callback = null;

  /**
   * Create the task.
   *
   * @param callback      the callback, can be null if results should be ignored.
   * @param timeoutMillis the number of milliseconds to wait before considering the task to be
   *                      timed out
   */
  protected TimedAsyncTask(Callback<ResponseType> callback, long timeoutMillis) {
    this.callback = callback;
    this.timeoutMillis = timeoutMillis;
  }

  private Callback<ResponseType> getCallback() {
    return callback;
  }

  /**
   * Clearing flags in doInBackground runs on the worker thread, and could erase a timeout set
   * before the task started.
   */
  private void reset() {
    timedOut = false;
    postExecuted = false;
  }

  /**
   * Get a textual description of the responseType to be passed to the callback
   *
   * @param responseType the responseType to describe.
   * @return the textual description.
   */
  protected String describeResult(ResponseType responseType) {
    return "";
  }

  /**
   * Reset the timeout state and run the task, returning null on failure
   *
   * @param params the params
   * @return the responseType
   */
  @Override protected ResponseType doInBackground(Params... params) {
    try {
      reset();
      return runInBackground(params);
    } catch (Exception e) {
      // Any exception becomes a null result, which onPostExecute reports as "immediate failure".
      return null;
    }
  }

  /**
   * Execute this task with the timeout
   *
   * @param params the params
   */
  public void executeWithTimeout(Params... params) {
    // The handler uses the calling thread's looper, so this must be called on a thread that has
    // one, normally the main thread.
    execute(params);

    // start a timer that marks the task as timed out unless it has completed by then
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        // Once a result has been delivered the timeout does nothing.
        if (postExecuted) {
          return;
        }

        timedOut = true;
      }
    }, timeoutMillis);
  }

  /**
   * Run the task in the background.
   *
   * @param params the params
   * @return the responseType
   */
  public abstract ResponseType runInBackground(Params... params);

  /**
   * Notify the callback of the result, or of an error after a timeout. The result can be null
   *
   * @param result the responseType
   */
  @Override
  protected void onPostExecute(ResponseType result) {

    synchronized (timedOut) {
      // A late result is dropped and only onError is called, with an empty message.
      if (timedOut) {
        // notify the callback of an error
        if (getCallback() != null) {
          getCallback().onError("");
        }
        return;
      }

      // Marks the result as delivered so a timer firing later has no effect.
      postExecuted = true;

      // try to have the callback execute a result, whether it is null or not
      if (result != null && getCallback() != null) {
        getCallback().onResult(result, describeResult(result));
      } else if (getCallback() != null) {
        getCallback().onResult(null, "immediate failure");
      }
    }

  }

  /**
   * The callback for the {@link TimedAsyncTask}
   *
   * @param <ResponseT> the responseType
   */
  public interface Callback<ResponseT> {

    /**
     * Run when an error occurs
     *
     * @param error the error
     */
    void onError(String error);

    /**
     * Receives the result of this task
     *
     * @param result the responseType
     * @param description description about the responseType
     */
    void onResult(ResponseT result, String description);
  }
}
