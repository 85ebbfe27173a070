package app.sales.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.robolectric.RobolectricTestRunner;

import app.core.Endpoints;
import components.AppComponents;
import exceptions.ValueException;
import sales.FakeSalesServer;

@RunWith(RobolectricTestRunner.class)
public class SalesSoapServiceTest {

    private FakeSalesServer server;
    private SalesSoapService service;

    @Before
    public void setUp() throws Exception {
        server = new FakeSalesServer().pointEndpoints();
        service = new SalesSoapService(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
        server.token = "user-token";
        service.setToken("user-token");
    }

    @After
    public void tearDown() {
        server.close();
        AppComponents.setInstance(null);
    }

    @Test
    public void maintenanceFlagAndMessageAreAskedWithTheApiKey() throws Exception {
        server.maintenance = true;
        server.maintenanceMessage = "Retour vers 14h";

        assertTrue(service.isInMaintenance());
        assertEquals("Retour vers 14h", service.getMaintenanceMessage());
        assertEquals("test-api-key", server.requests("EnMaintenance").get(0).header("X-Gravitee-Api-Key"));
        assertEquals("/public", server.requests("MessageMaintenance").get(0).path);
    }

    @Test
    public void versionCheckSendsTheVersionAndReadsTheImpact() throws Exception {
        JSONObject answer = service.checkVersion("3.2.1", "Android");

        assertEquals("Aucun", answer.getString("Impact"));
        assertEquals("", answer.getString("Message"));
        assertEquals("3.2.1", server.requests("ControleVersion").get(0).field("Version"));
    }

    @Test
    public void rechargeHistoryRowsAreReadFromTheDiffgram() throws Exception {
        server.addRecharge("41", "0012345678", "Mensuel", 2, "30.00", "2024-03-01T10:15:00+01:00");
        server.addRecharge("42", "0012345678", "10 voyages", 1, "14.50", "2024-04-02T08:00:00+02:00");

        JSONArray history = service.getRechargeHistory();

        assertEquals(2, history.length());
        assertEquals("{\"id_rechargement\":\"41\",\"num_carte_pass_pass\":\"0012345678\",\"id_transaction_svd\":\"TX41\","
                + "\"libelle_titre\":\"Mensuel\",\"quantite_titre\":\"2\",\"montant_rechargement\":\"60.00\",\"prix_unitaire\":\"30.00\","
                + "\"montant_tva\":\"5.45\",\"date_rechargement\":\"2024-03-01T10:15:00+01:00\"}", history.getJSONObject(0).toString());
        assertEquals("10 voyages", history.getJSONObject(1).getString("libelle_titre"));
        assertEquals("Bearer user-token", server.requests("ListeRechargement").get(0).header("Authorization"));
    }

    @Test
    public void receiptEmailIsAskedForTheRecharge() throws Exception {
        assertTrue(service.sendReceiptEmail(42));
        assertEquals("42", server.requests("EnvoyerEmailJustificatif").get(0).field("IdRechargement"));
    }

    @Test
    public void accountDeletionSucceedsWhenTheServerAnswersNoError() throws Exception {
        assertTrue(service.deleteAccount("user-7"));
        assertEquals("user-7", server.requests("SuppressionCompte").get(0).field("IdUtilisateur"));
        assertEquals("/account", server.requests("SuppressionCompte").get(0).path);
    }

    @Test
    public void aFailedErrorReportIsSentAgainBeforeTheNextRequest() throws Exception {
        server.answerNext("EnvoiRapportErreur", 503);

        assertThrows(ValueException.class, () -> service.sendErrorReport("acc-1", "App And 1.0", "Phone X", "logs", null,
                "PPEC Android: Code -100 : Unknown error", true, "R-9"));
        assertFalse(service.isInMaintenance());

        List<String> actions = new ArrayList<>();
        for (FakeSalesServer.Request request : server.requests) actions.add(request.action);
        assertEquals(List.of("EnvoiRapportErreur", "EnvoiRapportErreur", "EnMaintenance"), actions);
        FakeSalesServer.Request retry = server.requests.get(1);
        assertEquals(server.requests.get(0).fields, retry.fields);
        assertEquals("PPEC Android: Code -100 : Unknown error", retry.field("MessageErreurSvd"));
        assertEquals("", retry.field("IdTransactionSvd"));
    }

    @Test
    public void anExpiredTokenAndASoapFaultReachTheCaller() {
        service.setToken("expired-token");
        Exception expired = assertThrows(Exception.class, () -> service.deleteAccount("user-7"));
        assertEquals("tokenExpirationException", expired.getMessage());

        server.faultNext("EnMaintenance", "Server was unable to process request.");
        SoapFault fault = assertThrows(SoapFault.class, () -> service.isInMaintenance());
        assertEquals("Server was unable to process request.", fault.getMessage());
    }
}
