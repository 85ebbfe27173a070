package telvero.example.gse.keolislecteurv1;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import app.card.AbstractCardTask;
import app.card.ContractsCardReader;
import app.card2.InfoRequestArgs;
import app.card2.TerminalHost;
import app.cards.ui.TabFragmentStateAdapter;
import app.presentation.ConfigRepository;
import app.contracts.ContractUtils;
import app.core.Account;
import app.core.AuthService;
import app.core.MainScreen;
import app.core.Profile;
import components.AppComponents;
import app.nfc.AppLogger;
import app.nfc.CardContext;
import navigation.NavigationHelper;
import app.payment.PaymentStep1Fragment;
import app.payment.PaymentStep2Fragment;
import app.payment.PaymentStep3Fragment;
import app.payment.PaymentStep4Fragment;
import steps.BaseStepFragment;
import app.ticket.TicketOrder;
import util.DebugLog;
import util.PreferenceStore;
import activities.NfcBaseActivity;

import java.util.Calendar;

import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONObject;

public class PaymentProcessDialogActivity extends NfcBaseActivity {
    JSONObject cardContents;
    JSONObject currentContract;
    public JSONObject configuration;
    public JSONObject additionalInfo;
    public String typeConfiguration;
    public TicketOrder paymentState;
    public int currentPage = 0;
    TabFragmentStateAdapter pagerAdapter;
    public int contractIndex = -1;
    public boolean mustReread=false;

    private boolean finished =false;

    private  int readProgressStep=0;



    AuthService sessionStore = AppComponents.getInstance().getAuthService();
    MainScreen flags = AppComponents.getInstance().getMainScreen();

    // Advances to next fragment if current fragment validation passes
    private void advanceStep(){

      
        if(currentPage ==  0){
         //   STEP_PRINCIPAL
            if(!((PaymentStep1Fragment)pagerAdapter.getCachedFragment(currentPage)).validateInvoiceForm()){
                return;
            }
        }
        else if(currentPage ==  1){
        //   STEP_INFO
            if(!((PaymentStep2Fragment)pagerAdapter.getCachedFragment(currentPage)).dateValid){
                return;
            }
        }
        // The page only advances after the current step's check passes; pages 2 and 3 have no
        // check here.
        currentPage = currentPage + 1;
        // Entering page 1 stamps the order date and marks the order as cancelled until
        // navigateAfterDelay moves on to page 2 and clears the flag.
        if(currentPage ==  1 && paymentState !=  null){
            paymentState.orderDate = Calendar.getInstance().getTime();
            paymentState.cancelled = true;
        }
        findViewPager(R.id.pay_step_pager).setCurrentItem(currentPage, true);
    }

