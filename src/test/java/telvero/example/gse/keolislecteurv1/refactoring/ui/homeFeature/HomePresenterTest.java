package telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.MainScreen;
import app.mvp.NfcView;
import app.readcard.ReadCardView;
import components.AppComponents;
import navigation.PresenterFactory;

/** The home screen's first resume: the card reader in the spotlight, then the account when the tutorial asked for it. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private final List<String> shown = new ArrayList<>();

    private final HomeView home = new HomeView() {
        @Override public void setReadCallback(ReadCallback callback) { shown.add("consent callback"); }
        @Override public void goToAccount() { shown.add("account"); }
        @Override public void finish() { shown.add("finish"); }
        @Override public void showMessage(BackHandler message) { shown.add("signed in " + message.handleBack()); }
        @Override public void askForRatings(ResultCallback callback) { shown.add("ratings"); }
        @Override public void showSubFeature(SubFeature subFeature) { shown.add(subFeature.name()); }
        @Override public NfcState getNfcState() { return NfcState.ACTIVE; }
        @Override public void showNfcError(NfcError error) { shown.add("nfc " + error); }
        @Override public void navigateTo(MenuItemType type, boolean closeDrawer) { }
        @Override public void setVersion(String version) { }
        @Override public void setDrawerOpen(boolean open) { }
        @Override public void setMenuMode(MenuMode mode) { shown.add(mode.name()); }
        @Override public void toggleHeaderInfo(boolean visible) { }
    };

    private final ReadCardView reader = new ReadCardView() {
        @Override public void startWaiting() { shown.add("waiting for a card"); }
        @Override public void showReadError(ReadErrorType type, String message) { }
        @Override public void onReadError(NfcView.NfcError mode) { }
        @Override public void showPrompter(boolean show) { }
        @Override public void onCardApproached() { }
        @Override public void onAccountLoaded() { }
        @Override public void finish() { }
    };

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void arrivingFromTheTutorialsSignInShowsTheReaderThenGoesToTheAccount() {
        MainScreen screen = AppComponents.getInstance().getMainScreen();
        screen.raiseFlag(MainScreen.ArrivalAction.SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME);
        HomePresenter presenter = PresenterFactory.getHomePresenter();
        presenter.attachView(home);
        presenter.getReadInvitePresenter().attachView(reader);

        presenter.resume();

        assertEquals(List.of("READ_INVITE_SUBFEATURE_IN_SPOTLIGHT", "waiting for a card", "signed in false", "consent callback",
                "NOT_LOGGED_REDUCED", "account"), shown);
        assertFalse(screen.isFlagRaised(MainScreen.ArrivalAction.SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME));
    }
}
