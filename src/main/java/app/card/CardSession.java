package app.card;

import android.nfc.Tag;
import android.util.Pair;

import java.io.IOException;
import java.util.Date;

import app.card2.CardTerminal;
import app.card2.TerminalHost;
import app.contracts.ContractUtils;
import app.core.AppLogger;
import app.sales.soap.SalesSoapService;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import util.BitUtils;

/**
 * The sales server's session with a card: it relays the server's card commands (APDUs) to the card and the card's
 * answers back until the server names the page reached. The statics keep the last page and recharge numbers of the
 * latest session, for a later load and for error reports.
 */
public class CardSession {

    public static String lastPageId;
    public static String rechargeNumber;
    public static String lastRechargeNumber;

    public final ContractsCardReader cardReader;
    public final SalesSoapService cardApi;
    /** The server's error page of the last load, or null. */
    public SoapObject lastResponse;
    /** The kind of quantity configuration of the title selected, sent back with the recharge. */
    private String typeConfiguration;

    public CardSession(Tag tag, ContractsCardReader cardReader, CardTerminal cardApi) {
        this.cardReader = cardReader;
        this.cardApi = (SalesSoapService) cardApi;
    }

    /** Opens a server session with the card task's token; without a token it throws "tokenExpirationException". */
    public void notifyError() throws Exception {
        cardApi.setToken(cardReader.getSessionToken());
        cardApi.initSession();
    }

    public void reset() throws Exception {
        cardApi.loadMainMenu();
    }

    public SoapObject loadTitle(int menuId) throws Exception {
        return cardApi.selectMenu(menuId);
    }

    /**
     * Sends each card command of the server's answer to the card and the card's answers back, until the server names
     * a page (FinCommande). A card that stops answering is reported to the server as a card error. In a load, the
     * progress is reported after each exchange, at step 2 once the card has closed its secure session (written).
     *
     * @return the page named and whether the card was lost
     */
    public Pair<String, Boolean> processCommands(SoapObject answer, TerminalHost.Callback callback, String step, boolean load) throws Exception {
        boolean lost = false;
        int stepNumber = 1;
        for (int exchange = 1; !Boolean.parseBoolean(answer.getPropertyAsString("FinCommande")); exchange++) {
            SoapObject commands = (SoapObject) answer.getProperty("Commandes");
            SoapObject answers = new SoapObject("https://sales.transit.example/", "Commandes");
            try {
                for (int i = 0; i < commands.getPropertyCount(); i++) {
                    String command = commands.getPropertyAsString(i);
                    AppLogger.getInstance().logDetailed(AppLogger.LogType.C_APDU, step, command);
                    String response = BitUtils.bytesToHex(cardReader.transceive(BitUtils.hexToBytes(command)));
                    AppLogger.getInstance().logDetailed(AppLogger.LogType.R_APDU, step, response);
                    answers.addProperty("string", response);
                    if (command.substring(2, 4).equalsIgnoreCase("8E") && response.endsWith("9000")) stepNumber = 2;
                }
            } catch (IOException e) {
                lost = true;
            }
            answer = cardApi.exchangeApdu(answers, lost);
            if (load) callback.onProgress(Math.min(0.3 + 0.1 * exchange, 0.8), stepNumber);
        }
        lastPageId = cardApi.pageId;
        String page = answer.getPropertyAsString("Redirection");
        if (load && page.equals("AffichageMessageErreur")) lastResponse = readCommandList();
        return new Pair<>(page, lost);
    }

    /** The error page: its Message. */
    public SoapObject readCommandList() throws Exception {
        return cardApi.getErrorMessage();
    }

    /** The information page: its Message and OptionsAnnuler. */
    public SoapObject readCommandResult() throws Exception {
        return cardApi.getInformationMessage();
    }

    /** The titles for sale (Titres). */
    public SoapObject readContractInfo() throws Exception {
        return cardApi.getRechargementTitres();
    }

    /** Selects a title: its quantities (ConfigurationQuantites) and TypeConfiguration. */
    public SoapObject selectContract(int titleId) throws Exception {
        SoapObject answer = cardApi.selectTitreRechargement(titleId);
        typeConfiguration = answer.getPropertyAsString("TypeConfiguration");
        lastPageId = cardApi.pageId;
        return answer;
    }

    /** Validates the recharge of the title selected: its payment address (UrlPaiement) and NumeroRechargement. */
    public SoapObject rechargeCard(boolean keepData, JSONObject address, Date startDate, int quantityId) throws Exception {
        SoapObject answer = cardApi.validateRechargementConfiguration(keepData, address,
                startDate == null ? "" : ContractUtils.dateFormat.format(startDate), typeConfiguration, quantityId);
        rechargeNumber = lastRechargeNumber = answer.getPropertyAsString("NumeroRechargement");
        lastPageId = cardApi.pageId;
        return answer;
    }

    /** Starts the load of the recharge paid: the server's first card commands. */
    public SoapObject reloadRecharge() throws Exception {
        return cardApi.getRechargement(rechargeNumber);
    }

    /** "yarien" unless the server is in maintenance, else its maintenance message. */
    public String checkStatus() throws Exception {
        return cardApi.isInMaintenance() ? cardApi.getMaintenanceMessage() : "yarien";
    }

    /** Leaves the product selection for the main menu, or cancels the server's action altogether. */
    public void closeSession(String scope) throws Exception {
        if (scope.equals(AbstractCardTask.CancelScope.CANCEL_PRODUCT_SELECTION.name())) {
            cardApi.loadMainMenu();
        } else {
            cardApi.cancelAction();
        }
    }
}
