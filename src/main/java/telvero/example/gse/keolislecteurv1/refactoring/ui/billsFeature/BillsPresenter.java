/*
 * Loads the user's bills when the screen starts, and turns view requests for a bill's PDF or an
 * email copy into RemoteService calls. The fetched Transaction list is kept so that positions from
 * the view can be turned back into transactions. Each result callback checks that the view is
 * attached, hides the loading state, and shows either the result or an error mapped by the bills
 * screen-state policy.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature;

import java.util.List;

import app.base.BasePresenter;

import app.core.MainScreen;
import app.core.RemoteService;
import app.core.Transaction;

import policy.BillMapper;
import app.presentation.ScreenStateMapper;
import app.presentation.ScreenStateFactory;

public class BillsPresenter extends BasePresenter<BillsView, Object, Object> {
    private MainScreen view;
    private RemoteService billRepository;
    /**
     * Filled by onBillsLoaded. fetchBillPdf and requestEmailBill index into it, so they need a
     * finished load and a position below its size.
     */
    private List<Transaction> bills;
    ScreenStateMapper<BillsView.BillsErrorType> errorPolicy;
    BillMapper billMapper;

    public BillsPresenter(MainScreen view, RemoteService billRepository) {
        super(view);
        this.view = view;
        this.billRepository = billRepository;
        this.errorPolicy = ScreenStateFactory.getInstance().billsScreenState();
        this.billMapper = BillMapper.getInstance();
    }

    private void onEmailSent(Exception error) {
        if (isViewDetached()) {
            return;
        }

        getView().hideLoading();

        if (error == null) {
            getView().showEmailSent();
        } else {
            showError(error);
        }
    }

    private void showError(Exception error) {
        if (isViewDetached()) {
            return;
        }

        // A null mapping shows nothing; otherwise the type and message go to the view.
        ScreenStateMapper.ScreenState<BillsView.BillsErrorType> errorAction = errorPolicy.fromException(error);

        if (errorAction != null) {
            getView().showError(errorAction.getErrorType(), errorAction.getMessage());
        }
    }

    private void onBillsLoaded(List<Transaction> bills, Exception error) {
        if (isViewDetached()) {
            return;
        }

        getView().hideLoading();

        if (error == null) {
            this.bills = bills;
            // The view gets mapped items, while the raw transactions stay here for later position
            // lookups.
            List<BillsView.BillItem> billItems = this.billMapper.map(bills);
            getView().displayBills(billItems);
        } else {
            showError(error);
        }
    }

    private void onPdfLoaded(String pdfName, Exception error) {
        if (isViewDetached()) {
            return;
        }

        getView().hideLoading();

        if (error == null) {
            getView().openBillPdf(pdfName);
        } else {
            showError(error);
        }
    }

    public void onBack() {
        if (isViewDetached()) {
            return;
        }

        getView().goToHome();
    }

    public void fetchBillPdf(int position) {
        if (isViewDetached()) {
            return;
        }

        Transaction bill = bills.get(position);
        getView().showLoading();

        // sendTransaction reports the produced PDF by name, and onPdfLoaded asks the view to open
        // it.
        billRepository.sendTransaction(bill, (pdfName, error) -> {
            onPdfLoaded(pdfName, error);
        });
    }

    public void requestEmailBill(int position) {
        if (isViewDetached()) {
            return;
        }

        Transaction bill = bills.get(position);
        getView().showLoading();

        billRepository.confirmTransaction(bill, error -> {
            onEmailSent(error);
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isViewDetached()) {
            return;
        }

        // The view is attached before showLoading and the fetch, so both the waiter and the later
        // load callback reach it.
        attach(view);
        getView().showLoading();
        billRepository.fetchTransactions((list, error) -> onBillsLoaded(list, error));
    }

    @Override
    public boolean isRetainable() {
        return false;
    }
}
