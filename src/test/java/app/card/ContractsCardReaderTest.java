package app.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card2.TerminalHost;
import app.core.Session;
import app.format.Records;
import app.format.TicketDecoder.FieldTable;
import app.nfc.CardContext;
import valtatix.FactoryProvider;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import sales.FakeSalesServer;
import util.BitUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class ContractsCardReaderTest {

    private static final int JAN_1_2025 = 10227, DEC_31_2025 = 10591, JAN_1_2030 = 12053;
    private static final byte[] PASS = Records.record(FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010,
            "ContractTariff", 0x201, "ContractValidityInfo", 0b11, "ContractValidityStartDate", JAN_1_2025,
            "ContractValidityEndDate", DEC_31_2025, "ContractStatus", 1);
    /** A contract of the bitmap table, which has no status. */
    private static final byte[] MONTHLY = Records.record(FieldTable.contractBitmapFields(), "Contract", (1 << 1) | (1 << 2) | (1 << 13),
            "ContractProvider", 2, "ContractTariff", 0x301, "ContractValidityInfoBitmap", 0x81,
            "ContractValidityStartDate", JAN_1_2025, "ContractValidityJourneys", 10);

    private FakeSalesServer server;
    private FakeCalypsoCard card;
    private FactoryProvider config;
    private final List<Integer> steps = new ArrayList<>();
    private Object outcome;
    private boolean finished;

    private final TerminalHost.Callback callback = new TerminalHost.Callback() {
        @Override
        public void onSuccess(JSONObject jsonResult) {
            outcome = jsonResult;
            finished = true;
        }

        @Override
        public void onError(Exception e) {
            outcome = e;
            finished = true;
        }

        @Override
        public void onProgress(double percentage, int stepNumber) {
            steps.add(stepNumber);
        }
    };

    @Before
    public void setUp() throws Exception {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        server = new FakeSalesServer().pointEndpoints();
        server.token = "user-token";
        config = AppComponents.getInstance().getModule().getConfig();
        card = new FakeCalypsoCard(BitUtils.hexToBytes("000000001A2B3C4D"), BitUtils.hexToBytes("0A3C2011320421"), "315449432E494341")
                .file(7, Records.record(FieldTable.envFields(), "EnvApplicationVersionNumber", 1, "BmpGenerale", 0b101,
                        "EnvNetworkId", 0x250502, "EnvApplicationValidityEndDate", JAN_1_2030, "BitmapHolder", 0))
                .file(0x1E, Records.record(FieldTable.bestContractFields(), "BestContracts", 2, "BestContract1", 0b110,
                        "BestContractTariff1", 0x0171, "BestContractPointer1", 1, "BestContract2", 0b110,
                        "BestContractTariff2", 0x0FF1, "BestContractPointer2", 2))
                .file(9, PASS, MONTHLY)
                .fabricationInfo(new byte[20]);
        FakeCalypsoCard.present = card;
    }

    @After
    public void tearDown() {
        server.close();
        AppComponents.setInstance(null);
    }

    /** The task on the card, with the user signed in when a token is given, its work on the app's executor. */
    private ContractsCardReader task(String token) throws Exception {
        Tag tag = card.tag();
        Session session = new Session() {
            @Override public String getToken() { return token; }
            @Override public String getUsername() { return null; }
            @Override public SessionState getState() { return token == null ? SessionState.NEVER_LOGGED : SessionState.LOGGED; }
        };
        ContractsCardReader task = new ContractsCardReader(new CardContext() {
            @Override public Tag getTag() { return tag; }
        }, session, config.readerSettingsFactory().create());
        task.showMessage(token);
        return task;
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 1500 && !finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished);
        return outcome;
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (FakeSalesServer.Request request : server.requests) actions.add(request.action);
        return actions;
    }

    @Test
    public void withoutATokenTheCardIsFullyDecodedOfflineAndTheOffersStepSkipped() throws Exception {
        task(null).setCallback(callback);

        JSONObject read = (JSONObject) await();
        JSONObject contents = read.getJSONObject("cardContents");
        JSONObject serialNumber = contents.getJSONObject("environment/holder").getJSONObject("serialNumber");
        assertEquals("439041101", serialNumber.getString("Value"));
        assertEquals(32, serialNumber.getInt("Size"));
        assertEquals("01/01/2030", contents.getJSONObject("environment/holder").getJSONObject("EnvApplicationValidityEndDate").getString("Value"));
        // the contract without a status leaves the contracts in the card's order
        JSONArray contracts = contents.getJSONArray("sortedContracts");
        assertEquals(2, contracts.length());
        assertEquals("Pass 1 jour", contracts.getJSONObject(0).getJSONObject("ContractTariff").getString("description"));
        assertEquals("Tout public mensuel", contracts.getJSONObject(1).getJSONObject("ContractTariff").getString("description"));
        // traceability data too short to decode counts as none
        assertEquals(0, contents.getJSONObject("fabrInfo").length());
        JSONObject info = read.getJSONObject("additionalInfo");
        assertEquals("tokenExpirationException", info.getString("infoProblem"));
        assertEquals(0, info.getJSONArray("availableContracts").length());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void withATokenTheOffersStepIsRelayedThroughTheServer() throws Exception {
        server.apdus("00B2014C00");

        task("user-token").setCallback(callback);

        JSONObject read = (JSONObject) await();
        assertEquals(List.of("Initialisation", "EnMaintenance", "MenuPrincipal", "SelectionMenu", "EchangeApdu",
                "ConsultationTitresRechargement"), actions());
        assertEquals(List.of(BitUtils.bytesToHex(PASS) + "9000"), server.requests("EchangeApdu").get(0).values("Commandes"));
        JSONArray offers = read.getJSONObject("additionalInfo").getJSONArray("availableContracts");
        assertEquals("Mensuel", offers.getJSONObject(0).getString("Libelle"));
        assertEquals(2, read.getJSONObject("cardContents").getJSONArray("contracts").length());
    }

    @Test
    public void theScriptedLoadWritesTheCardAndReportsItsSteps() throws Exception {
        byte[] loaded = Records.record(FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010,
                "ContractTariff", 0x202, "ContractValidityInfo", 0b11, "ContractValidityStartDate", JAN_1_2025,
                "ContractValidityEndDate", DEC_31_2025, "ContractStatus", 0);
        server.apdus("00A4040008315449432E49434100", "008A0B4C00", "00DC014C1D" + BitUtils.bytesToHex(loaded)).apdus("008E000000");
        CardSession.rechargeNumber = "TX1-2";

        task("user-token").requestLoad(new JSONObject(), callback);

        assertNull(await());
        assertArrayEquals(loaded, card.record(9, 1));
        assertEquals("TX1-2", server.requests("Rechargement").get(0).field("NumeroRechargement"));
        assertEquals(List.of(0, 0, 0, 1, 2, 3, 3), steps);
    }

    @Test
    public void cancelTellsTheServerWhatToCancel() throws Exception {
        ContractsCardReader task = task("user-token");

        task.cancel(AbstractCardTask.CancelScope.CANCEL_WHOLE_THING, callback);
        await();
        finished = false;
        task.cancel(AbstractCardTask.CancelScope.CANCEL_PRODUCT_SELECTION, callback);
        await();

        assertEquals(List.of("Initialisation", "AnnulerAction", "MenuPrincipal"), actions());
        assertEquals("TX1", server.requests("AnnulerAction").get(0).field("IdTransaction"));
    }

    @Test
    public void aCardRemovedMidReadGivesTheCardLostError() throws Exception {
        card.removeAfter(3);

        task(null).setCallback(callback);

        Exception lost = (Exception) await();
        assertEquals("CARD LOST Tag was lost.", lost.getMessage());
    }
}
