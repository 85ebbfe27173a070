package app.presentation;

import telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature.LandingView;

/**
 * Version check errors: no connection, timeout, anything else is general.
 */
class LandingStateMapper extends ScreenStateMapper<LandingView.ReadError> {
    @Override
    public ScreenState<LandingView.ReadError> fromException(Exception exc) {
        if (carries(exc, NO_CONNECTION)) return createError(LandingView.ReadError.NO_INTERNET, null);
        if (carries(exc, TIMEOUT)) return createError(LandingView.ReadError.TIMEOUT, null);
        return createError(LandingView.ReadError.GENERAL, exc == null ? null : exc.getMessage());
    }
}