    private void sendPayment(AbstractCardTask reader) {
        showWaiter(getString(R.string.waiter), 40000L, true);
        // With no contract read from the card (empty currentContract), the offer is chosen by
        // contractIndex from availableContracts; otherwise the card contract itself is sent and
        // the id is null. The same rule is used in processPage.
        reader.requestInfos(
                InfoRequestArgs.buildArgs(cardContents, currentContract.length()==0 ? additionalInfo.optJSONArray("availableContracts").optJSONObject(contractIndex).optInt("Id") : null, currentContract.length()!=0? currentContract : null,null,null, true, TerminalHost.Codes.codeOne, TerminalHost.Codes.codeTwo)
                , new TerminalHost.Callback() {
                    @Override
                    public void onProgress(double p, int step) {}

                    @Override
                    public void onSuccess(JSONObject result) {
                        hideLoading();
                        processing =  false;
                        vibrator.vibrate(100);
                        try {
                            // Replaces additionalInfo with the server reply, so later pages and
                            // writeContract use this result.
                            additionalInfo = result;
                            mustReread = false;
                            flags.clearFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
                            onContractLoaded(result);
                        }catch (Exception e){
                            AppLogger.getInstance().logExceptionDetail("processCard", getClass(), e, "additionnalInfo??");
                            showToast(e.getMessage(), R.drawable.do_not_disturb_white);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        AppLogger.getInstance().logError("onFailure", getClass(), e);
                        hideLoading();
                        showInfo(getString(R.string.info_failed), 10_000);
                        showToast(getString(R.string.info_failed));
                        processing =  false;
                    }
                }
        );
    }
    private void navigateAfterDelay(boolean waitStep) {
        if (waitStep) {
            findViewPager(R.id.pay_step_pager).setCurrentItem(2, true);
            paymentState.cancelled = false;
        } else {
            ((PaymentStep2Fragment) pagerAdapter.getCachedFragment(currentPage)).showDatePickerLayout();
        }
    }

    private void clearInfoIfMatches(String message) {
        if (message.equals(PaymentProcessDialogActivity.lastInfoMessage)) {
            clearInfo();
        }

    }

    // Runs the work of the page just shown: requests contract or payment infos from the card API,
    // or, on page 1, decides after a short delay whether to skip to the waiting page
    private void processPage(int page) {
        // Logs currentPage, which matches the page argument because the page-change callback sets
        // currentPage before calling this method.
        AppLogger.getInstance().log("PROCESSPAGE", Log.VERBOSE, "-----------------processing page "+currentPage);
        JSONObject argsObject;
        AbstractCardTask reader;
        TerminalHost.Callback cb;
        BaseStepFragment thisFrag = (BaseStepFragment) pagerAdapter.getCachedFragment(currentPage);
        try {
            thisFrag.onPageShown();
        }catch (Exception e){
            AppLogger.getInstance().logError("processdPage", getClass(), e);
        }
        switch (page) {
            case 0:
                // When a reread is pending, page 0 sends no request; the card read in
                // startCardRead handles it instead.
                if(this.mustReread){
                    return;
                }
                // Page 0 allows 120 s for the request; the other requests here allow 40 s.
                showWaiter(getString(R.string.waiter), 120000L, true);
                argsObject = InfoRequestArgs.buildArgs(cardContents
                        , (currentContract.length() == 0 ? additionalInfo.optJSONArray("availableContracts").optJSONObject(contractIndex).optInt("Id") : null)
                        ,(currentContract.length() == 0 ? null : currentContract)
                        , null, null, false, TerminalHost.Codes.codeTwo, TerminalHost.Codes.codeTwo);

                reader = SpirtechApplication.getCardReader();
                cb = new TerminalHost.Callback() {
                    @Override
                    public void onProgress(double p, int step) {}

                    @Override
                    public void onSuccess(JSONObject result) {
                        onContractLoaded(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        saveAndExit();
                    }
                };
                break;
            case 1:
                String pagerType = "";
                Object cardMainType = null;
                try {
                    if (currentContract != null && currentContract.length() != 0 && cardContents != null) {
                        cardMainType = ContractUtils.getContractMacroType(currentContract, cardContents);
                    }
                    // pagerType stays "" when there are no available contracts, so the "pass" and
                    // "trajet" tests simply fail.
                    if (additionalInfo != null && additionalInfo.getJSONArray("availableContracts").length() != 0) {
                        pagerType = additionalInfo.getJSONArray("availableContracts").getJSONObject(contractIndex).getString("Type");
                    }
                }catch(Exception e){
                    AppLogger.getInstance().logError("processsPage", getClass(), e);
                }
                // The card macro type is compared by reference, so it must be the same constant
                // object that ContractUtils returns.
                boolean canOrderTicket = (cardMainType == Profile.Subscription.SubscriptionType.UNUSED_PASS|| cardMainType == Profile.Subscription.SubscriptionType.OCCASIONAL_CONTRACT || pagerType.toLowerCase().equals("pass")|| pagerType.toLowerCase().equals("trajet"));
                // The 500 ms delay runs the choice after the page change; true jumps straight to
                // page 2, false shows the date picker on page 1.
                new Handler().postDelayed(() -> navigateAfterDelay(canOrderTicket), 500);
                return;
            case 2:
                showWaiter(getString(R.string.waiter), 40000L, true);
                Account ppbUser = sessionStore.getAccount();

                JSONObject address = paymentState.getAddress();
                boolean addSub = paymentState.isValid();

                reader = (ContractsCardReader) SpirtechApplication.getCardReader();
                argsObject = InfoRequestArgs.buildInfoArgs(cardContents
                        , ppbUser.getNumber()
                        , ppbUser.getHolderName()
                        ,ppbUser.getStatus()
                        , address,addSub
                        , currentContract.length() == 0 ? additionalInfo.optJSONArray("availableContracts").optJSONObject(contractIndex).optInt("Id") : null
                        , currentContract.length() == 0 ? null : currentContract
                        , paymentState.orderDate
                        , paymentState.ticketId==-1 ? 0 : paymentState.ticketId, false, TerminalHost.Codes.codeThree, TerminalHost.Codes.codeThree);
                cb = new TerminalHost.Callback() {
                    @Override
                    public void onProgress(double p, int step) {
                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                        // The token is refreshed before the payment URL is loaded; the result is
                        // still used even when the refresh gives no token.
                        AuthAdapter.getInstance().refreshToken(PaymentProcessDialogActivity.this, new AuthAdapter.ResultCallback(){
                            @Override
                            public void onResult(JSONObject response, String refreshedToken, Exception e){
                                DebugLog.log("PAGING", Log.VERBOSE, " post refreshed account "+response);
                                DebugLog.log("PAGING", Log.VERBOSE, " post refreshed token "+refreshedToken);
                                // The session and card API token are only replaced when a
                                // non-empty token comes back.
                                if(refreshedToken!=null&&!refreshedToken.isEmpty()){
                                sessionStore.createSession(refreshedToken);
                                    sessionStore.parseAccount(response);
                                    ContractsCardReader api = (ContractsCardReader) SpirtechApplication.getCardReader();
                                    api.setSessionToken(refreshedToken);
                                }
                                additionalInfo = result;
                                String urlPayment = additionalInfo.optString("urlPayment");

                                hideLoading();
                                if(additionalInfo.optString("infoMessage").equals("")){
                                    clearInfo();
                                }else{
                                    showInfo(additionalInfo.optString("infoMessage"), -1);
                                }
                                try {
                                    DebugLog.log("PAGING", Log.VERBOSE, " page frag type "+pagerAdapter.getCachedFragment(currentPage).getClass());

                                    ((PaymentStep3Fragment) pagerAdapter.getCachedFragment(currentPage)).findWebView(R.id.paybox_web_view).loadUrl(urlPayment);
                                }catch (Exception e3){
                                    AppLogger.getInstance().logError("GETINFOSUCCESS", PaymentProcessDialogActivity.class, e3);
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        ((PaymentStep3Fragment) pagerAdapter.getCachedFragment(currentPage)).renderHtml(getString(R.string.url_unavailable));
                        hideLoading();
                        saveAndExit();
                    }
                };
                break;
            default:
                return;
        }
        reader.requestInfos(argsObject, cb);
    }
    private void onContractLoaded(JSONObject result) {
        JSONObject amounts = result.optJSONObject("availableAmountsForChosenContract");
        Handler handler = new Handler();
        PaymentStep1Fragment step1f = ((PaymentStep1Fragment) pagerAdapter.getCachedFragment(currentPage));
        Account ppbUser = sessionStore.getAccount();
        configuration=ConfigRepository.create().toJson(ppbUser.getDetails());
        this.typeConfiguration=result.optString("TypeConfiguration");
        if(result.optString("infoMessage").equals("")){
            clearInfo();
        }else{
            showInfo(result.optString("infoMessage"), -1);
        }
        step1f.setContracts(cardContents, currentContract);
        step1f.onPageShown();

        paymentState.setTicketData(amounts);
        step1f.setAmounts(amounts);

        // The loader is hidden 500 ms later so the fragment can draw its new amounts first.
        handler.postDelayed(() -> hideLoader(), 500);
    }
    private void hideLoader(){
        hideLoading();
    }


    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected synchronized void startCardRead(AbstractCardTask reader) {
        processing =  true;
        switch(currentPage){
        case 0:
            // On page 0 the request is only sent while the step 1 details are not ready yet.
            if( !((PaymentStep1Fragment) pagerAdapter.getCachedFragment(0)).detailsReady){
                TicketOrder.debug = false;
                    sendPayment(reader);
                }
            break;
            case 3:
           //we launch the automatic write
            writeContract(reader);
            break;
        }
    }

    private void writeContract(AbstractCardTask reader) {
        try {
            // The server expects the card contract under this key in the load request.
            this.additionalInfo.put("contractFromCardToReload", this.currentContract);
            reader.requestLoad(this.additionalInfo, new TerminalHost.Callback() {

                @Override
                public void onProgress(double p, int step) {
                    try {
                        ((PaymentStep4Fragment) pagerAdapter.getCachedFragment(currentPage)).updateProgress(p);
                        readProgressStep=step;
                    }catch (Exception e){
                        AppLogger.getInstance().logError("onProgress", getClass(), e);
                    }
                }

                @Override
                public void onSuccess(JSONObject result) {
                    clearInfo();
                    TicketOrder.debug = false;
                    // The stored counter is read with a default of 5, so on a fresh install the
                    // first successful write already meets the ">= 5" test; the test runs before
                    // the increment, so it sees the count from before this write.
                    if (PreferenceStore.getInstance(getApplicationContext()).getInt("2d519b5e7423d5775eec335551ab6d2602a1bbd1", 5) >= 5) {
                        flags.raiseFlag(MainScreen.ArrivalAction.SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME);
                    }
                    PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext());
                    // Increments the same counter after the check above; an absent entry counts as
                    // 5 and becomes 6.
                    prefs.putInt("2d519b5e7423d5775eec335551ab6d2602a1bbd1", prefs.getInt("2d519b5e7423d5775eec335551ab6d2602a1bbd1", 5) + 1);
                    processing =  false;
                    vibrator.vibrate(500);
                    onWriteFinished(true, null);
                }

                private void onConfirmCard(DialogInterface dialogInterface, int i) {
                    NavigationHelper.openNfcSettings(PaymentProcessDialogActivity.this,-1);
                    finish();
                }

                @Override
                public void onError(Exception e) {
                    String errorMessage =null;
                    TicketOrder.debug = false;
                    finished = true;
                    hideLoading();
                    AppLogger.getInstance().logError("loadProcess", getClass(), e);
                    String msg="";
                    try {
                        msg = e.getMessage().toLowerCase().replace(" ", "");
                    }catch (Exception e2){
                        AppLogger.getInstance().logError("gettinMsg", PaymentProcessDialogActivity.class, e2);
                        msg = "pb";
                    }
                    // The message was lower-cased and stripped of spaces, so these keys match
                    // network errors regardless of spacing or case; a null message falls back to
                    // "pb" and matches none of them.
                    if (msg.contains("failedtoconnect") || msg.contains("timeout") || msg.contains("unabletoresolve") || msg.contains("resetbypeer")) {
                        errorMessage= getString(R.string.bad_connection_at_writing);
                    } else if (msg.contains("tagwaslost")) {
                        showMessageDialog("erreur", getString(R.string.read_error_tagwaslost));
                        processing =  false;
                        return;
                    }else if (e.getMessage() != null && e.getMessage().contains("tokenExpirationException")) {
                        errorMessage= getString(R.string.deletion_account_because_token_exp);
                    }else if(cardContents!=null&&cardContents.has("fabrInfo")&&cardContents.optJSONObject("fabrInfo").length()>0
                            &&(
                            !cardContents.optJSONObject("fabrInfo").optJSONObject("CelegoChipType").optString("HexValue").equals("3c")
                                || !cardContents.optJSONObject("fabrInfo").optJSONObject("Celego35").optString("HexValue").equals("0")
                            )
                            ){
                        flags.raiseFlag(MainScreen.ArrivalAction.SHOULD_ADVERTISE_NEW_CARD_ON_ARRIVING_HOME);
                    }else{
                        // readProgressStep holds the last step reported by onProgress; step 2 here
                        // means the contract was already written before the failure, so the user
                        // is sent to NFC settings instead of being shown a plain failure.
                        if(readProgressStep==2){
                            processing = false;
                            // Returns early so onWriteFinished is not called and the reread flag
                            // is not set for a write that reached step 2.
                            showConfirmDialog(getString(R.string.loading_problem_but_contract_written_title), getString(R.string.loading_problem_but_contract_written_body), (dialogInterface, i)->{onConfirmCard(dialogInterface, i);});
                            return;
                            }
                    }
                    // Every error path that reaches here also marks the card for a reread on the
                    // next visit to the purchase feature.
                    processing= false;
                    flags.raiseFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
                    onWriteFinished(false, errorMessage);
                }
            });
        }catch(Exception e){
            AppLogger.getInstance().logError("loadProcess", getClass(), e);
        }
    }

    public void showInfo(String info, long delay){
        if(info ==null || info.equals("")){
            clearInfo();
        }else {
            showViews(R.id.headerInfo);
            findTextView(R.id.headerInfoText).setText(Html.fromHtml(info));
            // lastInfoMessage is static, so it is shared by every instance of this activity.
            lastInfoMessage = info;

            if (delay > 0) {
                // A delayed clear only hides the banner if it still shows this same message; a
                // later message is left alone. A delay of 0 or less keeps the banner until it is
                // cleared.
                new Handler().postDelayed(() -> clearInfoIfMatches(info), delay);
            }
        }
    }

    public static String lastInfoMessage = "";

    @Override
    public void onCardDetected(CardContext.ActivityEvent event) {
        // Only reacts on the write page and while no write result has been shown yet.
        if(currentPage == 3 && !finished){
            BaseStepFragment pjdf = ((PaymentStep4Fragment)pagerAdapter.getCachedFragment(currentPage));
            pjdf.switchViews(R.id.reload_card_invitation_layout, R.id.layout_reload_success);
            pjdf.hideViews(R.id.reload_card_progress);
        }
    }

    @Override
    public void onCardResult(JSONObject cardContents, boolean success, String error) {

    }

    public void resetAndExit(){
        flags.raiseFlag(MainScreen.ArrivalAction.SHOULD_RESET_UI_ON_ARRIVING_HOME);
        finish();
    }
    public void clearInfo(){
        hideViews(R.id.headerInfo);
        lastInfoMessage="";
    }
    public void onWriteFinished(boolean success, String reason){
        finished = true;
        if(currentPage == 3){
            PaymentStep4Fragment pjdf =((PaymentStep4Fragment)pagerAdapter.getCachedFragment(currentPage));
            pjdf.showReloadResult(success, reason);
        }
    }

    public void saveAndExit(){
        showInfo(getString(R.string.bad_connection_at_payment), -1);
        showToast(getString(R.string.url_unavailable));
        SpirtechApplication.startPaymentProcessDialog(currentContract, cardContents, additionalInfo, contractIndex,true,PaymentProcessDialogActivity.class);
        finish();
    }

    @Override
    public void onViewClicked(int id) {
        if(id ==  R.id.skip_payment_activity_btn){
            onBackPressed();
        } else if(id ==  R.id.laterButton){
            finish();
        } else if(id ==  R.id.connectionButton){
             NavigationHelper.openAccount(this, -1);
        } else if(id ==  R.id.closeHeaderInfo){
            clearInfo();
        }else if(id ==  R.id.continue_payment_activity_btn){
            advanceStep();
        }
    }
    
    @Override
    public void onBackPressed(){
        // Once a write has finished, back does not cancel anything; it resets the home screen and
        // closes.
        if(finished){
            resetAndExit();
            return;
        }
        if(this.mustReread){
            flags.raiseFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
        }
        AbstractCardTask.CancelScope scope = AbstractCardTask.CancelScope.CANCEL_WHOLE_THING;
        // On page 0 only the product selection is cancelled; on later pages the whole operation is
        // cancelled.
        if( this.currentPage == 0){
            scope = AbstractCardTask.CancelScope.CANCEL_PRODUCT_SELECTION;
        }
        showWaiter("...", 120000L, true);
        SpirtechApplication.getCardReader().cancel(scope, new TerminalHost.Callback() {
            @Override
            public void onProgress(double p, int step) {}

            @Override
            public void onSuccess(JSONObject result) {
                hideLoading();
                finish();
                // Leaving after page 0 means the card state may have changed, so a reread is
                // requested on the next visit.
                if(currentPage!= 0){
                    mustReread=true;
                    flags.raiseFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
                }
                finish();
            }
            @Override
            public void onError(Exception e) {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and setContentView, or
        // Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_payment_confirmation_dialog);
        // A transparent background lets the activity appear as a dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        try {
            cardContents =  new JSONObject(getExtraStringOr("cardContents", "{}"));
            currentContract =  new JSONObject(getExtraStringOr("currentContract", "{}"));
            additionalInfo =  new JSONObject(getExtraStringOr("additionalInfo", "{}"));
            // -1 means no offer index was passed; the lookups by contractIndex then return null.
            contractIndex =  getIntExtra2("indexAC", -1);
            mustReread = getBooleanExtra2("cardMustBeReRead",false);
            AppLogger.getInstance().log("REREAD", Log.VERBOSE, "card should be reread? " + this.mustReread);

            AppLogger.getInstance().log("REREAD",Log.VERBOSE,"card should be reread because flag?  "+ flags.isFlagRaised(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE));
            // A reread is needed if the caller asked for it or the global flag is still set;
            // onResume checks the flag again.
            this.mustReread = this.mustReread || flags.isFlagRaised(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
        } catch (Exception e) {
            AppLogger.getInstance().logError("onCreate", getClass(), e);
            showToast("pb: "+e.toString());
            finish();
        }
        setClickListeners(R.id.closeHeaderInfo, R.id.connectionButton, R.id.laterButton,R.id.continue_payment_activity_btn, R.id.skip_payment_activity_btn);

        AuthService controller=  AppComponents.getInstance().getAuthService();
        setViewsVisibility(controller.isLoggedIn()? View.GONE : View.VISIBLE, R.id.warning_not_connected_layout);
        setViewsVisibility(controller.isLoggedIn() ? View.VISIBLE : View.GONE, R.id.payment_step_view_pager);

        // Four pages: step 1 choice, step 2 date, step 3 payment, step 4 card write.
        pagerAdapter = new TabFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(), 4,cardContents, currentContract);

        pagerAdapter.preloadFragments();

        findViewPager(R.id.pay_step_pager).setAdapter(pagerAdapter);
        // Swiping is disabled so the only way forward is advanceStep, which enforces each page's
        // check.
        findViewPager(R.id.pay_step_pager).setUserInputEnabled(false);
        findViewPager(R.id.pay_step_pager).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position){
                super.onPageSelected(position);
                currentPage = position;
                // Navigation buttons are hidden on the payment and write pages.
                findView(R.id.payment_pager_navigation).setVisibility(currentPage >= 2 ? View.GONE : View.VISIBLE);
                findButton(R.id.skip_payment_activity_btn).setText(getText(currentPage ==  1 ? R.string.cancel : R.string.no));
                findButton( R.id.continue_payment_activity_btn).setText(getText(currentPage == 3 ? R.string.validate : R.string.validate));
                if( pagerAdapter.getCachedFragment(currentPage) != null){
                    ((BaseStepFragment)pagerAdapter.getCachedFragment(currentPage)).onPageShown();
                }
                AppLogger.getInstance().log("PAGING", Log.VERBOSE, " fragment at page "+currentPage+" is "+pagerAdapter.getCachedFragment(currentPage));

                // Each page change starts that page's work, including the first page set by the
                // adapter.
                processPage(currentPage);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mustReread = this.mustReread || flags.isFlagRaised(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
    }

}
