package navigation;

import app.core.AuthService;
import app.core.MainScreen;
import app.core.RemoteService;
import app.core.TopUpService;
import app.readcard.ReadCardPresenter;
import components.AppComponents;
import telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature.AccountPresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature.BillsPresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemPresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.HomePresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature.LandingPresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.parametersFeature.ParametersPresenter;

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

    /**
     * A new card contents presenter on each call.
     */
    public static HistoryItemPresenter getCardContentsPresenter() {
        return new HistoryItemPresenter(topUpService(), authService(), mainScreen());
    }

    public static ParametersPresenter getParametersPresenter() {
        return new ParametersPresenter(mainScreen());
    }

    public static LandingPresenter getLandingPresenter() {
        return new LandingPresenter(mainScreen(), authService());
    }

    public static HomePresenter getHomePresenter() {
        return new HomePresenter(mainScreen(), authService());
    }

    public static AccountPresenter getAccountPresenter() {
        return new AccountPresenter(mainScreen(), authService());
    }

    public static ReadCardPresenter getReadCardPresenter() {
        return new ReadCardPresenter(topUpService(), remoteService(), authService(), mainScreen());
    }

    public static BillsPresenter getBillsPresenter() {
        return new BillsPresenter(mainScreen(), remoteService());
    }
}
