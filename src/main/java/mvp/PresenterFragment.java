package mvp;

import android.os.Bundle;
import android.view.View;

import activities.BaseActivity;
import app.base.BasePresenter;
import steps.BaseStepFragment;

/**
 * A fragment that is the view of presenter P, which it takes from PP, the presenter of its host
 * activity H. P has this fragment as its view from the creation of the fragment's views to their
 * destruction.
 */
public abstract class PresenterFragment<H extends BaseActivity<PP>, P extends BasePresenter, PP extends BasePresenter>
        extends BaseStepFragment<H> {

    private P presenter;

    /**
     * Usually taken from getParentPresenter().
     */
    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public PP getParentPresenter() {
        return getHostActivity().getPresenter();
    }

    /**
     * A part of a screen is not closed by its presenter: its parent presenter decides what shows.
     */
    public void finish() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) presenter.detachView();
        super.onDestroyView();
    }
}
