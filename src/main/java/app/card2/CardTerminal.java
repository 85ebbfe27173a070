/*
 * Declares the operations a card terminal client offers: version check, error reporting that can
 * keep a failed report for a later resend, maintenance status and message, recharge history,
 * receipts by id, account deletion and token setting.
 */
package app.card2;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CardTerminal {

    public String getLastRechargeNumber();

    public void setToken(String token);

    public JSONObject checkVersion(String version, String code) throws Exception;

    /**
     * With canSaveError, a report that fails is kept and sent again before the next request.
     */
    public boolean sendErrorReport(String mPPEcString, String version, String MarqueModele, String uncompressLogs, String cperror, String error, boolean canSaveError, String commandNumber) throws Exception;

    public String getLastPageId();

    public boolean isInMaintenance() throws Exception;

    /**
     * The two receipt methods take the same integer receipt id; one returns a success flag, the
     * other the receipt bytes.
     */
    public boolean sendReceiptEmail(int receiptId) throws Exception;

    public JSONArray getRechargeHistory() throws Exception;

    public boolean deleteAccount(String accountId) throws Exception;

    public byte[] getReceiptPdf(int receiptId) throws Exception;

    public String getMaintenanceMessage() throws Exception;

}
