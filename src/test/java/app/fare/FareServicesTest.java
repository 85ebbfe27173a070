package app.fare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.nfc.Tag;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.ApplicationHolder;
import app.core.AuthService;
import app.core.MainScreen;
import app.core.MainScreen.UpdateCheck.UpdateStatus;
import app.core.Preferences;
import app.core.Profile;
import app.core.RemoteService;
import app.core.Transaction;
import app.format.Records;
import app.nfc.CardContext;
import app.storage.DumpRecord;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import database.AppDatabase;
import sales.FakeSalesServer;
import util.StringUtils;
import valtatix.FactoryProvider;
import valtatix.Inbox;

/** The app's services as AppComponents gives them, against the stand-in sales server and card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class FareServicesTest {

    /** Made up; payload {"sub":"u>>?","exp":4102444800} in base64url, which has a '_'. */
    private static final String JWT = "eyJhbGciOiJub25lIn0.eyJzdWIiOiJ1Pj4_IiwiZXhwIjo0MTAyNDQ0ODAwfQ.c2ln";
    private static final long SERIAL = 0x1A2B3C4DL;
    private static final int JAN_1_2030 = 12053;

    private FakeSalesServer server;
    private FactoryProvider config;
    private final AppComponents app = AppComponents.getInstance();
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new FakeSalesServer().pointEndpoints();
        config = app.getModule().getConfig();
    }

    @After
    public void tearDown() {
        server.close();
        AppComponents.setInstance(null);
    }

    private void done(Object result, Exception exception) {
        results.add(new Object[]{result, exception});
    }

    /** The next callback's result and exception. */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 1500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(0);
    }

    private String error() throws InterruptedException {
        return ((Exception) await()[1]).getMessage();
    }

    @Test
    public void theVersionCheckTellsNoActionAdvisedMandatoryOrItsError() throws Exception {
        MainScreen screen = app.getMainScreen();
        List<Object> statuses = new ArrayList<>();
        for (String impact : new String[]{"Aucun", "Mineur", "Majeur"}) {
            server.impact = impact;
            screen.checkObsolescence(this::done);
            statuses.add(((MainScreen.UpdateCheck) await()[0]).getStatus());
        }
        assertEquals(List.of(UpdateStatus.NOT_OBSOLETE_NO_ACTION, UpdateStatus.OBSOLETE_UPDATE_ADVISED, UpdateStatus.OBSOLETE_UPDATE_MANDATORY), statuses);

        server.answerNext("ControleVersion", 503);
        screen.checkObsolescence(this::done);
        assertEquals("NETWORK_TECHNICAL_PROBLEM", error());
    }

    @Test
    public void aFavouriteCardsReadIsSavedAndItsEndOfValidityNotificationScheduled() throws Exception {
        FakeCalypsoCard card = Records.dayPassCard(JAN_1_2030);
        FakeCalypsoCard.present = card;
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        config.settingsFactory().create().addFavorite("Travail", SERIAL);
        MainScreen screen = app.getMainScreen();
        Preferences preferences = screen.getPreferences();
        preferences.setEnabled(true);
        preferences.setPasses(2);
        screen.setPreferences(preferences);
        Tag tag = card.tag();

        app.getTopUpService().loadProfile(new CardContext() {
            @Override public Tag getTag() { return tag; }
        }, this::done);

        Profile profile = (Profile) await()[0];
        assertEquals("Travail", profile.getName());
        List<DumpRecord> reads = new DumpRecord().list("id_carte=" + SERIAL, AppDatabase.getInstance().getReadableDatabase());
        assertEquals(1, reads.size());
        assertEquals(profile.toJson().getJSONObject("cardContents").toString(), reads.get(0).data.toString());
        List<Inbox.Notification> scheduled = config.inboxFactory().create(app.getConnectivityChecker()).getScheduled();
        assertEquals(1, scheduled.size());
        Inbox.Notification notification = scheduled.get(0);
        assertEquals("Votre titre de transport Pass 1 jour arrive bientôt à son terme.", notification.getText());
        assertEquals(SERIAL, Long.parseLong(notification.getCardId(), 16));
        assertEquals(profile.getAccounts().get(0).getEndDate().getTime() - 2 * 3600_000L, notification.getAlarmDate());
    }

    @Test
    public void aCardIsKeptAsAFavouriteUnderAFreeName() throws Exception {
        Profile profile = app.getModule().getPassFactory().createSimple(
                new JSONObject("{\"cardContents\":{\"environment/holder\":{\"serialNumber\":{\"HexValue\":\"1A2B3C4D\"}}}}"), null);

        app.getTopUpService().topUp("Travail", profile, this::done);

        assertSame(profile, await()[0]);
        assertTrue(profile.isActive());
        assertEquals("Travail", profile.getName());
        Profile other = app.getModule().getPassFactory().createSimple(
                new JSONObject("{\"cardContents\":{\"environment/holder\":{\"serialNumber\":{\"HexValue\":\"FF\"}}}}"), null);
        app.getTopUpService().topUp("Travail", other, this::done);
        assertEquals("RkFWT1JJVEVfQ0FSRF9DT05GTElDVA== already card of same name", error());
        assertFalse(other.isActive());
    }

    @Test
    public void theSignedInUserGetsBillsReceiptPdfAndReceiptEmail() throws Exception {
        app.getAuthService().createSession(JWT);
        server.token = JWT;
        server.addRecharge("42", "0012345678", "Mensuel", 2, "30.00", "2024-03-01T10:15:00+01:00");
        RemoteService remote = app.getRemoteService();

        remote.fetchTransactions(this::done);
        @SuppressWarnings("unchecked") List<Transaction> bills = (List<Transaction>) await()[0];
        assertEquals(1, bills.size());
        assertEquals("Mensuel", bills.get(0).getTitle());

        remote.sendTransaction(bills.get(0), this::done);
        assertEquals("facture_usr_norec42", await()[0]);
        File pdf = new File(StringUtils.getPdfDir(RuntimeEnvironment.getApplication()), "facture_usr_norec42.pdf");
        assertArrayEquals(FakeSalesServer.receipt(42), Files.readAllBytes(pdf.toPath()));

        remote.confirmTransaction(bills.get(0), e -> done(null, e));
        assertNull(await()[1]);
        assertEquals("42", server.requests("EnvoyerEmailJustificatif").get(0).field("IdRechargement"));
    }

    @Test
    public void signInHoldsTokenAndAccountUntilSignOutOrAccountDeletion() throws Exception {
        AuthService auth = app.getAuthService();
        assertFalse(auth.isLoggedIn());
        auth.createSession(JWT);
        auth.parseAccount(new JSONObject().put("given_name", "Zoé").put("email", "zoe@example.org"));

        AuthService later = app.getAuthService();
        assertTrue(later.isLoggedIn());
        assertEquals("u>>?", later.getSession().getUsername());
        assertEquals("zoe@example.org", later.getAccount().getNumber());
        later.logout();
        assertFalse(auth.isLoggedIn());
        assertNull(auth.getAccount());

        auth.createSession(JWT);
        server.token = JWT;
        auth.refresh(this::done);
        assertEquals(true, await()[0]);
        assertEquals("u>>?", server.requests("SuppressionCompte").get(0).field("IdUtilisateur"));
        assertFalse(auth.isLoggedIn());
    }

    @Test
    public void theEncodedErrorTokensReachTheCallbacksUnchanged() throws Exception {
        app.getRemoteService().fetchTransactions(this::done);
        assertEquals("Tk9UX0xPR0dFRA==", error());
        app.getAuthService().refresh(this::done);
        assertEquals("VU5TUEVDSUZJRURfRVJST1I=", error());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getMainScreen().checkObsolescence(this::done);
        assertEquals("Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ==", error());
        assertTrue(server.requests.isEmpty());
    }
}
