package app.base;

import app.core.MainScreen;
import app.mvp.MenuView;

/**
 * Base of every presenter: holds its view while attached and receives the host's lifecycle
 * (onStart, resume, onStop). V is the view type, E the events handleEvent takes, R the result type.
 */
public class BasePresenter<V, E, R> {

    private V view;
    private MainScreen model;

    public BasePresenter() {
    }

    public BasePresenter(MainScreen model) {
        this.model = model;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isDetached() {
        return view == null;
    }

    public boolean isViewDetached() {
        return isDetached();
    }

    /**
     * Keeps the app model this presenter works with.
     */
    public void attach(MainScreen model) {
        this.model = model;
    }

    public void onStart() {
    }

    public void resume() {
    }

    /**
     * Runs the onStopped hook.
     */
    public void onStop() {
        onStopped();
    }

    public void onStopped() {
    }

    public void reset() {
    }

    public void refresh() {
    }

    public void release() {
    }

    public void start() {
    }

    /**
     * Returns true when the back press was consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean handleEvent(E event) {
        return false;
    }

    public boolean isRetainable() {
        return false;
    }

    public boolean isRootPresenter() {
        return false;
    }

    /**
     * A drawer item opens its screen through the view, which must be a MenuView.
     */
    public void onMenuItemSelected(MenuView.MenuItemType type) {
        ((MenuView) getView()).navigateTo(type, true);
    }
}
