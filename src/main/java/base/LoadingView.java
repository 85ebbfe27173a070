package base;

public interface LoadingView {

    void showLoading();

    void hideLoading();
}
