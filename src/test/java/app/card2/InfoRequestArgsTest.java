package app.card2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ticket.TicketOrder;

import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class InfoRequestArgsTest {

    @Test
    public void argumentsLeaveOutWhatIsNullAndAddTheAccount() throws Exception {
        JSONObject args = InfoRequestArgs.buildArgs(null, 7, null, new GregorianCalendar(2024, 0, 5).getTime(), null, true, 1, 4);
        assertEquals("{\"idAC\":7,\"startDate\":\"05\\/01\\/2024\",\"startStep\":1,\"endStep\":4,\"cardPresent\":true}", args.toString());

        JSONObject info = InfoRequestArgs.buildInfoArgs(null, "a@b.fr", "Martin", null, new JSONObject(), true, null, null, null, 2, false, 2, 3);
        assertEquals(2, info.getInt("amountId"));
        JSONObject account = info.getJSONObject("account");
        assertEquals("Martin", account.getString("nom"));
        assertFalse(account.has("prenom"));
        assertTrue(account.getBoolean("ConserverDonnees"));
    }

    @Test
    public void ticketOrderReadsItsQuantityAndAddress() throws Exception {
        TicketOrder order = new TicketOrder(12.5, "Pass 2 jours", null, 3);
        assertEquals(1, order.getNumberOfTickets());
        order.setTicketData(new JSONObject().put("amounts", new JSONArray("[{\"Id\":2,\"Quantite\":5},{\"Id\":3,\"Quantite\":10}]")));
        assertEquals(10, order.getNumberOfTickets());

        order.setAddress("12", "de la Gare", "rue", "Bis", "", "Lille", "59000", "France");
        assertEquals("Bis", order.getAddress().getString("BisTer"));
        assertEquals("59000", order.getAddress().getString("CodePostal"));
    }
}
