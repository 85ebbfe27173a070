package app.fare;

import util.DateUtils;

import java.util.Date;

import app.core.Account;
import app.nfc.AppLogger;

import org.json.JSONObject;

/**
 * Account view over a JSON profile; missing fields give "" or null and never throw.
 */
class UserProfile implements Account {
	private JSONObject profile;

	UserProfile(JSONObject profile) {
		this.profile = profile;
	}

	@Override
	public String getId() {
		// An empty phone number is treated the same as a missing one and gives null.
		return profile.has("phone_number") && !profile.optString("phone_number").isEmpty() ? profile.optString("phone_number") : null;
	}

	@Override
	public String getHolderName() {
		return profile.optString("given_name", "");
	}

	@Override
	public String getNumber() {
		return profile.optString("email", "");
	}

	@Override
	public Date getExpiryDate() {
		String date = profile.optString("birthdate");
		// Expects dd/MM/yyyy; an absent value gives null without parsing.
		return !date.isEmpty() ? DateUtils.parseDefault(date, "dd/MM/yyyy") : null;
	}

	@Override
	public AccountDetails getDetails() {
		JSONObject address = profile.optJSONObject("address");
		// address may be null when the key is missing; PostalAddress gets it as is.
		return new PostalAddress(address);
	}

	@Override
	public String getStatus() {
		return profile.optString("family_name", "");
	}

	@Override
	public JSONObject serialize() {
		return profile;
	}

	@Override
	public String toString() {
		// The full JSON appears only when logging is enabled.
		return AppLogger.loggingEnabled ? profile.toString() : "{redacted}";
	}
}
