package app.mvp;

import app.base.BasePresenter;

/**
 * A presenter run by a parent presenter: it takes params, reports one result through its
 * listener and then counts as finished until activated again.
 */
public class SubPresenter<V, P, R> extends BasePresenter<V, Object, R> implements Activatable {

    public interface ResultListener<R> {
        void onResult(int requestCode, R result);
    }

    private P params;
    private ResultListener<R> resultListener;
    private boolean finished;

    public SubPresenter() {
    }

    /**
     * Throws IllegalArgumentException when isValidParams refuses the params.
     */
    public void setParams(P params) {
        if (!isValidParams(params)) {
            throw new IllegalArgumentException("invalid params for " + getClass().getSimpleName());
        }
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    public P getRequest() {
        return getParams();
    }

    public boolean isValidParams(P params) {
        return true;
    }

    public void setResultListener(ResultListener<R> resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Marks the presenter finished, then hands the result to the listener if there is one.
     */
    public void sendResult(int requestCode, R result) {
        finished = true;
        if (resultListener != null) {
            resultListener.onResult(requestCode, result);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Re-arms the presenter, then runs its hooks: resume() and refresh().
     */
    @Override
    public void activate() {
        finished = false;
        resume();
        refresh();
    }
}
