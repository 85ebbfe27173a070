/*
 * Shows the user's bills in a RecyclerView, where each row's option icon opens a popup menu to
 * view the bill as a PDF or have it emailed. Every user action goes to BillsPresenter. The
 * presenter answers through the BillsView methods here, which show the waiter, the list or the
 * empty message, errors, the opened PDF, or an email-sent toast. PDFs are read from the app's PDF
 * directory and passed to an outside viewer through a FileProvider URI.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import telvero.example.gse.keolislecteurv1.R;

import adapter.ListRecyclerAdapter;
import adapter.ViewHolder;

import app.nfc.AppLogger;

import navigation.NavigationHelper;
import navigation.PresenterFactory;

import app.ui.BaseNavDrawerActivity;

import util.StringUtils;

public class BillsActivity extends BaseNavDrawerActivity<BillsPresenter> implements BillsView {
    /**
     * The adapter starts empty and gets data only in displayBills. onBind registers the option
     * icon for clicks, and onItemClick anchors the menu on that same icon.
     */
    private ListRecyclerAdapter<BillsView.BillItem> billAdapter = new ListRecyclerAdapter<BillsView.BillItem>(this, new ArrayList<>()) {
        @Override
        protected int getLayoutId(ViewGroup parent, int viewType) {
            return R.layout.item_bills;
        }

        @Override
        public void onItemClick(ViewHolder holder, int viewType, BillItem item, int position) {
            View view = holder.findView(R.id.option_bill_icon);
            showBillMenu(view, position);
        }

        @Override
        public void onBind(BillsView.BillItem item, int position, ViewHolder holder) {
            holder.getTextView(R.id.date_buy_bills).setText(item.getDate());
            holder.getTextView(R.id.bill_contract_info).setText(item.getContractInfo());
            holder.show(R.id.option_bill_icon);
            holder.setOnClickListeners(R.id.option_bill_icon);
        }
    };

    private void showBillMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.setGravity(Gravity.END);

        // inflate menu and put in popup menu
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_bill_recycler, popup.getMenu());

        // permit to force a popup menu icon to display
        try {
            // The private field and method are looked up by name at run time, so a library that
            // renames them ends up in the catch.
            Field f = PopupMenu.class.getDeclaredField("mPopup");
            f.setAccessible(true);
            Object menuPopupHelper = f.get(popup);
            Class<?> classPopupHelper = menuPopupHelper.getClass();
            Method setForceShowIcon = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceShowIcon.invoke(menuPopupHelper, true);

        } catch (Exception e) {
            popup.show();
            return;
        }

        // position is the adapter position of the clicked row, and the presenter uses it as an
        // index into the list it loaded. Both lists must therefore share the same order.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                // An exception from the presenter call is only logged, and true marks the click as
                // consumed either way.
                try {
                    if (id == R.id.bill_option_1) {
                        getPresenter().fetchBillPdf(position);

                    } else if (id == R.id.bill_option_2) {
                        getPresenter().requestEmailBill(position);
                    }
                } catch (Exception e) {
                    AppLogger.getInstance().logError("onMenuItemCLick", getClass(), e);
                }

                return true;
            }
        });

        popup.show();
    }

    private void openPdfFile(String name) {
        try {
            File cacheDir = StringUtils.getPdfDir(getApplicationContext());
            // The name comes from the presenter's PDF callback. The file must already exist in the
            // PDF directory, with .pdf appended.
            File file = new File(cacheDir, name + ".pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared with the package name plus the
            // .fileprovider suffix, and the file must lie under its configured paths. Otherwise
            // getUriForFile throws and the error is only logged.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);

            intent.setDataAndType(uri, "application/pdf");
            // setFlags replaces all flags, so the read grant has to be added after it. NO_HISTORY
            // keeps the viewer off the back stack, and the grant lets the viewer read the content
            // URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // If no installed app can view PDFs, startActivity throws and the catch logs it.
            startActivity(intent);

        } catch (Exception e) {
            AppLogger.getInstance().logError("openPdf", getClass(), e);
        }
    }

    @Override
    public void hideLoading() {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::hideWaitingAnimation");

        hideWaiter();
    }

    @Override
    public String getScreenName() {
        return "BillsActivity";
    }

    @Override
    public void openBillPdf(String name) {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::openBillPDF " + name);

        openPdfFile(name);
    }

    @Override
    public void showLoading() {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::displayWaitingAnimation");

        showWaiter("...", 120_000L, true);
    }

    @Override
    public void displayBills(List<BillItem> list) {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::displayListOfBills");

        // The layout manager and adapter are set on every call, so the first call needs no earlier
        // setup.
        findRecyclerView(R.id.bills_recycler_view).setLayoutManager(new LinearLayoutManager(BillsActivity.this));
        findRecyclerView(R.id.bills_recycler_view).setAdapter(billAdapter);

        // Update the RecyclerView item's list with newly fetched items
        billAdapter.setData(list);
        billAdapter.notifyDataSetChanged();

        // list must not be null, since its size is read. An empty list swaps the recycler view for
        // the empty message.
        if (list.size() == 0) {
            showViews(R.id.bills_list_empty_message);
            hideViews(R.id.bills_recycler_view);
        } else {
            hideViews(R.id.bills_list_empty_message);
            showViews(R.id.bills_recycler_view);
        }
    }

    @Override
    public void showEmailSent() {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::popEmailSentSignal");

        showToast(getString(R.string.email_sent));
    }

    @Override
    protected BillsPresenter createPresenter() {
        return PresenterFactory.getBillsPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter, which opens home and finishes this screen. super is not
        // called, so the default back behavior does not run.
        getPresenter().onBack();
    }

    @Override
    public void showError(BillsErrorType error, String detail) {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::popError " + error);

        int answer;
        // The header is cleared first, so an earlier message does not stay when the new error uses
        // a dialog or is ignored.
        hideHeaderInfo();

        switch (error) {
            case NO_INTERNET:
                answer = R.string.bad_connection_at_card_reading;
                break;

            case TIMEOUT:
                answer = R.string.error_at_account_creation;
                break;

            case NOT_LOGGED:
                answer = R.string.deletion_account_because_token_exp;
                break;

            // MESSAGE shows the error policy's detail text in a dialog instead of the header.
            case MESSAGE:
                showYesNoCancelDialog(R.drawable.forbidden, detail, null);
                return;

            case GENERAL:
                answer = R.string.error_serv_in_reading;
                break;

            // NULL and any other type show nothing, and the header stays hidden.
            default:
                return;
        }

        showHeaderInfo(getString(answer), -1L);
    }

    @Override
    public void goToHome() {
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("SCREENLOG", Log.VERBOSE, "BillsScreen::goToHome");

        // Opens home and then finishes, so pressing back from home does not return to the bills
        // list.
        NavigationHelper.openHome(BillsActivity.this, -1);
        finish();
    }

    @Override
    public void onViewClicked(int position) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills);
        hideHeaderInfo();
        setTitle(getString(R.string.bills_activity_name));
    }
}
