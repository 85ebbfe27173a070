package activities;

import android.os.Bundle;
import android.view.View;

import app.base.BasePresenter;

/**
 * A screen with a presenter: the presenter is created and given this view in onCreate, follows
 * the screen through onStart, onResume and onStop, and loses its view in onDestroy.
 */
public abstract class BaseActivity<P extends BasePresenter> extends DialogActivity {

    private P presenter;

    /**
     * Called in onCreate, after super.onCreate, so the intent's extras can be read here.
     */
    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    public View getViewById(Integer id) {
        return findView(id);
    }

    public void showLoading() {
        showWaiter("...", 0, true);
    }

    public void hideLoading() {
        hideWaiter();
    }
}
