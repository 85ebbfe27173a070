/*
 * Gates app start: on resume it asks the view to load config, then checks the app version through
 * MainScreen. A current version goes straight into the app; otherwise an update dialog is offered,
 * and a failed check shows an error dialog whose answer starts a new check. proceedToApp opens
 * main when the checker is ready and home otherwise, and finishes the landing view in both cases.
 * Each callback first returns if the view has detached.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature;

import app.base.BasePresenter;
import app.core.AuthService;
import app.core.MainScreen;
import app.presentation.ScreenStateMapper;
import app.presentation.ScreenStateFactory;

public class LandingPresenter extends BasePresenter<LandingView, LandingPresenter.LandingEvent, Object> {
    private MainScreen versionChecker;
    private AuthService session;
    /**
     * Turns an exception from the version check into the ReadError shown in the error dialog.
     */
    private ScreenStateMapper<LandingView.ReadError> errorMapper;

    public LandingPresenter(MainScreen versionChecker, AuthService session) {
        this.versionChecker = versionChecker;
        this.session = session;
        errorMapper = ScreenStateFactory.getInstance().landingScreenState();
    }

    @Override
    public boolean handleEvent(LandingEvent landingEvent) {
        return true;
    }

    @Override
    public void resume() {
        if (isDetached()) {
            return;
        }

        // The view calls back once the config load ends, with or without an error, so the version
        // check runs on every start.
        getView().loadConfig(this::checkVersion);
    }

    private void checkVersion() {
        if (isDetached()) {
            return;
        }
        versionChecker.checkObsolescence(this::onVersionChecked);
    }

    /**
     * Only NOT_OBSOLETE_NO_ACTION goes on directly; every other status offers an update, marked
     * resolvable unless it is OBSOLETE_UPDATE_MANDATORY.
     */
    private void onVersionChecked(MainScreen.UpdateCheck updateCheck, Exception exception) {
        if (isDetached()) {
            return;
        }

        if (exception == null) {
            if (updateCheck.getStatus() == MainScreen.UpdateCheck.UpdateStatus.NOT_OBSOLETE_NO_ACTION) {
                proceedToApp();
            } else {
                getView().showUpdateDialog(updateCheck.getStatus() != MainScreen.UpdateCheck.UpdateStatus.OBSOLETE_UPDATE_MANDATORY, updateCheck.getMessage(), this::handleUpdateChoice);
            }
        } else {
            getView().showError(errorMapper.fromException(exception).getErrorType(), this::retryVersionCheck);
        }

    }

    /**
     * True opens the store and closes this screen; false goes on into the app.
     */
    private void handleUpdateChoice(boolean updateChoice) {
        if (isDetached()) {
            return;
        }

        if (updateChoice) {
            getView().openStore();
            getView().finish();
        } else {
            proceedToApp();
        }
    }

    // the error dialog always leads to a new version check
    private void retryVersionCheck(boolean x) {
        checkVersion();
    }

    /**
     * A ready checker is refreshed before main opens; the view finishes after either navigation.
     */
    private void proceedToApp() {
        if (versionChecker.isReady()) {
            versionChecker.refresh();
            getView().navigateToMain();
        } else {
            getView().navigateHome();
        }
        getView().finish();

    }

    public interface LandingEvent {

    }
}
