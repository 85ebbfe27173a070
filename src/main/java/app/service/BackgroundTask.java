package app.service;

import util.TimedAsyncTask;

import valtatix.ReaderSettings;

/**
 * Runs a job off the calling thread with a timeout and forwards its outcome to the listener.
 */
class BackgroundTask extends ReaderSettings 
{
    protected BackgroundTask() { }

    @Override
    public void run(Work actor, Callback displayer, long timeout) 
    {
        // Adapts the listener to the callback type TimedAsyncTask expects.
        TimedAsyncTask.Callback callback = new TimedAsyncTask.Callback<Object>() 
        {
            @Override
            public void onError(String errorMsg) { displayer.onTimeout(errorMsg); }
            @Override
            public void onResult(Object result, String message) { displayer.onDone(result, message); }
        };

        new TimedAsyncTask<Integer, Integer, Object>(callback, timeout) 
        {
            @Override
            public Object runInBackground(Integer... params) { return actor.compute(); }
        }.executeWithTimeout();
    }
}
