/*
 * Declares the landing screen operations the landing presenter drives, with the error kinds and
 * the callbacks that report a dialog answer or a failed config load.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature;

import app.mvp.BaseView;

public interface LandingView extends BaseView {
    void navigateHome();

    void finish();

    void loadConfig(ErrorCallback errorCallback);

    void navigateToMain();

    void showUpdateDialog(boolean resolvable, String minVersion, ConfirmCallback confirmCallback);

    void openStore();

    void showError(ReadError readError, ConfirmCallback confirmCallback);

    enum ReadError {
        NO_INTERNET,
        TIMEOUT,
        GENERAL
    }

    interface ConfirmCallback {
        /**
         * Carries the yes or no answer from a dialog back to the presenter.
         */
        void onConfirm(boolean accepted);
    }

    interface ErrorCallback {
        void onLoadFailed();
    }
}
