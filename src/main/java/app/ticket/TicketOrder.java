/*
 * Holds one ticket order: its price, name, limit, id, date and cancel flag, plus a postal address
 * built as JSON and the raw ticket data JSON. The ticket count comes from the ticket data's
 * "amounts" entries whose "Id" matches ticketId, so it stays 1 until setTicketData supplies data.
 */
package app.ticket;

import app.nfc.AppLogger;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketOrder {
	public static boolean debug = false;

	private JSONObject address;
	private boolean valid;
	public JSONObject ticketData;
	public double price;
	public String name;
	public Integer limit;
	public int ticketId = -1;
	public Date orderDate;
	public boolean cancelled = false;

	public TicketOrder(double price, String name, Integer limit, Integer ticket_id) {
		this.price = price;
		this.name = name;
		this.limit = limit;
		// Unboxing a null ticket_id throws NullPointerException here.
		this.ticketId = ticket_id;
	}

	/**
	 * @return the address
	 */
	public JSONObject getAddress() {
		return address;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * Looks up the quantity for this ticket's id in the "amounts" array of the ticket data;
	 * defaults to 1 when there is no data, no matching entry or an error.
	 */
	public int getNumberOfTickets() {
		try {
			if (ticketData == null) {
				return 1;
			}
			JSONArray reductions = ticketData.getJSONArray("amounts");
			for (int i = 0; i < reductions.length(); i++) {
				JSONObject reduction = reductions.getJSONObject(i);
				// For example, ticketId 7 with amounts [{"Id":3,…},{"Id":7,"Quantite":2}] returns
				// 2; only the first match counts.
				if (reduction.getInt("Id") == ticketId) {
					return reduction.getInt("Quantite");
				}
			}
		} catch (Exception e) {
			// A missing "amounts", "Id" or "Quantite" key throws here, so the method returns 1.
			AppLogger.getInstance().logError("getNumberOfTickets", this.getClass(), e);
		}
		return 1;
	}

	public void setAddress(String streetNumber, String streetName, String streetType, String bisTer, String complement, String city, String postalCode, String country) {

		// A fresh object replaces any earlier address, even if a put below fails partway.
		address = new JSONObject();

		try {
			address.put("NumeroVoie", streetNumber).put("NomVoie", streetName).put("TypeVoie", streetType).put("BisTer", bisTer).put("ComplementAdresse", complement).put("Ville", city)
					.put("CodePostal", postalCode).put("Pays", country);
		} catch (Exception e) {
			AppLogger.getInstance().logError("setAddress", this.getClass(), e);
		}

	}

	public void setTicketData(JSONObject object) {
		ticketData = object;
	}

	public void setValid(boolean b) {
		valid = b;
	}

}
