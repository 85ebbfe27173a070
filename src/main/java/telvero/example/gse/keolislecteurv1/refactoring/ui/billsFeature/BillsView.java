/*
 * Screen contract for the bills presenter: showing the list, opening a PDF, confirming an email,
 * showing typed errors and going home.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature;

import java.util.List;

import app.mvp.BaseView;
import base.LoadingView;

public interface BillsView extends BaseView, LoadingView {
    void openBillPdf(String randomExtension);
    void displayBills(List<BillItem> bills);
    void showEmailSent();
    void showError(BillsErrorType error, String detail);
    void goToHome();

    enum BillsErrorType {
        NULL,
        NO_INTERNET,
        TIMEOUT,
        NOT_LOGGED,
        MESSAGE,
        GENERAL,
    }

    /**
     * A display-ready row: the date and contract text shown in each list item.
     */
    interface BillItem {
        String getDate();
        String getContractInfo();
    }
}
