package policy;

import java.util.ArrayList;
import java.util.List;

import app.core.Transaction;

import util.DateUtils;

import telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature.BillsView;

/**
 * Turns the user's top-up transactions into the bills screen's rows: purchase date (dd/MM/yyyy) and contract title.
 */
public class BillMapper {
    private static BillMapper instance;

    public static BillMapper getInstance() {
        if (instance == null) {
            instance = new BillMapper();
        }
        return instance;
    }

    public List<BillsView.BillItem> map(List<Transaction> transactions) {
        List<BillsView.BillItem> items = new ArrayList<>();
        for (Transaction transaction : transactions) {
            String date = transaction.getDate() == null ? "" : DateUtils.format(transaction.getDate(), "dd/MM/yyyy");
            String contractInfo = transaction.getTitle();
            items.add(new BillsView.BillItem() {
                @Override
                public String getDate() {
                    return date;
                }

                @Override
                public String getContractInfo() {
                    return contractInfo;
                }
            });
        }
        return items;
    }
}
