package app.presentation;

import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemView;

/**
 * Favourite and purchase errors of the card contents screen.
 */
class CardContentsStateMapper extends ScreenStateMapper<HistoryItemView.ErrorType> {
    @Override
    public ScreenState<HistoryItemView.ErrorType> fromException(Exception exc) {
        HistoryItemView.ErrorType type = HistoryItemView.ErrorType.GENERAL;
        if (exc == null) type = HistoryItemView.ErrorType.NULL;
        else if (carries(exc, FAVORITE_NAME_LACKING)) type = HistoryItemView.ErrorType.MANDATORY_NAME_IN;
        else if (carries(exc, FAVORITE_CONFLICT)) type = HistoryItemView.ErrorType.FAVORITE_OF_SAME_NAME_EXISTS;
        else if (carries(exc, NOT_LOGGED) || carries(exc, UNSPECIFIED)) type = HistoryItemView.ErrorType.LOGIN_NECESSARY;
        return createError(type, exc == null ? null : exc.getMessage());
    }
}
