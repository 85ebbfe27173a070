/*
 * Wraps an offer JSON together with the session and connectivity it was fetched under, and derives
 * a ResponseState from them. The no-argument form holds a default offer with no contracts,
 * infoProblem "READ_GENERAL_PROBLEM" and no session, so its state is always EMPTY_BECAUSE_MOCK.
 */
package app.fare;

import java.util.List;

import app.card.ContractsCardReader;

import app.core.Response;

import app.core.Session;

import app.nfc.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class FareOffer implements Response {

    private JSONObject offerInfo;
    private Session session;
    /**
     * Boxed and left null by the no-argument constructor. getState reads it only when a session is
     * set, which only the three-argument constructor does, so it is never unboxed while null.
     */
    private Boolean connected;

    private static JSONObject defaultInfo(Exception exception) {
        JSONObject def = null;

        try {
            def = new JSONObject("{ \"availableContracts\": [], \"urlPayment\" :\"\", \"numeroRechargement\":\"\",   \"infoMessage\":\"\", \"GTsorted\":true }");
            def.put("infoProblem", "READ_GENERAL_PROBLEM");

            // A non-null exception message replaces the default infoProblem.
            if (exception != null && exception.getMessage() != null)
                def.put("infoProblem", exception.getMessage());
        } catch (Exception e) {
            AppLogger.getInstance().logError("defaultInfo", ContractsCardReader.class, e);
        }

        return def;
    }

    FareOffer() {
        this.offerInfo = defaultInfo(null);
        this.session = null;
    }

    FareOffer(JSONObject offerInfo, Session session, boolean connected) {
        this.offerInfo = offerInfo;
        this.session = session;
        this.connected = connected;
    }

    private JSONArray availableContracts() {
        JSONArray contracts = new JSONArray();
        try {
            // A null offer, or one without availableContracts, is logged and treated as having no
            // contracts.
            contracts = toJson().getJSONArray("availableContracts");
        } catch (Exception e) {
            AppLogger.getInstance().logError("getAvailableContracts", this.getClass(), e);
        }
        return contracts;
    }

    @Override
    public JSONObject toJson() {
        return this.offerInfo;
    }

    @Override
    public String getMessage() {
        // Returns intelligibleMessageFromServer only in the EMPTY_BECAUSE_MESSAGE state; every
        // other state gives null.
        return this.getState() == ResponseState.EMPTY_BECAUSE_MESSAGE ? this.toJson().optString("intelligibleMessageFromServer") : null;
    }

    public List<Object> debugDetails() {
        return null;
    }

    @Override
    public ResponseState getState() {
        ResponseState state = ResponseState.EMPTY_BECAUSE_MOCK;
        JSONArray contracts = this.availableContracts();
        if (this.session != null) {
            switch (this.session.getState()) {
                case LOGGED:
                    // When LOGGED with no contracts: offline gives EMPTY_BECAUSE_NO_INTERNET,
                    // online with intelligibleMessageFromServer gives EMPTY_BECAUSE_MESSAGE, and
                    // online without it gives OTHER_PROBLEM. Any contract gives FINE whatever the
                    // connection.
                    state = contracts.length() == 0 ? (!this.connected ? ResponseState.EMPTY_BECAUSE_NO_INTERNET : (this.toJson().has("intelligibleMessageFromServer") ? ResponseState.EMPTY_BECAUSE_MESSAGE : ResponseState.OTHER_PROBLEM)) : ResponseState.FINE;
                    break;
                case NEVER_LOGGED:
                case EXPIRED:
                    state = ResponseState.EMPTY_BECAUSE_NOT_PROPERLY_LOGGED;
                    break;
                // Any other session state keeps EMPTY_BECAUSE_MOCK.
                default:
                    break;
            }
        }

        return state;
    }

    @Override
    public String toString() {
        return AppLogger.loggingEnabled ? "{ FARE OFFER: availability : " + this.getState() + ", " + this.debugDetails() + " }" : "{redacted}";
    }
}
