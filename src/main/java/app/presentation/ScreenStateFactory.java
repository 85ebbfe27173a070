/*
 * Hands out one screen-state mapper per screen, each typed by that screen's error enum. The
 * factory is a single, lazily created instance with no state of its own.
 */
package app.presentation;

import app.mvp.NfcView;
import app.readcard.ReadCardView;
import app.ticket.TicketView;

import telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature.AccountView;
import telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature.BillsView;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemView;
import telvero.example.gse.keolislecteurv1.refactoring.ui.landingFeature.LandingView;

public class ScreenStateFactory {
    private static ScreenStateFactory instance;

    private ScreenStateFactory() {
    }

    public static ScreenStateFactory getInstance() {
        // Created on the first call and returned on every later one.
        if (instance == null) {
            instance = new ScreenStateFactory();
        }
        return instance;
    }

    /**
     * Each mapper method builds a new mapper on every call; none is cached.
     */
    public ScreenStateMapper<AccountView.DialogErrorType> accountScreenState() {
        return new AccountStateMapper();
    }

    public ScreenStateMapper<BillsView.BillsErrorType> billsScreenState() {
        return new BillsStateMapper();
    }

    public ScreenStateMapper<HistoryItemView.ErrorType> cardContentsScreenState() {
        return new CardContentsStateMapper();
    }

    public ScreenStateMapper<LandingView.ReadError> landingScreenState() {
        return new LandingStateMapper();
    }

    public ScreenStateMapper<TicketView.ErrorType> ticketScreenState() {
        return new TicketStateMapper();
    }

    public ScreenStateMapper<ReadCardView.ReadErrorType> supportScreenState() {
        return new SupportStateMapper();
    }

    public ScreenStateMapper<NfcView.NfcError> nfcScreenState() {
        return new NfcStateMapper();
    }
}
