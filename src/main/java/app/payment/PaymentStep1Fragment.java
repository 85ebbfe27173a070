/*
 * Shows the first payment step for a transport card contract: it decides whether the customer is
 * buying a new contract, reloading one already on the card, or cannot reload it, and it prices the
 * order. initViews reads the card and contract JSON from the arguments, and then refreshViews
 * builds a fresh TicketOrder on the host's paymentState. The quantity spinner and the invoice
 * address form both write into that same shared order. validateInvoiceForm is later called to
 * check the address and copy it into the order, while fillInvoiceFields fills the form back in
 * from the host's saved configuration.
 */
package app.payment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SwitchCompat;

import java.text.DecimalFormat;

import app.base.PaymentActivityBase;
import app.cards.ui.QuantityAdapter;
import app.contracts.ContractUtils;
import app.core.Profile;
import app.core.Profile.Subscription.SubscriptionType;
import app.format.LabelResolver;
import app.nfc.AppLogger;
import app.ticket.TicketOrder;
import steps.BaseStepFragment;
import telvero.example.gse.keolislecteurv1.PaymentProcessDialogActivity;
import telvero.example.gse.keolislecteurv1.ProductIcons;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentStep1Fragment extends BaseStepFragment<PaymentProcessDialogActivity>{
    /**
     * Unit price of the selected contract, where -1.0 means no price is known and the price view
     * is hidden.
     */
    public double price;
    /**
     * Decides whether the host's continue button is shown at the end of refreshViews.
     */
    public boolean payable;
    /**
     * Contract JSON from the arguments; when it is empty, refreshViews treats the order as a new
     * purchase.
     */
    public JSONObject contract;
    public JSONObject cardContents;
    public boolean detailsReady;
    /**
     * Set only by setAmounts; until then the spinner listener ignores selections.
     */
    public QuantityAdapter amountAdapter;
    public int quantity = 1;
    /**
     * Loaded lazily from R.string.pay_step_confirmation_template the first time refreshViews runs,
     * and filled in by buildContractDescription.
     */
    String descriptionTemplate;
    private boolean hasCompleteAddress(JSONObject conf) {
        // optString returns an empty string for a missing key, so an absent key counts as
        // incomplete just like a blank one.
        return !conf.optString("CodePostal").isEmpty() &&
                !conf.optString("Ville").isEmpty() &&
                !conf.optString("Pays").isEmpty() &&
                !conf.optString("NomVoie").isEmpty();
    }

    private void toggleInvoiceVisibility(boolean visible) {
        // Open means the editable form is shown with a cross icon to close it; closed means the
        // one-line summary is shown with a pencil icon.
        if (visible) {
            showViews(R.id.invoicingBodyLayout);
            hideViews(R.id.invoiceSummary);
            findImageView(R.id.editInvoiceButton).setImageResource(R.drawable.uitools_cross_black_24dp);
        } else {
            hideViews(R.id.invoicingBodyLayout);
            showViews(R.id.invoiceSummary);
            findImageView(R.id.editInvoiceButton).setImageResource(R.drawable.ic_baseline_pencil_24);
        }
    }
    PaymentProcessDialogActivity activity;
    @Override
    public void onResume() {
        super.onResume();
        setScreenName(" Paiement étape 1");
        activity = getHostActivity();

        // The form can only be filled once a host is attached, since the address comes from the
        // host's configuration.
        if(getHostActivity()!=null){
            fillInvoiceFields();
        }
        else {

            AppLogger.getInstance().logException("onResume", this.getClass(),
                    new Exception ("Parent activity at step 1 null? "));
                    }
    }
    /**
     * Fills the template with the trips left (occasional) or the days left (subscription, used
     * pass), or says outdated when none is left; a null type, UNUSED_PASS and UNLOADABLE have their
     * own text. The result is passed through Html.fromHtml.
     */
    private String buildContractDescription(Profile.Subscription.SubscriptionType contractType, Integer remainingTrips, Integer remainingDays) {
        String res = "";
        if(contractType == null){
            res = getString(R.string.pay_step_confirmation_no_available);
        }
        else {
            switch (contractType) {
                case OCCASIONAL_CONTRACT:
                    // A null count leaves the result empty, so no text is shown; for example, 5
                    // trips gives the template with "[reste]" replaced by still, 5 and tickets,
                    // while -1 gives the outdated text.
                    if (remainingTrips == null) break;
                    if (remainingTrips >= 0)
                        res = descriptionTemplate.replace("[reste]",  getString(R.string.still) + " " + remainingTrips + " " + getString(R.string.tickets));
                    else
                        res = getString(R.string.outdated);
                    break;
                case SUBSCRIPTION:
                    case USED_PASS:
                    if (remainingDays == null) break;
                    if (remainingDays >= 0)
                        res = descriptionTemplate.replace("[reste]", getString(R.string.still) + " " + remainingDays + " " + getString(R.string.days));
                    else
                        res = getString(R.string.outdated);
                    break;
                case UNUSED_PASS:
                    res = getString(R.string.pay_step_confirmation_template_unused_pass);
                    break;

                case UNLOADABLE:
                res = getString(R.string.pay_step_confirmation_unloadable);
                    break;
            }
        }
        return res;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirmation_pay_step_1;
    }
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        JSONObject contract = new JSONObject();
        JSONObject cardContent = new JSONObject();
        try {


            // Both JSON arguments are required; if either is missing, the exception is logged and
            // empty objects are kept, so the contract length is 0 and refreshViews falls into the
            // buy-new branch.
            if (getArguments() == null || getArguments().getString("cardContents") == null)
                throw new Exception("no bundle " + getArguments() + " ");
            if (getArguments() == null || getArguments().getString("contract") == null)
                throw new Exception("no bundle " + getArguments() + " ");
            cardContent = new JSONObject(getArguments().getString("cardContents"));
            contract = new JSONObject(getArguments().getString("contract"));

        } catch (Exception e) {
            AppLogger.getInstance().logException("onCreateView", this.getClass(), e);
        }
        setContracts(cardContent, contract);
        // Host cached here so the spinner listener and refreshViews can reach paymentState.
        detailsReady = true;

        // By now we should have the activty as parent : we have a bundle with 2 jsons (card and contracts)
        activity = getHostActivity();
        refreshViews();
        //set spinner quantities listener
        findSpinner(R.id.spinnerAmount).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting ticketId on the order comes first, and the quantity is then read back
                // from the order, so the order decides how many tickets the chosen item is worth.
                if(activity!= null && activity.paymentState!= null && amountAdapter!=null){
                    activity.paymentState.ticketId = amountAdapter.getItem(i).optInt("Id");
                    quantity = activity.paymentState.getNumberOfTickets();
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Rounded to cents: for example, a quantity of 3 at 12.5 gives 3750 / 100 =
                    // 37.5, which is shown as "37.50 € ".
                    double totprice = (double)Math.round(  quantity * price * 100) / 100;
                    findTextView(R.id.price).setText(  df.format(totprice)+" € "  );

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // set listener to toggle invoice details display
        setClickListeners(R.id.editInvoiceButton);
    }
    @Override
    public void onViewClicked(int viewID) {
        if (viewID == R.id.editInvoiceButton) {
            View invoicingBody = findView(R.id.invoicingBodyLayout);
            // The next state is the opposite of whether the form body is currently visible.
            boolean isVisible = invoicingBody.getVisibility() == View.VISIBLE;
            toggleInvoiceVisibility(!isVisible);
        }

    }
    /**
     * The host shows this page again after new contracts or offers (onContractLoaded): redraw it.
     */
    @Override
    public void onPageShown() {
        if (rootView != null) refreshViews();
    }
    @Override
    public void refreshViews() {
        // Defaults used by the drawing code at the end; each branch below overrides only what it
        // needs.
        Integer icon = R.drawable.product_default;
        Integer iconVisibility = View.VISIBLE;
        DecimalFormat df;
        Integer invoiceLayoutVisibility = View.VISIBLE;
        String title = "";
        String description ="";
        String endDate = "";
        String productCode="";
        Integer daysLeft = null;
        Integer tripsLeft = null;
        Integer refreshIcon = R.drawable.refresh_black ;
        SubscriptionType contractType = null;
        int cardPrompt = View.GONE;
        // Used only at the end, to reset the top icon on the host.
        PaymentActivityBase hostActivity = (PaymentProcessDialogActivity) getActivity();
        if(descriptionTemplate==null){
            descriptionTemplate = getString(R.string.pay_step_confirmation_template);
        }
        // the card has to be read again before anything can be loaded
        if(getHostActivity()!=null && ((PaymentProcessDialogActivity)getHostActivity()).mustReread) {
            payable=false;
            price = -1.0;
            cardPrompt = View.VISIBLE;
            iconVisibility = View.GONE;
            invoiceLayoutVisibility = View.GONE;
            title = getString(R.string.window_paystep_1_title_av_not_loaded);
            productCode =  "";
            detailsReady = false;
        }
        else {
            // no contract on the card: buying a new one
            if(this.contract.length()==0){
                // The host's contractIndex picks which entry of additionalInfo.availableContracts
                // is being bought.
                JSONObject availableContract = activity.additionalInfo.optJSONArray("availableContracts").optJSONObject(activity.contractIndex);
                contractType =  ContractUtils.parseContractType(availableContract);
                payable=true;
                price = availableContract.optDouble("Montant", -1) ;
                title = getString(R.string.window_paystep_1_title_buy);
                detailsReady = true;
                // The product code joins "Type" and "Libelle" with a space; it picks the icon and
                // becomes the order name.
                productCode =  availableContract.optString("Type") + " " + availableContract.optString("Libelle");
                icon = ProductIcons.getProductIconBig(productCode);
                JSONObject product = ContractUtils.findProductForContract(availableContract);

                // Only the first "infos" entry is used for the description, and none is shown when
                // the product is missing or has no infos.
                if(product!= null && product.has("infos") && product.optJSONArray("infos").length() != 0){
                    description = product.optJSONArray("infos").optJSONObject(0).optString("desc");
                }
            }
            // cas rechargement standard d'un contrat déjà présent sur la carte
            else {
                // Like the next lines, this checks for ContractTariff first; when it is absent the
                // product code stays empty.
                productCode =  this.contract.has("ContractTariff") ? this.contract.optJSONObject("ContractTariff").optString("description") : "";
                JSONArray av = activity.additionalInfo.optJSONArray("availableContracts");
                description = LabelResolver.resolveLabel( this.contract.has("ContractTariff") ? this.contract.optJSONObject("ContractTariff").optString("HexValue") : "0",  "ContractTariff", this.contract.has("ContractTariff") ? this.contract.optJSONObject("ContractTariff").optString("HexValue")  : "0" , "desc", "fr", SpirtechApplication.getInstance());
                // A card contract can be reloaded only if its product code appears in the
                // available contracts; its price also comes from that list.
                if(ContractUtils.containsContract(productCode, av)) {
                    cardPrompt = View.GONE;
                    detailsReady = true;
                    payable = true;

                    contractType = ContractUtils.getContractMacroType(this.contract,this.cardContents);
                    tripsLeft = ContractUtils.getRemainingTrips(this.contract,this.cardContents);
                    daysLeft = ContractUtils.getRemainingDays(this.contract);
                    price = ContractUtils.findContractAmount(productCode, av);
                    title = getString(R.string.window_paystep_1_title_reload);
                    endDate = this.contract.has("ContractValidityEndDate") ? this.contract.optJSONObject("ContractValidityEndDate").optString("Value") : "";
                }
                else {
                    // Forced to UNLOADABLE so that buildContractDescription shows the unloadable
                    // text, with no payment and no invoice block.
                    contractType = SubscriptionType.UNLOADABLE;
                    payable = false;
                    price = -1.0;
                    title = getString(R.string.window_paystep_1_title_unloadable);

                    invoiceLayoutVisibility = View.GONE;
                    detailsReady = true;
                }

                icon = ProductIcons.getProductIconBig(productCode);
            }
        }
        if(AppLogger.loggingEnabled)
            AppLogger.getInstance().log("ADRESSE",  Log.VERBOSE,  "creating CIP in frag 1 " + this.hashCode());
        // The order on the host is replaced on every redraw with a quantity of 1, so any ticketId
        // or address set on the previous order is not carried over.
        activity.paymentState = new TicketOrder(price, productCode,icon, 1);
        if(AppLogger.loggingEnabled)
            AppLogger.getInstance().log("ADRESSE",  Log.VERBOSE,  "created CIP hash " + activity.paymentState .hashCode() );

        // The spinner is reset to the static list from R.array.spinner_amount each time the page
        // is redrawn.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinner_amount, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findSpinner(R.id.spinnerAmount).setAdapter(adapter);
        df = new DecimalFormat("0.00");
        // This uses the fragment's current quantity rather than the 1 given to the new order, and
        // the price is rounded to cents as in the spinner listener.
        double totprice = (double) Math.round((double) quantity * price * 100) / 100;

        // set description strings
        findTextView(R.id.contractDescription).setText(  description );
        findTextView(R.id.contract_desc_intro).setText( Html.fromHtml(buildContractDescription(contractType, tripsLeft, daysLeft )));
        findTextView(R.id.price).setText(  df.format(totprice)+" € "  );
        findTextView(R.id.contract_end_desc).setText( endDate );
        findTextView(R.id.windowTitle).setText( title  );
        findImageView(R.id.productIcon).setImageResource(icon);


        findView(R.id.invoicingInfoLayout).setVisibility(invoiceLayoutVisibility);
        // The description view is hidden when no description text was found.
        setViewsVisibility(description.equals("")? View.GONE : View.VISIBLE,R.id.contractDescription);
        setViewsVisibility(iconVisibility,R.id.productIcon);
        // When the card must be read again, the card animation takes the place of the title.
        if(cardPrompt==View.VISIBLE){
            showViews(R.id.cardPrompter);
            hideViews(R.id.windowTitle);
            findPrompterView(R.id.cardPrompter).startCardAnimation();
        }
        else {
            showViews(R.id.windowTitle);
            hideViews(R.id.cardPrompter);
        }


        // Makes links in the HTML description text clickable.
        enableLinks(R.id.contract_desc_intro);

        hostActivity.findImageView(R.id.topIcon).setImageResource(refreshIcon);
        hideViews(R.id.contract_end_desc_layout);
        // The -1.0 value shown in the must-reread and unloadable branches hides the price.
        setViewsVisibility(price != -1.0? View.VISIBLE: View.GONE,R.id.price);
        if(!payable){
            ((PaymentProcessDialogActivity)getActivity()).findButton(R.id.continue_payment_activity_btn).setVisibility(View.GONE);
        }
        else {
            ((PaymentProcessDialogActivity)getActivity()).findButton(R.id.continue_payment_activity_btn).setVisibility(View.VISIBLE);

        }

        // The invoice form stays collapsed when there is no saved configuration or the saved
        // address has all four required fields; otherwise it is opened so the customer can
        // complete it.
        if(activity == null || activity.configuration == null || hasCompleteAddress(activity.configuration))
            toggleInvoiceVisibility(false);
        else
        {
            // Else leave step open
            toggleInvoiceVisibility(true);
        }

        // The form is filled again after the order is rebuilt, so the fields reflect the saved
        // configuration.
        fillInvoiceFields();

    }
    public boolean validateInvoiceForm(){
        // Every empty mandatory field is checked and marked, so all errors show at once instead of
        // stopping at the first one.
        boolean result = true;
        // Fetch string values
        String city = findEditText(R.id.cityEDT).getText().toString();
        String postalCode = findEditText(R.id.postalEDT).getText().toString();
        String country = findEditText(R.id.countryEDT).getText().toString();
        String streetName = findEditText(R.id.streetEDT).getText().toString();

        // Validate mandatory fields
        if (city.isEmpty()) {
            // The "_XX_" placeholder in the shared message is replaced with the name of the field.
            findTextInputLayout(R.id.cityInputLayout).setError(getString(R.string.invoice_mandatory).replace("_XX_", "Ville"));
            result = false;
        }
        if (postalCode.isEmpty()) {
            findTextInputLayout(R.id.postalInputLayout).setError(getString(R.string.invoice_mandatory).replace("_XX_", "Code Postal"));
            result = false;
        }
        if (country.isEmpty()) {
            findTextInputLayout(R.id.countryInputLayout).setError(getString(R.string.invoice_mandatory).replace("_XX_", "Pays"));
            result = false;
        }
        if (streetName.isEmpty()) {
            findTextInputLayout(R.id.streetInputLayout).setError(getString(R.string.invoice_mandatory).replace("_XX_", "Voie"));
            result = false;
        }
        // The address is copied into the order even when the check fails, and the optional fields
        // are copied as entered.
        activity.paymentState.setAddress(findEditText(R.id.streetNumberEDT).getText().toString(),
                findEditText(R.id.streetEDT).getText().toString(),
                findEditText(R.id.streetTypeEDT).getText().toString(),
                (String)findSpinner(R.id.bisTer).getSelectedItem(),
                findEditText(R.id.streetComplementEDT).getText().toString(),
                city,
                postalCode,
                country
        );
        // The keep-data switch state is stored on the order via setValid.
        activity.paymentState.setValid(((SwitchCompat) findView(R.id.keepDataSwitch )).isChecked());
        return result;
    }
    public void fillInvoiceFields() {
        if (activity != null && activity.configuration != null) {
            JSONObject config = activity.configuration;

            findTextView(R.id.streetNumberEDT).setText(config.optString("NumeroVoie"));
            ArrayAdapter<String> b=(ArrayAdapter<String>) findSpinner(R.id.bisTer).getAdapter(); //cast to an ArrayAdapter
            // The bisTer spinner is positioned by finding the saved "BisTer" text in its adapter.
            findSpinner(R.id.bisTer).setSelection(b.getPosition(config.optString("BisTer")));
            findTextView(R.id.streetTypeEDT).setText(config.optString("TypeVoie"));
            findTextView(R.id.streetEDT).setText(config.optString("NomVoie"));
            findTextView(R.id.streetComplementEDT).setText(config.optString("ComplementAdresse"));
            findTextView(R.id.postalEDT).setText(config.optString("CodePostal"));
            findTextView(R.id.cityEDT).setText(config.optString("Ville"));
            String naxp = config.optString("Pays");
            // A blank saved country is replaced by the default country string.
            if(naxp.isEmpty()){
                naxp = getString(R.string.invoice_country_default);
            }
            findTextView(R.id.countryEDT).setText(naxp);
            // The summary is empty when "NomVoie" is blank; the "Aucun" value of "BisTer" is left
            // out of the joined line.
            String summary = config.optString("NomVoie").isEmpty() ? "" : ("" + config.optString("NumeroVoie")+
                    " "+ ((config.optString("BisTer").equals("Aucun")) ? "" : config.optString("BisTer") )+
                    " "+ config.optString("TypeVoie") +
                    " "+ config.optString("NomVoie") +
                    " "+ config.optString("ComplementAdresse") +
                    ", "+ config.optString("CodePostal") +
                    " "+ config.optString("Ville") + " "+
                    config.optString("Pays"));
            findTextView(R.id.invoiceSummary).setText(summary);

            // switch keep data
            SwitchCompat keep = (SwitchCompat) findView(R.id.keepDataSwitch );
            keep.setChecked(config.optBoolean("ConserverDonnees"));
        }
    }
    /**
     * Called from initViews with the parsed arguments; refreshViews reads both objects afterwards.
     */
    public void setContracts(JSONObject cardContent, JSONObject contract){
        // from bundle
        this.contract = contract;
        this.cardContents = cardContent;
    }
    public void setAmounts(JSONObject json){
        // Quantity choices are offered only when the JSON has a non-empty "amounts" array, and the
        // quantity layout is revealed then.
        if(json != null &&  json.has("amounts") && json.optJSONArray("amounts").length() != 0 ){

            amountAdapter = new QuantityAdapter(getActivity(), json.optJSONArray("amounts"), R.layout.itemlist_spinner_quantity);

            showViews(R.id.quantityLayout);
            findSpinner(R.id.spinnerAmount).setAdapter(amountAdapter);
        }
    }

}
