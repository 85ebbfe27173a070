package app.card2;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CardTerminal {

    public String getStatus();

    public void setEndpoint(String endpoint);

    /**
     * Failures are reported by exception.
     */
    public JSONObject requestJson(String subUrl, String typeMethode) throws Exception;

    /**
     * Amount is passed as text, not a number.
     */
    public boolean sendTransaction(String amount, String currency, String accountId, String terminalId, String cardId, String sequenceId, boolean approved, String providerId) throws Exception;

    public String getVersion();

    public boolean isConnected() throws Exception;

    public boolean selectSlot(int slotId) throws Exception;

    public JSONArray listCards() throws Exception;

    public boolean authenticate(String pctNumber) throws Exception;

    /**
     * Implementations report failures by throwing.
     */
    public byte[] readBlock(int blockId) throws Exception;

    public String readSerialNumber() throws Exception;

}
