package app.readcard;

import feature.CardErrorView;
import feature.FeatureView;

public interface ReadCardView extends FeatureView, CardErrorView {
    void startWaiting();
    void showReadError(ReadErrorType type, String message);
    /**
     * NULL has no case in the fragment's switch, so it shows nothing.
     */
    enum ReadErrorType {NULL, DEVELOPER, GENERAL, MESSAGE, NO_INTERNET, TIMEOUT}
}
