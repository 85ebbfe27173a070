/*
 * Renders each contract of a JSON array as a card row and forwards taps to a listener. onBind
 * reads the contract's JSON fields and turns MACRO_TYPE into a SubscriptionType. It fills the
 * count and date texts by type, then resets the alert strip and applies the inactive, soon-expired
 * and in-use states in that order, each later state overriding the earlier ones. onItemClick
 * routes the three clickable views that onBind registers to the matching listener method.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import java.util.Calendar;

import adapter.ViewHolder;
import adapter.JsonArrayAdapter;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.views.FontAwesomeIconsTextView;
import app.core.Profile.Subscription.SubscriptionType;

import org.json.JSONArray;
import org.json.JSONObject;

class ContractCardAdapter extends JsonArrayAdapter {


    interface ContractCardListener {
        void onReloadClicked(JSONObject object, int position);

        void onInUseClicked(JSONObject object, int position);

        void onCardClicked(JSONObject object, int position);
    }

    /**
     * May be null; onItemClick then ignores every tap.
     */
    private ContractCardListener listener;

    ContractCardAdapter(Context context, JSONArray array, ContractCardListener listener) {
        super(context, array);
        this.listener = listener;
    }

    /**
     * A card is inactive when it is outdated with exactly zero trips left, or when it has not
     * started yet. For example, outdated with remainingTrips 0 is inactive, and outdated with 3
     * trips is not. Outdated with -1, meaning the JSON has no trip count, is not inactive either.
     */
    private boolean isInactive(int remainingTrips,boolean outdated,boolean notYet) {
        boolean noTripLeft = ( outdated && remainingTrips == 0 );
        boolean notStarted = notYet ;
        return noTripLeft || notStarted ;
    }

    /**
     * Maps the MACRO_TYPE string to an enum by an exact, case-sensitive comparison with each
     * constant's name. Null or empty gives UNLOADABLE, and so does any string that matches none of
     * the six names. This is because the last candidate tried is UNLOADABLE, and the final return
     * hands it back; "subscription" in lower case, for example, yields UNLOADABLE.
     */
    private SubscriptionType parseMacroType(String typeString) {

        if (typeString == null || typeString.isEmpty()) return SubscriptionType.UNLOADABLE;

        SubscriptionType type = SubscriptionType.SUBSCRIPTION;
        if (typeString.equals(type.name())) {
            return type;
        }
        type = SubscriptionType.UNUSED_PASS;
        if (typeString.equals(type.name())) {
            return type;
        }
        type = SubscriptionType.USED_PASS;
        if (typeString.equals(type.name())) {
            return type;
        }
        type = SubscriptionType.OCCASIONAL_CONTRACT;
        if (typeString.equals(type.name())) {
            return type;
        }
        type = SubscriptionType.UNKNOWN;
        if (typeString.equals(type.name())) {
            return type;
        }
        type = SubscriptionType.UNLOADABLE;
        if (typeString.equals(type.name())) {
            return type;
        }
        return type;
    }

    @Override
    protected int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_contract_card;
    }

    @Override
    public void onItemClick(ViewHolder holder, int itemViewType, JSONObject object, int position) {

        if (listener == null) return ;

        // itemViewType is compared with the three view ids that onBind passes to
        // setOnClickListeners; a value matching none of them is ignored.
        if (itemViewType == R.id.reload_icon)
            listener.onReloadClicked(object, position);

        else if (itemViewType == R.id.InUseLayout)
            listener.onInUseClicked(object, position);

        else if (itemViewType == R.id.cardlist_item)
            listener.onCardClicked(object, position);

    }

    @Override
    public void onBind(JSONObject object, int position, ViewHolder holder) {

        Calendar rightNow = Calendar.getInstance();

        // -1 marks a contract with no REMAININGTR entry. The pass branch then shows no trip count,
        // and isInactive never treats it as zero trips.
        int remainingTrips = object.optInt("REMAININGTR", -1);

        String macroTypeString = object.optString("MACRO_TYPE");
        SubscriptionType macroType = parseMacroType(macroTypeString);

        String contractName = object.optString(("NAME"));
        String mySubtitle = object.optString(("DESCRIPTION"));
        String mDate = object.optString("EVD:CHECK-EVD_DATE_FORMAT_STR");
        int myDraw = object.optInt("ICON_RES");
        String month_end2 = object.optString("SVD:CHECK SVD_DATE_FORMAT_STR");
        // Defaults to -1 and is clamped to 0 below, so a missing or negative day count produces no
        // day text.
        Integer remnd = object.optInt("REMAININGDAYS", -1);
        boolean isItInUse = object.optBoolean(("IN_USE"));
        boolean isItRl = object.optBoolean(("RELOADABLE"));
        boolean isRLButtonVisible = object.optBoolean("DISPLAY_RELOAD_ICON");
        boolean isItExpired = object.optBoolean("OUTDATED");
        boolean isItNotTye = object.optBoolean("NOT_YET");
        boolean isItSoonExp = object.optBoolean("SOON_EXPIRED");




        String inUseMsg;
        String validity_Date;
        String least_indicator;
        String validity_Date_msg = "";
        holder.setOnClickListeners(R.id.reload_icon, R.id.cardlist_item, R.id.InUseLayout);

        if (remnd < 0) remnd = 0;
        // Each branch writes all three of least_indicator, remaining_contracts and validity_date,
        // so a recycled row keeps none of its previous contract's texts.
        switch (macroType) {

            case USED_PASS:
            case UNUSED_PASS:
            case OCCASIONAL_CONTRACT: {
                inUseMsg = "1 trajet en cours.";

                least_indicator = (remainingTrips != -1) ? getContext().getString(R.string.still) : "";
                holder.getTextView(R.id.least_indicator).setText(least_indicator);

                String tripTrips = getContext().getResources().getQuantityString(R.plurals.trips, remainingTrips);
                validity_Date = (remainingTrips != -1) ? remainingTrips + " " + tripTrips : "";
                holder.getTextView(R.id.remaining_contracts).setText(validity_Date);

                holder.getTextView(R.id.validity_date).setText("");


            }
            break;
            case SUBSCRIPTION: {

                inUseMsg = getContext().getString(R.string.pending_subscription);

                least_indicator = (!mDate.isEmpty()) ? getContext().getString(R.string.still) : "";
                holder.getTextView(R.id.least_indicator).setText(least_indicator);

                String dayTrips = getContext().getResources().getQuantityString(R.plurals.days, remnd);
                // With REMAININGDAYS 12 this becomes "12 " plus the days plural. With 0, or a
                // missing value clamped to 0, it is empty.
                validity_Date = (remnd != 0) ? remnd + " " + dayTrips : "";
                holder.getTextView(R.id.remaining_contracts).setText(validity_Date);

                validity_Date = (!mDate.isEmpty()) ? getContext().getString(R.string.until) + " " + mDate : "";
                holder.getTextView(R.id.validity_date).setText(validity_Date);
            }
            break;
            default:
                inUseMsg = "1 trajet en cours.";
                holder.getTextView(R.id.least_indicator).setText("");
                holder.getTextView(R.id.remaining_contracts).setText("");
                holder.getTextView(R.id.validity_date).setText("");
                break;

        }

        // This message is used only by the in-use strip below. Occasional contracts never get the
        // date part, so their strip shows just the in-use text.
        if (!mDate.isEmpty() && macroType != SubscriptionType.OCCASIONAL_CONTRACT) {
            // The until_date string holds a [date] placeholder, which is replaced with the raw
            // end-date text.
            validity_Date_msg = getContext().getString(R.string.until_date).replace("[date]", mDate);
        }


        holder.getImageView(R.id.contract_icon).setImageResource(myDraw);
        holder.getTextView(R.id.contract_name).setText(contractName);
        holder.getTextView(R.id.contract_subtitle).setText(mySubtitle);

        holder.getImageView(R.id.reload_icon).setImageResource(R.drawable.add_reload_btn_icon);
        holder.setVisibilityAll((isRLButtonVisible) ? View.VISIBLE : View.INVISIBLE, R.id.reload_icon);

        // The strip, mask and alert text go back to their default state before the state checks,
        // because a recycled row may still carry them from another contract.
        holder.hide(R.id.InUseLayout);
        holder.findView(R.id.back).setBackground(null);
        holder.getTextView(R.id.textAlert).setText("");

        if (isInactive(remainingTrips,isItExpired,isItNotTye)) {

            holder.findView(R.id.back).setBackground(ResourcesCompat.getDrawable(getResources2(), R.drawable.outdated_subscription_mask, null));
            holder.getLinearLayout(R.id.InUseLayout).setBackground(ResourcesCompat.getDrawable(getResources2(), R.drawable.bottom_red_rounded_layout, null));
            ((FontAwesomeIconsTextView) holder.findView(R.id.InUseIcon)).setText(getContext().getString(R.string.fa_bell));

            // For a contract that has not started yet, the count area shows the start label and
            // the SVD date text, overriding what the type switch wrote.
            if (isItNotTye) {
                holder.getTextView(R.id.least_indicator).setText(getContext().getString(R.string.starts_on));
                holder.getTextView(R.id.remaining_contracts).setText(month_end2);
                holder.getTextView(R.id.validity_date).setText("");
            }

            holder.show(R.id.InUseLayout);
            holder.getTextView(R.id.textAlert).setText((isItRl) ? getContext().getString(R.string.reload_subscription_in_one_clic) : "");

        } else if (isItSoonExp) {
            holder.show(R.id.InUseLayout);
            // Defaults to 0. It is read as days for subscriptions and as hours for every other
            // type; for a subscription, 5 gives "5 " plus the remaining_days plural.
            int ttec = object.optInt("TIME_TO_END_CONTRACT");
            if (macroType == SubscriptionType.SUBSCRIPTION) {
                holder.getTextView(R.id.textAlert).setText(ttec + " " + getContext().getResources().getQuantityString(R.plurals.remaining_days, ttec));
            } else {
                holder.getTextView(R.id.textAlert).setText(ttec + " " + getContext().getResources().getQuantityString(R.plurals.remaining_hours, ttec));
            }
        }

        // Checked last and independently, so an in-use contract shows the green strip and in-use
        // text even if it is also inactive or soon expired.
        if (isItInUse) {
            holder.show(R.id.InUseLayout);
            holder.getLinearLayout(R.id.InUseLayout).setBackground(ResourcesCompat.getDrawable(getResources2(), R.drawable.bottom_green_rounded_layout, null));
            ((FontAwesomeIconsTextView) holder.findView(R.id.InUseIcon)).setText("!");
            // inUseMsg comes from the type switch. The date message follows after a space and is
            // empty for occasional contracts or when there is no end date.
            holder.getTextView(R.id.textAlert).setText(inUseMsg + " " + validity_Date_msg);
        }

        // The subtitle is hidden when empty and shown otherwise, so a recycled row shows it again.
        if (TextUtils.isEmpty(holder.getTextView(R.id.contract_subtitle).getText())) {
            holder.hide(R.id.contract_subtitle);
        } else {
            holder.show(R.id.contract_subtitle);
        }


    }

}
