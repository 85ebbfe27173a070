package app.presentation;

import telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature.BillsView;

/**
 * Bills list, receipt and e-mail errors.
 */
class BillsStateMapper extends ScreenStateMapper<BillsView.BillsErrorType> {
    @Override
    public ScreenState<BillsView.BillsErrorType> fromException(Exception exc) {
        if (exc == null) return createError(BillsView.BillsErrorType.NULL, null);
        if (carries(exc, NO_CONNECTION)) return createError(BillsView.BillsErrorType.NO_INTERNET, null);
        if (carries(exc, TIMEOUT)) return createError(BillsView.BillsErrorType.TIMEOUT, null);
        if (carries(exc, NOT_LOGGED)) return createError(BillsView.BillsErrorType.NOT_LOGGED, null);
        String message = serverMessage(exc);
        if (message != null) return createError(BillsView.BillsErrorType.MESSAGE, message);
        return createError(BillsView.BillsErrorType.GENERAL, exc.getMessage());
    }
}
