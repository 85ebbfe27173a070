/*
 * Shows the summary step of the payment and lets the customer pick the order date, with both
 * reading and writing the host's shared paymentState. initViews stamps the order with the current
 * time, so a date exists even if the picker is never touched. Each picker change is checked
 * against a window from one day before now to three days after now, and dateValid records the
 * result for the host to consult. onResume and refreshViews display the order's name, its ticket
 * count times the unit price, and its icon.
 */
package app.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import steps.BaseStepFragment;
import util.DebugLog;
import util.DateUtils;
import telvero.example.gse.keolislecteurv1.PaymentProcessDialogActivity;
import telvero.example.gse.keolislecteurv1.R;

// Ecran de récapitulatif
public class PaymentStep2Fragment extends BaseStepFragment<PaymentProcessDialogActivity>{
    public boolean dateValid = true;
    PaymentProcessDialogActivity activity;
    public PaymentStep2Fragment() {
        // Required public no-argument constructor
        this.activity = (PaymentProcessDialogActivity)getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirmation_pay_step_2;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        activity = (PaymentProcessDialogActivity)getActivity();

        // Records the moment the step opens as the default order date.
        if(activity!= null && activity.paymentState != null) {
            activity.paymentState.orderDate = Calendar.getInstance().getTime();
        }
        else
            DebugLog.logException("onCreateView", this.getClass(), new Exception ("no activity"));

        Calendar calendar = Calendar.getInstance();
        // The picker starts on today, and its change callback runs the date window check.
        findDatePicker(R.id.calendar).init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                (datePicker, year, month, day) -> onDateChanged(datePicker,year,month,day));
    }

    @Override
    public void onViewClicked(int viewID) {
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("- Paiement étape 2");
        if(((PaymentProcessDialogActivity)getActivity()).paymentState != null) {
            DecimalFormat df = new DecimalFormat("0.00");

            findTextView(R.id.productLabel).setText(activity.paymentState.name);
            // Shown as the count and the unit price, for example "2x 12.50€", rather than a total.
            findTextView(R.id.productPrice).setText(activity.paymentState.getNumberOfTickets() + "x " +

                    df.format(activity.paymentState.price) + "€") ;
            // The order's limit value is used as the image resource for the product icon.
            findImageView(R.id.productIcon).setImageResource(activity.paymentState.limit);
        }
    }
    @Override
    public void refreshViews(){
        if(activity!= null && activity.paymentState != null) {
            DecimalFormat df = new DecimalFormat("0.00");

            findTextView(R.id.productLabel).setText(activity.paymentState.name);
            findTextView(R.id.productPrice).setText(activity.paymentState.getNumberOfTickets() + "x " +

                    df.format(activity.paymentState.price) + "€") ;
            findImageView(R.id.productIcon).setImageResource(activity.paymentState.limit);
        }
    }


    private void onDateChanged(DatePicker datePicker, int year, int month, int day) {

        Calendar selectedDate = Calendar.getInstance();
        // Only the year, month and day are changed, so the current time of day is kept; on a
        // Monday the following Tuesday, Wednesday and Thursday pass, while Friday is rejected.
        selectedDate.set(year,month,day);
        Date cur = new Date();
        Date selected =  selectedDate.getTime() ;
        // the date must be between one day ago and three days from now
        if(selected.before(DateUtils.addTime(cur, -24*60, DateUtils.TimeUnit2.MINUTES)) || selected.after(DateUtils.addTime(cur, 3, DateUtils.TimeUnit2.DAYS))){
            // When the date is rejected, the order keeps its earlier date and only the flag and
            // the error text change.
            dateValid = false;
            findTextView(R.id.dateError).setText(getString(R.string.invalid_date_selection));

        }
        else   if(activity.paymentState != null) {
            dateValid = true;
            findTextView(R.id.dateError).setText("");
            activity.paymentState.orderDate = selectedDate.getTime();
        }
    }
    public void showDatePickerLayout(){
        // Shows the summary and date-picking layouts together.
        showViews(R.id.payment_summary_layout,R.id.payment_datepicking_layout);
    }

}
