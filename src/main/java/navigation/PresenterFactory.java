package navigation;

import app.core.AuthService;
import app.core.MainScreen;
import app.core.RemoteService;
import app.core.TopUpService;
import components.AppComponents;

/**
 * Builds the screens' presenters from the app's services (AppComponents); each screen's getter
 * comes at the end.
 */
public class PresenterFactory {

    private static MainScreen mainScreen() {
        return AppComponents.getInstance().getMainScreen();
    }

    private static AuthService authService() {
        return AppComponents.getInstance().getAuthService();
    }

    private static TopUpService topUpService() {
        return AppComponents.getInstance().getTopUpService();
    }

    private static RemoteService remoteService() {
        return AppComponents.getInstance().getRemoteService();
    }

    // screen presenters:
}
