package app.mvp;

import app.base.BasePresenter;
import app.core.MainScreen;

/**
 * A root presenter that owns sub presenters.
 */
public class ContainerPresenter<V> extends BasePresenter<V, ContainerEvents.Event, Object> {

    public ContainerPresenter(MainScreen model) {
        super(model);
    }
}
