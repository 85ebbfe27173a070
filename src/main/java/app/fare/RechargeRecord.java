/*
 * Read-only view of one recharge entry in JSON, giving its title, id and date.
 */
package app.fare;

import app.core.Transaction;

import app.nfc.AppLogger;

import util.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class RechargeRecord implements Transaction {

    private JSONObject data;

    RechargeRecord(JSONObject data) {
        this.data = data;
    }

    @Override
    public String getTitle() {
        return this.data.optString("libelle_titre");
    }

    @Override
    public int getRechargeId() {
        // A missing id gives 0 from optInt.
        return this.data.optInt("id_rechargement");
    }

    @Override
    public Date getDate() {
        // Only the first ten characters, the yyyy-MM-dd part, are parsed, so any time part is
        // dropped; a value shorter than ten characters makes substring throw.
        return this.data != null && this.data.has("date_rechargement") ?
                DateUtils.parseDefault(this.data.optString("date_rechargement").substring(0, 10), "yyyy-MM-dd") : null;
    }

    @Override
    public String toString() {
        return AppLogger.loggingEnabled ? this.data.toString() : "{}";
    }
}
