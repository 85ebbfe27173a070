package policy;

import java.util.ArrayList;
import java.util.List;

import app.core.Transaction;
import telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature.BillsView;
import util.DateUtils;

/**
 * Turns the purchase history into the bills list rows: the date as dd/MM/yyyy and the title.
 */
public class BillMapper {
    private static BillMapper instance;

    public static BillMapper getInstance() {
        if (instance == null) instance = new BillMapper();
        return instance;
    }

    public List<BillsView.BillItem> map(List<Transaction> transactions) {
        List<BillsView.BillItem> items = new ArrayList<>();
        if (transactions == null) return items;
        for (Transaction transaction : transactions) {
            String date = DateUtils.format(transaction.getDate(), "dd/MM/yyyy");
            String contractInfo = transaction.getTitle();
            items.add(new BillsView.BillItem() {
                @Override
                public String getDate() { return date; }

                @Override
                public String getContractInfo() { return contractInfo; }
            });
        }
        return items;
    }
}
