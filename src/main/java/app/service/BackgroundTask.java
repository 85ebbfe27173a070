package app.service;

import app.util.ErrorLogger;

import app.platform.ReaderSettings;

/**
 * Runs a job off the calling thread with a timeout and forwards its outcome to the listener.
 */
class BackgroundTask extends ReaderSettings 
{
    protected BackgroundTask() { }

    @Override
    public void runTask(Job actor, ResultListener displayer, long timeout) 
    {
        // Adapts the listener to the callback type ErrorLogger expects.
        ErrorLogger.Callback callback = new ErrorLogger.Callback<Object>() 
        {
            @Override
            public void onError(String errorMsg) { displayer.onError(errorMsg); }
            @Override
            public void onResult(Object result, String message) { displayer.onResult(result, message); }
        };

        new ErrorLogger<Integer, Integer, Object>(callback, timeout) 
        {
            @Override
            public Object runInBackground(Integer... params) { return actor.perform(); }
        }.start();
    }
}
