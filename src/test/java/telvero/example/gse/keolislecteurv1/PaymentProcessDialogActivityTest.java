package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.card.ApplicationHolder;
import app.card.ContractsCardReader;
import app.card2.TerminalHost;
import app.core.MainScreen;
import app.format.Records;
import app.format.TicketDecoder.FieldTable;
import app.nfc.CardContext;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import sales.FakeSalesServer;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.AuthAdapter;
import telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters.FakeAuthAdapter;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;
import util.BitUtils;
import valtatix.FactoryProvider;

/**
 * The top-up dialog driven as a user does, against the stand-in sales server and card: a card read with the user signed
 * in gives the offers, then invoice address and quantity, start date, payment page, card load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class PaymentProcessDialogActivityTest {

    private static final int JAN_1_2025 = 10227, DEC_31_2025 = 10591, JAN_1_2030 = 12053;
    private static final byte[] LOADED = Records.record(FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010,
            "ContractTariff", 0x202, "ContractValidityInfo", 0b11, "ContractValidityStartDate", JAN_1_2025,
            "ContractValidityEndDate", DEC_31_2025, "ContractStatus", 0);

    private FakeSalesServer server;
    private FakeCalypsoCard card;
    private JSONObject read;
    private FakeAuthAdapter auth;
    private PaymentProcessDialogActivity activity;

    @Before
    public void setUp() throws Exception {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        server = new FakeSalesServer().pointEndpoints();
        auth = FakeAuthAdapter.install();
        server.token = auth.token;
        FactoryProvider config = AppComponents.getInstance().getModule().getConfig();
        AppComponents.getInstance().getMainScreen().clearFlag(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE);
        AppComponents.getInstance().getMainScreen().clearFlag(MainScreen.ArrivalAction.SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME);
        AppComponents.getInstance().getMainScreen().clearFlag(MainScreen.ArrivalAction.SHOULD_RESET_UI_ON_ARRIVING_HOME);
        AppComponents.getInstance().getAuthService().createSession(auth.token);
        AppComponents.getInstance().getAuthService().parseAccount(auth.claims);
        card = Records.dayPassCard(DEC_31_2025);
        FakeCalypsoCard.present = card;
        // the home screen's read of the card, signed in: it gives the card contents and the offers
        server.apdus("00B2014C00");
        Tag tag = card.tag();
        ContractsCardReader task = (ContractsCardReader) AppComponents.getInstance().getRequestHandler().handle(new CardContext() {
            @Override public Tag getTag() { return tag; }
        }, AppComponents.getInstance().getAuthService().getSession(), config.readerSettingsFactory().create());
        task.showMessage(auth.token);
        SpirtechApplication.setCardReader(task);
        JSONObject[] result = new JSONObject[1];
        task.setCallback(new TerminalHost.Callback() {
            @Override public void onSuccess(JSONObject json) { result[0] = json; }
            @Override public void onError(Exception e) { throw new AssertionError(e); }
            @Override public void onProgress(double percentage, int step) { }
        });
        await(() -> result[0] != null);
        read = result[0];
    }

    @After
    public void tearDown() {
        server.close();
        AuthAdapter.setInstance(null);
        // the arrival flags are static: left raised they would reach later tests' home screen
        for (MainScreen.ArrivalAction flag : MainScreen.ArrivalAction.values()) AppComponents.getInstance().getMainScreen().clearFlag(flag);
        AppComponents.setInstance(null);
    }

    private void open(JSONObject currentContract, int offer, boolean reread) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentProcessDialogActivity.class)
                .putExtra("cardContents", read.getJSONObject("cardContents").toString())
                .putExtra("currentContract", currentContract.toString())
                .putExtra("additionalInfo", read.getJSONObject("additionalInfo").toString())
                .putExtra("indexAC", offer)
                .putExtra("cardMustBeReRead", reread);
        activity = Robolectric.buildActivity(PaymentProcessDialogActivity.class, intent).setup().get();
        idle(300);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private <V extends View> V view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id) != null && view(id).isShown();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Continue, a second after the last click (the screen drops a click on the same button within a second). */
    private void next() throws InterruptedException {
        Thread.sleep(1000);
        view(R.id.continue_payment_activity_btn).performClick();
        idle(2000);
    }

    /** Steps 1 to 3: the offer's quantities, two tickets, the account's invoice address, tomorrow, up to the payment page. */
    private WebView payUpToThePaymentPage() throws Exception {
        open(new JSONObject(), 0, false);
        await(() -> shown(R.id.quantityLayout));
        assertEquals("Acheter un titre", text(R.id.windowTitle));
        ((Spinner) view(R.id.spinnerAmount)).setSelection(1);
        idle(100);
        assertEquals("60,00 € ", text(R.id.price).replace('.', ','));
        // the invoice address is the account's
        assertEquals("59000", text(R.id.postalEDT));
        next();

        await(() -> shown(R.id.payment_datepicking_layout));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) view(R.id.calendar)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        next();

        // the token is refreshed before the payment page loads
        WebView page = view(R.id.paybox_web_view);
        await(() -> server.url("/paiement/TX1-2").equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(List.of(AuthAdapter.AuthAction.TOKEN_REFRESH), auth.actions);
        FakeSalesServer.Request validation = server.requests("ValidationConfigurationRechargement").get(0);
        assertEquals("2", validation.field("IdConfigurationQuantite"));
        assertEquals("59000", validation.field("CodePostal"));
        assertEquals("de la Gare", validation.field("NomVoie"));
        return page;
    }

    private void paymentPageReaches(WebView page, String path) {
        shadowOf(page).getWebViewClient().onPageFinished(page, server.url(path));
        idle(1000);
    }

    private void presentCard() {
        Tag tag = card.tag();
        activity.handleCard(new CardContext() {
            @Override public Tag getTag() { return tag; }
        });
    }

    @Test
    public void paidTopUpIsLoadedOnTheCard() throws Exception {
        WebView page = payUpToThePaymentPage();
        presentCard(); // too early: nothing to do with it while paying
        paymentPageReaches(page, "/paiement/paiement-effectue.aspx");
        assertTrue(shown(R.id.reload_card_invitation_layout));

        server.apdus("00A4040008315449432E49434100", "008A0B4C00", "00DC014C1D" + BitUtils.bytesToHex(LOADED)).apdus("008E000000");
        presentCard();

        await(() -> AppComponents.getInstance().getMainScreen().isFlagRaised(MainScreen.ArrivalAction.SHOULD_BEG_FOR_RATINGS_ON_ARRIVING_HOME));
        assertTrue(shown(R.id.ok_payment_done));
        assertArrayEquals(LOADED, card.record(9, 1));
        assertEquals("TX1-2", server.requests("Rechargement").get(0).field("NumeroRechargement"));
        assertEquals("100%", text(R.id.load_progres_indicator));
        assertTrue(!shown(R.id.layout_reload_failed));

        view(R.id.ok_payment_done).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(AppComponents.getInstance().getMainScreen().isFlagRaised(MainScreen.ArrivalAction.SHOULD_RESET_UI_ON_ARRIVING_HOME));
    }

    @Test
    public void refusedLoadIsShownAndTheCardOfferedForAReread() throws Exception {
        WebView page = payUpToThePaymentPage();
        paymentPageReaches(page, "/paiement/paiement-effectue.aspx");

        server.faultNext("Rechargement", "Rechargement impossible");
        presentCard();

        await(() -> shown(R.id.layout_reload_failed));
        assertTrue(!shown(R.id.layout_reload_success));
        assertTrue(AppComponents.getInstance().getMainScreen().isFlagRaised(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE));
    }

    @Test
    public void refusedPaymentIsToldAndCancelledPaymentCancelsTheSale() throws Exception {
        WebView page = payUpToThePaymentPage();

        paymentPageReaches(page, "/paiement/paiement-rate.aspx");
        assertEquals("payment failure", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());
        assertTrue(shown(R.id.paybox_web_view));

        paymentPageReaches(page, "/paiement/paiement-annule.aspx");
        await(activity::isFinishing);
        assertEquals("TX1", server.requests("AnnulerAction").get(0).field("IdTransaction"));
        assertTrue(AppComponents.getInstance().getMainScreen().isFlagRaised(MainScreen.ArrivalAction.SHOULD_OFFER_REREAD_ON_ARRIVING_IN_PURCHASE_FEATURE));
    }

    @Test
    public void reloadingTripsTellsTheTripsLeft() throws Exception {
        JSONObject trips = new JSONObject().put("ContractTariff", new JSONObject().put("description", "Abonnement Mensuel").put("HexValue", "301"))
                .put("ADDED_Counter", new JSONObject().put("CounterVal", new JSONObject().put("Value", "0A")));

        open(trips, -1, false);

        assertEquals("Recharger un titre", text(R.id.windowTitle));
        assertEquals("Il vous reste Encore 10 voyages sur ce titre.", text(R.id.contract_desc_intro));
    }

    @Test
    public void aContractWithoutTariffIsShownUnloadable() throws Exception {
        open(new JSONObject().put("ADDED_Counter", new JSONObject().put("CounterVal", new JSONObject().put("Value", "0A"))), -1, false);

        assertEquals("Titre non rechargeable", text(R.id.windowTitle));
        assertTrue(!shown(R.id.continue_payment_activity_btn));
    }

    @Test
    public void aCardToReadAgainIsAskedForThenItsContractOffered() throws Exception {
        JSONObject pass = read.getJSONObject("cardContents").getJSONArray("sortedContracts").getJSONObject(0);
        server.titles.add(new String[]{"13", "Pass", "1 jour", "4.00"});

        open(pass, -1, true);
        assertTrue(shown(R.id.cardPrompter));
        assertTrue(!shown(R.id.continue_payment_activity_btn));

        presentCard();

        await(() -> shown(R.id.quantityLayout));
        assertEquals("Recharger un titre", text(R.id.windowTitle));
        assertTrue(!shown(R.id.cardPrompter));
        assertTrue(shown(R.id.continue_payment_activity_btn));
        assertEquals("13", server.requests("SelectionTitreRechargement").get(0).field("IdTitreVente"));
    }

    @Test
    public void signedOutTheDialogAsksToSignIn() throws Exception {
        AppComponents.getInstance().getAuthService().logout();
        JSONObject pass = read.getJSONObject("cardContents").getJSONArray("sortedContracts").getJSONObject(0);

        open(pass, -1, true);
        assertTrue(shown(R.id.warning_not_connected_layout));
        assertTrue(!shown(R.id.pay_step_pager));

        view(R.id.connectionButton).performClick();
        assertEquals("telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature.AccountExpressActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
