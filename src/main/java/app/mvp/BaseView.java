package app.mvp;

public interface BaseView {

    default void setActive(boolean active) {
    }

    void finish();
}
