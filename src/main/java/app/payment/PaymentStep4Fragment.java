/*
 * Final payment step: while the card is being reloaded it shows a card prompt, a percentage
 * progress bar and a summary of the ordered contract, then swaps to a success or failure panel.
 * Progress and the result come in from outside through updateProgress and showReloadResult. The
 * summary is rebuilt from the host's paymentState on every resume. Any of the three buttons resets
 * the flow and leaves.
 */
package app.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.nfc.AppLogger;
import app.contracts.ContractUtils;
import telvero.example.gse.keolislecteurv1.PaymentProcessDialogActivity;
import telvero.example.gse.keolislecteurv1.R;
import steps.BaseStepFragment;
import app.ticket.TicketOrder;

public class PaymentStep4Fragment extends BaseStepFragment<PaymentProcessDialogActivity> {

    private boolean titleSet = false;

    /**
     * The step argument is ignored: the cancel, done and failed-load buttons all end in
     * resetAndExit.
     */
    @Override
    public void onViewClicked(int step) {
        getHostActivity().resetAndExit();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirmation_pay_step_4;
    }

    @Override
    public void onResume() {

        super.onResume();
        if (!titleSet) {
            setScreenName("Paiement étape 4");

        }
        findPrompterView(R.id.cardPrompter).startCardAnimation();
        showContractInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        setClickListeners(R.id.cancel_reloading_btn, R.id.ok_payment_done,R.id.ok_loadin_failed);
    }

    /**
     * Takes a fraction from 0 to 1 and may be called off the UI thread; 0.456 becomes 45 by
     * truncation, giving a bar value of 45 and the label "45%". The fragment must be attached,
     * since getActivity() is used directly.
     */
    public void updateProgress(final double progress) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findProgressBar(R.id.load_progress_bar).setProgress((int) (progress * 100));
                findTextView(R.id.load_progres_indicator).setText((int) (progress * 100) + "%");
            }
        });
    }

    @Override
    public void showContractInfo() {
        PaymentProcessDialogActivity activity = (PaymentProcessDialogActivity) getActivity();
        if (activity != null) {
            TicketOrder paymentState = activity.paymentState;
            if (paymentState != null) {
                if (paymentState.cancelled) {
                    String durationBasedSuffix = "";
                    // Monthly passes get an end date one month minus one day after the order: an
                    // order on 15 March gives 14 April. Calendar clamps short months, so in a
                    // non-leap year 31 January becomes 28 February, then 27 February.
                    if (paymentState.name.toLowerCase().contains("mensuel")) {
                        Calendar cal= Calendar.getInstance();
                        cal.setTime(activity.paymentState.orderDate);
                        cal.add(Calendar.MONTH,1);
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                        durationBasedSuffix = " "+ getString(R.string.up_to) + ContractUtils.dateFormat.format(cal.getTime());
                    }

                    findTextView(R.id.contract_val_date_info).setText("à partir du " + ContractUtils.dateFormat.format(activity.paymentState.orderDate) + durationBasedSuffix);
                }
                // Always two decimals, with the separator taken from the default locale, so 3
                // tickets at 1.5 show "3x 1.50€" or "3x 1,50€".
                DecimalFormat df = new DecimalFormat("0.00");
                findTextView(R.id.productLabel).setText(paymentState.name.replace("anyType{}", ""));
                findTextView(R.id.productPrice).setText(paymentState.getNumberOfTickets() + "x " + df.format(paymentState.price) + "€");
                // limit is used here as a drawable resource id.
                findImageView(R.id.productIcon).setImageResource(paymentState.limit);
            }
        }
    }

    public void showReloadResult(boolean isSuccess, String result) {
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("SWITCHTORESULT", Log.VERBOSE, "result " + result);
        }
        hideViews(R.id.reload_card_invitation_layout, R.id.reload_card_progress);
        if (isSuccess) {
            showViews(R.id.layout_reload_success);
            hideViews(R.id.layout_reload_failed);
        } else {
            hideViews(R.id.layout_reload_success);
            showViews(R.id.layout_reload_failed);
            // With no reason given, the failure text keeps whatever the layout already held.
            if (result != null) {
                findTextView(R.id.reasonForFailure).setText(result);
            }
        }
    }
}
