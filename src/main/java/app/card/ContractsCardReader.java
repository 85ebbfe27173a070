/*
 * Reads a Calypso transit card over NFC and drives a server-side reload flow for it. readOperation
 * reads the card's records into JSON: fabrication data, environment and holder, best contracts, up
 * to eight contracts, six events and five counters. It ranks the contracts and asks
 * getInfosOperation for the server's list of reloadable titles. getInfosOperation then runs title
 * listing, amount selection and the recharge request, possibly over several calls, and
 * loadOperation plays the server's commands onto the card. These steps share one CardSession, the
 * page id and recharge data held statically in CardSession, the static lastSortedContracts list
 * and the inherited lastJson card snapshot, so later steps depend on earlier ones having run.
 */
package app.card;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.nfc.AppLogger;
import app.nfc.CardContext;
import calypso.CalypsoReader;
import app.contracts.ContractUtils;
import app.core.Endpoints;
import app.core.Profile;
import app.core.Session;
import components.AppComponents;
import exceptions.ApiException;
import exceptions.DetailedException;
import exceptions.ParseException2;
import exceptions.ServerErrorException;
import exceptions.ServerException;
import exceptions.ServerMessageException;
import app.format.BitField;
import app.format.TicketDecoder;
import app.format.TicketDecoder.FieldTable;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import valtatix.ReaderSettings;
import app.card2.CardTerminal;
import app.card2.InfoRequestArgs;
import app.card2.TerminalHost;
import app.card2.TerminalHost.Codes;
import util.BitUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ContractsCardReader extends AbstractCardTask {

    /**
     * Owns the NFC connection to the tag. It is opened in the constructor and reused for every
     * direct record read and for transceive.
     */
    private final CalypsoReader calypsoReader;
    /**
     * Created lazily by an operation when it is absent or has no reader, and kept between calls so
     * the server dialogue continues from one step to the next.
     */
    public CardSession calypsoSession;
    /**
     * Static, so the list survives between calls and across instances. The amount step reads it
     * back and fails when no title step has stored it.
     */
    public static JSONArray lastSortedContracts; // contracts listed by the last title step


    /**
     * Rejects any tag not detected as Calypso, then connects at once, so a constructed instance
     * already holds an open connection to the card.
     */
    public ContractsCardReader(CardContext cardContext, Session callbacks, ReaderSettings readerSettings) throws Exception {
        super(cardContext, callbacks, readerSettings);

        if (CardContext.ActivityEvent.kTypeCalypso != cardType) {
            throw new Exception("Calypso card created on a non Calypso tag!");
        }

        calypsoReader = new CalypsoReader(this.cardContext.getTag());
        calypsoReader.connect();
    }


    @Override
    protected JSONObject cancelOperation(JSONObject arguments, final TerminalHost.Callback callback) throws Exception {

        // A new session is built when none exists or its reader is gone or disconnected, so a
        // cancel can still be sent after the previous session's reader dropped.
        if(calypsoSession == null || calypsoSession.cardReader == null || !calypsoSession.cardReader.isConnected()){
            CardTerminal cardTerminal = AppComponents.getInstance().getRequestFactory().build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
            calypsoSession = new CardSession(this.getTag(), this, cardTerminal);
            calypsoSession.notifyError();
        }


        // Binds the session to the page id recorded by the last step, so the close is sent for
        // that page.
        calypsoSession.cardApi.pageId = CardSession.lastPageId;
        // The scope arrives as the name of a CancelScope constant. Without "whatToCancel" the
        // whole transaction is cancelled.
        calypsoSession.closeSession(arguments.optString("whatToCancel", CancelScope.CANCEL_WHOLE_THING.name()));

        return new JSONObject();
    }

    /**
     * Returns the best contract tariff whose pointer matches the given id, or an empty string.
     *
     * @param gtId
     * @param arr
     * @return
     */
    private static String getBestContractTariff(int gtId, JSONObject arr) {
        // Tries pointer/tariff pairs 1 to 8; i is incremented before use, so the first keys tried
        // end in 1. A pair is skipped unless both keys exist. The pointer's HexValue is compared
        // with gtId written in decimal, so gtId 3 matches HexValue "3".
        int i = 0;
        while (i < 8) {

            try {
                i++;

                if (arr.has("BestContractPointer" + i) && arr.has("BestContractTariff" + i)) {


                    if (arr.getJSONObject("BestContractPointer" + i).getString("HexValue").equals("" + gtId)) {
                        return arr.getJSONObject("BestContractTariff" + i).getString("Value");
                    }

                }
            } catch (Exception e) {
                // Any malformed entry stops the search and yields the empty string, which
                // readOperation treats as a slot with no contract.
                AppLogger.getInstance().logExceptionDetail("BACKREAD", ContractsCardReader.class, e, "  bestContractTariffForThisContract");
                break;
            }
        }
        return "";
    }

    /**
     * return a default info json
     *
     * @return JSONObject
     * @param e
     */
    private static JSONObject buildDefaultInfo(Exception e ) {

        JSONObject infos = null;
        try {
            // The defaults carry the same keys as a normal getInfos result. GTsorted true makes
            // readOperation skip the tariff ranking of the empty list.
            infos = new JSONObject(("{ \"availableContracts\": []," +
                    " \"urlPayment\" :\"\"," +
                    " \"numeroRechargement\":\"\"," +
                    "   \"infoMessage\":\"\", \"GTsorted\":true }"));
            // Starts with a generic problem code, then prefers the exception's message when there
            // is one. Server-message and parse errors also expose their text under
            // intelligibleMessageFromServer.
            infos.put("infoProblem", "READ_GENERAL_PROBLEM");
            if(e != null && e.getMessage() != null){
                infos.put("infoProblem", e.getMessage());
            }
            if(e instanceof ServerMessageException){
                infos.put("intelligibleMessageFromServer", ((ServerMessageException)e).getServerMessage());
            }
            if(e instanceof ParseException2){
                infos.put("intelligibleMessageFromServer", e.getMessage());
            }
        } catch (Exception ex) {
            // On a JSON failure the partly filled object is returned, or null if the template
            // itself could not be parsed.
            AppLogger.getInstance().error("defaultInfo", ContractsCardReader.class, ex);
        }
        return infos;
    }

    /**
     * Counters are numbered by the order of counter-bearing fields across contracts. Each
     * contract's decoding list is walked in order, and each of the four counter field names
     * present in the contract takes the next number. With contract A holding ContractDataSold and
     * contract B holding ContractValidityJourneys, counter 0 maps to A, counter 1 maps to B and
     * counter 2 throws. Each contract needs ADDED_ContractDecodingType, as set by readOperation.
     */
    private Pair<JSONObject, String> findContractByCounter(int counterNumber, JSONArray contracts) throws Exception{

        int count = 0;
        for (int i = 0; i < contracts.length(); i++) {
            JSONObject contract = contracts.getJSONObject(i);
            int decType = contract.getInt("ADDED_ContractDecodingType");
            List<BitField> bitFields = getDecodingListForModel(decType);
            for(int j = 0; j < bitFields.size(); j++){
                String fieldName = bitFields.get(j).name;
                if(contract.has(fieldName) && (fieldName.equals("ContractDataSold")
                        ||fieldName.equals("ContractDataPeriodicity")
                        ||fieldName.equals("ContractDataValidityJourneys")
                        ||fieldName.equals("ContractValidityJourneys"))){
                    if(counterNumber == count){
                        return new Pair<>(contract, fieldName);
                    }
                    count++;
                }
            }
        }
        throw new Exception("no associated contract with this counter at position " + counterNumber);
    }

    /**
     * Chooses the bit layout for counter n from its contract. A contract carrying
     * ContractDataPeriodicity always gets the dummy layout, whatever field matched. Otherwise the
     * structure number stored in the matched field picks the layout: 7 gives the extra layout, 8
     * the relative one, and 2, any other number or a missing one (read as -1) the plain counter
     * layout.
     */
    private ArrayList<BitField> getCounterStructures(int counterNumber, JSONArray contracts) throws Exception{

        Pair<JSONObject, String> pair = findContractByCounter(counterNumber, contracts);
        JSONObject contract = pair.first;
        String fieldName = pair.second;

        ArrayList<BitField> bitFields;

        if(contract.has("ContractDataPeriodicity")){
            bitFields = FieldTable.dummyFields();
        } else {
            int counterStructureNumber = readCounterStructureNumber(contract, fieldName);
            switch (counterStructureNumber){
                case 7:
                    bitFields = FieldTable.counterExtraFields();
                    break;
                case 8:
                    bitFields = FieldTable.counterRelativeFields();
                    break;
                default:
                case 2:
                    bitFields = FieldTable.counterFields();
            }
        }

        return bitFields;
    }

    /**
     * The field's Value holds a JSON document as a string. It is parsed again to reach
     * CounterStructureNumber, which defaults to -1 when absent; a Value that is not JSON throws.
     */
    private int readCounterStructureNumber(JSONObject contract, String fieldName) throws JSONException {
        String json = contract.getJSONObject(fieldName).getString("Value");
        JSONObject data = new JSONObject(json);
        int n = data.optInt("CounterStructureNumber", -1);
        return n;
    }

    /**
     * Reads the terminal status when it is connected.
     *
     * @return the terminal's answer, or "yarien" when it is not connected
     * @throws Exception
     */
    private String checkReaderStatus(CardTerminal cardReader) throws Exception {
        // "yarien" is the sentinel for nothing to report. Callers compare against it and otherwise
        // throw ServerErrorException carrying the maintenance message returned here.
        String response = "yarien";
        if (cardReader.isInMaintenance()) {
            response = cardReader.getMaintenanceMessage();
        }
        return response;
    }


    /**
     * Maps a contract decoding type to its field table; readOperation parses the type as hex from
     * the best-contract tariff, so "17" becomes 23 and selects contractFields. Any other type
     * throws, and the counter reading in readOperation catches and logs that.
     */
    private ArrayList<BitField> getDecodingListForModel(int contractDecodingType) throws Exception {
        ArrayList<BitField> bitsDecoding;
        switch (contractDecodingType) {
            case 255:
                bitsDecoding = FieldTable.contractBitmapFields();
                break;
            case 32:
                bitsDecoding = FieldTable.journeyFields();
                break;
            case 70:
                bitsDecoding = FieldTable.contractExtendedFields();
                break;
            case 23:
                bitsDecoding = FieldTable.contractFields();
                break;


            default:
                throw new Exception("unknown Model " + contractDecodingType + " ");

        }

        return bitsDecoding;
    }

    /**
     * Ranks the contracts read from the card by four keys in priority order: state (blocked 1,
     * active 2, closed 3), profile (with 1, without 2), type (subscription 1, occasional 2, pass
     * 3, other 4) and subscription or not (1 or 5). Lower values come first. The ContractUtils
     * checks read the inherited lastJson, so readOperation sets it to the card contents before
     * calling.
     */
    private JSONObject sortContractsAndCounters(JSONArray contracts) {

        JSONObject returnedSortedValues = new JSONObject();


        // in the following structures, the object is referred only by its string representation; not a really good idea but simpler and I don't care about speed for this
        HashMap<String, Integer> contractStates = new HashMap<>(); // 1: blocked, 2: active, 3: closed
        HashMap<String, Integer> contractProfiles = new HashMap<>(); // 1: withProfile 2:withoutProfile
        HashMap<String, Integer> contractTypes = new HashMap<>(); // 1: subscription, 2: occasional, 3: pass, 4: other
        HashMap<String, Integer> contractSubTypes = new HashMap<>(); // 1: subscription, 5: other
        try {

            // Seeded with the input, so a contract the ranking cannot read (one without a status)
            // leaves the contracts in their original order instead of failing the read.
            returnedSortedValues.put("sortedContracts", contracts);
            // Null or empty input yields an empty list, which also protects the getJSONObject(0)
            // call further down.
            if (contracts == null || contracts.length() == 0) {
                returnedSortedValues.put("sortedContracts", new JSONArray());
                return returnedSortedValues;
            }

            // preparing all the "defines" of the contracts to faster compare them
            for (int i = 0; i < contracts.length(); i++) {


                JSONObject contract = contracts.getJSONObject(i);
                // These reads throw when ContractStatus or ContractTariff is missing, which ends
                // the ranking.
                String statusHex = contract.getJSONObject("ContractStatus").getString("Value");
                String state = contract.getJSONObject("ContractTariff").getString("description");
                int contractStateNumber;


                Profile.Subscription.SubscriptionType abo = ContractUtils.getContractMacroType(contract, lastJson);
                boolean blocked = ContractUtils.isContractBlocked(contract, lastJson);
                boolean closed = ContractUtils.isContractClosed(contract, lastJson);

                int aboInt = 2;
                if (abo == Profile.Subscription.SubscriptionType.SUBSCRIPTION) {
                    aboInt = 1;
                } else if (abo == Profile.Subscription.SubscriptionType.OCCASIONAL_CONTRACT) {
                    aboInt = 2;
                } else if (abo == Profile.Subscription.SubscriptionType.UNUSED_PASS || abo == Profile.Subscription.SubscriptionType.USED_PASS) {
                    aboInt = 3;
                } else {
                    aboInt = 4;
                }

                // abo?
                int aboIsUnderSubscriptionNumber = 5;
                if (abo == Profile.Subscription.SubscriptionType.SUBSCRIPTION) aboIsUnderSubscriptionNumber = 1;


                // Blocked takes precedence over closed, so a contract that is both is ranked as
                // blocked (1).
                if (!blocked) {
                    if (!closed) {
                        contractStateNumber = 2;

                    } else {
                        contractStateNumber = 3;

                    }
                } else {
                    contractStateNumber = 1;

                }


                // computing profiles.
                int profileNumber = 1;
                if (!contract.has("ContractCustomerProfile")) {
                    profileNumber = 2;
                }

                // Keys are the contract's JSON text, so two contracts with identical content share
                // one entry, and compareContracts must look them up by the same toString.
                contractStates.put(contract.toString(), contractStateNumber);
                contractProfiles.put(contract.toString(), profileNumber);
                contractTypes.put(contract.toString(), aboInt);
                contractSubTypes.put(contract.toString(), aboIsUnderSubscriptionNumber);

            }


            // insertion sort: each contract goes before the first one it does not rank above
            JSONArray resultArray = new JSONArray();
            ArrayList<JSONObject> globalResult = new ArrayList<>();
            globalResult.add(contracts.getJSONObject(0));
            for (int i = 1; i < contracts.length(); i++) {
                JSONObject contractToTest = contracts.getJSONObject(i);

                String testTarifIllison = contractToTest.getJSONObject("ContractTariff").getString("description");

                String compared;
                boolean inserted = false;
                for (int j = 0; j < globalResult.size(); j++) {
                    JSONObject contractFromResult = globalResult.get(j);

                    String alreadyInResultTarifIllison = contractFromResult.getJSONObject("ContractTariff").getString("description");

                    compared = compareContracts(contractToTest,
                            contractFromResult,
                            contractStates, contractProfiles, contractTypes, contractSubTypes);

                    // compareContracts returns an empty string, not "=", when every key ties. A
                    // tied contract therefore moves past its equals and lands after them, so two
                    // active subscriptions A then B stay in the order A, B.
                    if (compared.equals("<") || compared.equals("=")) {
                        globalResult.add(j, contractToTest);
                        inserted = true;
                        break;
                    }

                }

                // A contract that ranks after, or ties with, every placed contract is appended at
                // the end.
                if (!inserted) globalResult.add(contractToTest);

            }

            // from arraylist to jsonarray
            for (int i = 0; i < globalResult.size(); i++) {
                resultArray.put(i, globalResult.get(i));
            }


            returnedSortedValues.put("sortedContracts", resultArray);
        } catch (Exception e) {
            AppLogger.getInstance().error("sortContractsAndCounters", getClass(), e);
        }

        return returnedSortedValues;
    }

    /**
     * Walks the maps in the given order, and the first map where the two contracts differ decides:
     * ">" when contract1's value is larger, "<" when it is smaller, and "" when every map agrees.
     * Both contracts must be keys in every map, since the values are unboxed for the comparison.
     */
    public String compareContracts(JSONObject contract1, JSONObject contract2, HashMap<String, Integer>... maps) {

        for (int i = 0; i < maps.length; i++) {
            HashMap<String, Integer> currentMap = maps[i];
            if (currentMap.get(contract1.toString()) != currentMap.get(contract2.toString())) {
                if (currentMap.get(contract1.toString()) > currentMap.get(contract2.toString()))
                    return ">";
                else
                    return "<";
            }
        }

        return "";
    }

    /**
     * Orders the server's reloadable titles. Titles that ContractUtils.isContractInCard finds in
     * contractsInCard come first; then titles are ordered by type: no type, then "Trajet", then
     * anything else. Ties keep their input order, as in sortContractsAndCounters. An empty list,
     * or a title without Libelle or Type, throws inside the try, and the titles come back in input
     * order.
     */
    private JSONObject sortContractsByTariff(JSONArray contracts, JSONObject contractsInCard) {

        JSONObject newJSON = new JSONObject();


        // in the following structures, the object is referred only by its string representation; not a really good idea but simpler and I don't care about speed for this
        HashMap<String, Integer> sorting1InCardSubscriptions = new HashMap<>(); // 1: in card, 2: not in card
        HashMap<String, Integer> sorting2Travaillee = new HashMap<>(); // 1: no type, 2: Trajet, 3: other


        try {

            // Seeded with the input, so any failure below returns the titles unsorted.
            newJSON.put("sortedContracts", contracts);


            // preparing all the "defines" of the contracts to faster compare them
            for (int i = 0; i < contracts.length(); i++) {


                JSONObject contract = contracts.getJSONObject(i);
                String libelle = contract.getString("Libelle");


                String state = ContractUtils.getLabelFromContract(contract);

                boolean isContractInCard = ContractUtils.isContractInCard(contract, contractsInCard);
                int sorting1InCardSubscriptionsNumber = 2;
                if (isContractInCard) {
                    sorting1InCardSubscriptionsNumber = 1;
                }


                int sorting2Number = 3;
                // getString throws when Type is missing, ending the sort with the seeded order.
                String type = contract.getString("Type");

                // The getInfos step strips "anyType{}" from Type before calling this, so an empty
                // Type also counts as having no type.
                if (type.equals("anyType{}") || type.isEmpty()) {
                    sorting2Number = 1;
                } else if (type.equals("Trajet")) {
                    sorting2Number = 2;
                }


                sorting1InCardSubscriptions.put(contract.toString(), sorting1InCardSubscriptionsNumber);
                sorting2Travaillee.put(contract.toString(), sorting2Number);

            }

            // insertion sort: each contract goes before the first one it does not rank above
            JSONArray resultArray = new JSONArray();
            ArrayList<JSONObject> globalResult = new ArrayList<>();
            globalResult.add(contracts.getJSONObject(0));
            for (int i = 1; i < contracts.length(); i++) {
                JSONObject contractToTest = contracts.getJSONObject(i);

                String testTarifIllison = ContractUtils.getLabelFromContract(contractToTest);

                String compared;
                boolean inserted = false;
                for (int j = 0; j < globalResult.size(); j++) {
                    JSONObject contractFromResult = globalResult.get(j);

                    String alreadyInResultTarifIllison = ContractUtils.getLabelFromContract(contractFromResult);

                    compared = compareContracts(contractToTest,
                            contractFromResult,
                            sorting1InCardSubscriptions, sorting2Travaillee);

                    if (compared.equals("<") || compared.equals("=")) {
                        globalResult.add(j, contractToTest);
                        inserted = true;
                        break;
                    }

                }

                if (!inserted) globalResult.add(contractToTest);

            }

            // from arraylist to jsonarray
            for (int i = 0; i < globalResult.size(); i++) {
                resultArray.put(i, globalResult.get(i));
            }


            newJSON.put("sortedContracts", resultArray);
        } catch (Exception e) {
            AppLogger.getInstance().error("sortContractsAndCounters", getClass(), e);
        }

        return newJSON;
    }


    /**
     * Runs the server steps selected by startStep and endStep. A step runs when its code lies
     * within the inclusive range, so one call may do step one alone or steps one to three. All
     * results are merged into one object.
     */
    @Override
    protected JSONObject getInfosOperation(JSONObject args, final TerminalHost.Callback callback) throws Exception {


        JSONArray availableContracts = new JSONArray();
        JSONObject availableContractInfo = new JSONObject();
        JSONObject result = new JSONObject();
        String infoMessage = "";


        int startStep = args.getInt("startStep");
        int endStep = args.getInt("endStep");

        JSONObject jsonCardContents = args.optJSONObject("cardContents");
        boolean recomputedComparator = false;


        try {
            // Selects the card application by its identifiers before the server dialogue.
            calypsoReader.selectApplication("315449432E494341", "A0000004040125000001");
        } catch (Exception e) {
            // a failed selection does not stop the request
        }

        // A terminal is built on every call, even when the session is reused; it serves the
        // maintenance check below.
        CardTerminal cardTerminal = AppComponents.getInstance().getRequestFactory().build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
        if (calypsoSession == null || calypsoSession.cardReader == null) {
            calypsoSession = new CardSession(this.getTag(), this, cardTerminal);
            calypsoSession.notifyError();
        }

        // Server maintenance aborts before any step runs and surfaces its message as
        // ServerErrorException.
        String checkStatus = checkReaderStatus(cardTerminal);
        if (!checkStatus.equals("yarien")) {
            throw new ServerErrorException(checkStatus);
        }

        // TITLE 1
        if (startStep <= Codes.codeOne && endStep >= Codes.codeOne) {
            // Step one also replaces a session whose reader is disconnected.
            if (calypsoSession == null || calypsoSession.cardReader == null || !calypsoSession.cardReader.isConnected()) {
                calypsoSession = new CardSession(this.getTag(), this, cardTerminal);
                calypsoSession.notifyError();
            }

            // Clears the transaction log and resets the session, so the title listing starts from
            // a clean state.
            app.core.AppLogger.getInstance().clear();
            calypsoSession.reset();

            SoapObject com = calypsoSession.loadTitle(1);
            // processCommands returns the name of the screen the server ended on; error and info
            // screens are handled before the title list is read.
            Pair<String, Boolean> result1 = calypsoSession.processCommands(com, callback, "selectMenu", false);

            String name = result1.first;
            // An error screen fails the step with the server's Message, or with the whole reply
            // when it has no Message.
            if (name.equals("AffichageMessageErreur")){
                String message = "";
                SoapObject resultCardOp = calypsoSession.readCommandList();
                if(resultCardOp.hasProperty("Message")){
                    message = resultCardOp.getPropertyAsString("Message");
                    throw new ParseException2(message);
                } else {
                    throw new ParseException2(resultCardOp.toString());
                }
            } else if (name.equals("AffichageMessageInfo")){

                // An info screen's Message is passed on as infoMessage. If the screen sets
                // OptionsAnnuler to "true", the step fails with ServerMessageException instead.
                SoapObject messageObject = calypsoSession.readCommandResult();
                if(messageObject.hasProperty("Message")){
                    infoMessage = messageObject.getPropertyAsString("Message");
                }

                if(messageObject.hasProperty("OptionsAnnuler")
                        && messageObject.getPropertyAsString("OptionsAnnuler").equals("true")){
                    if(messageObject.hasProperty("Message")){
                        throw new ServerMessageException(messageObject.getPropertyAsString("Message"));
                    } else {
                        throw new ServerMessageException(messageObject.toString());
                    }
                }
            }

            SoapObject commandresult = calypsoSession.readContractInfo();
            // Each entry under Titres becomes one title object. The text anyType{} that ksoap uses
            // for an empty element is stripped from Type, so an empty type reads as an empty
            // string.
            SoapObject contractsSoap = (SoapObject) commandresult.getProperty("Titres");

            JSONObject availableContract;
            for (int i = 0; i < contractsSoap.getPropertyCount(); i++) {

                availableContract = new JSONObject();
                SoapObject soapObject = (SoapObject) contractsSoap.getProperty(i);
                availableContract.put("Id", soapObject.getPropertyAsString("Id"));
                availableContract.put("Type", soapObject.getPropertyAsString("Type").replace("anyType{}", ""));
                availableContract.put("Libelle", soapObject.getPropertyAsString("Libelle"));
                availableContract.put("Montant", soapObject.getPropertyAsString("Montant"));
                availableContract.put("Devise", soapObject.getPropertyAsString("Devise"));

                availableContracts.put(availableContract);

            }

            // When card contents are passed in, the titles are ranked now and GTsorted reports it;
            // otherwise readOperation ranks them later.
            if (jsonCardContents != null) {
                recomputedComparator = true;

                JSONObject newDico = sortContractsByTariff(availableContracts, jsonCardContents);
                availableContracts = newDico.getJSONArray("sortedContracts");

            }

            // Stored statically for the amount and recharge steps, which may run in later calls.
            lastSortedContracts = availableContracts;

        }

        // TITLE FINAL (amounts)
        if (startStep <= Codes.codeTwo && endStep >= Codes.codeTwo) {

            JSONArray amounts = new JSONArray();
            // Relies on lastSortedContracts from an earlier step one; without it the default title
            // lookup below fails.
            availableContracts = lastSortedContracts;

            // Binds the session to the page the server reached at the previous step.
            this.calypsoSession.cardApi.pageId = CardSession.lastPageId;

            int idTitle;
            // Title choice: idAC when given, else the first ranked title. contractFromCard
            // overrides both by finding the title whose tariff matches the card contract's
            // ContractTariff description.
            if (args.has("idAC")) {
                idTitle = args.getInt("idAC");
            } else {
                idTitle = availableContracts.optJSONObject(0).getInt("Id");
            }
            if (args.has("contractFromCard")) {
                String tarifIllison = args.getJSONObject("contractFromCard").getJSONObject("ContractTariff").getString("description");
                idTitle = ContractUtils.findContractId(tarifIllison, availableContracts);
            }

            SoapObject commandresult = this.calypsoSession.selectContract(idTitle);

            // From the selected title's quantity configuration, the code copies the default
            // quantity and price, the configuration type, and each allowed quantity with its id.
            SoapObject listeQuantite = (SoapObject) commandresult.getProperty("ConfigurationQuantites");
            listeQuantite = (SoapObject) listeQuantite.getProperty("ListeQuantite");
            availableContractInfo.put("defaultAmountToReload", ((SoapObject) commandresult.getProperty("ConfigurationQuantites")).getPropertyAsString("QuantiteParDefaut"));
            availableContractInfo.put("defaultPrice", ((SoapObject) commandresult.getProperty("ConfigurationQuantites")).getPropertyAsString("PrixParDefaut"));
            availableContractInfo.put("TypeConfiguration", commandresult.getPropertyAsString("TypeConfiguration"));
            for (int i = 0; i < listeQuantite.getPropertyCount(); i++) {
                JSONObject tamere = new JSONObject();
                SoapObject things = (SoapObject) listeQuantite.getProperty(i);

                tamere.put("Id", things.getPropertyAsString("Id"));
                tamere.put("Quantite", things.getPropertyAsString("Quantite"));
                amounts.put(tamere);

            }

            availableContractInfo.put("amounts", amounts);
        }

        // recharge
        String urlPayment = "";
        String numeroRechargement = "";
        // Recharge step: a billing account is mandatory, and without it the step throws before
        // contacting the server.
        if (startStep <= Codes.codeThree && endStep >= Codes.codeThree) {
            this.calypsoSession.cardApi.pageId = CardSession.lastPageId;

            JSONObject userBillingAccount = args.optJSONObject("account");
            if (userBillingAccount == null){
                throw new Exception("validation without billing address no longer allowed");
            }

            if(AppLogger.loggingEnabled) AppLogger.getInstance().log("GETINFOS", Log.INFO, "account data" + userBillingAccount);

            // ConserverDonnees and adresse must both be present; a missing key throws
            // JSONException.
            boolean fakeUpdate = userBillingAccount.getBoolean("ConserverDonnees");
            JSONObject address = userBillingAccount.getJSONObject("adresse");


            Date singleDateToApplyThisOneNameYouLike = null;

            // The optional start date must follow ContractUtils.dateFormat; when it is absent,
            // null is passed on.
            if(args.has("startDate")){
                singleDateToApplyThisOneNameYouLike = ContractUtils.dateFormat.parse(args.getString("startDate"));
            }

            int paymentInfoNumber = 0;
            // The chosen amount id defaults to 0 when it is not given.
            if(args.has("amountId")){
                paymentInfoNumber = args.getInt("amountId");
            }

            SoapObject commandresult = this.calypsoSession.rechargeCard(fakeUpdate, address, singleDateToApplyThisOneNameYouLike, paymentInfoNumber);
            // The payment URL and recharge number go back to the caller, and the title list is
            // echoed from the stored ranking.
            urlPayment = commandresult.getPropertyAsString("UrlPaiement");
            numeroRechargement = commandresult.getPropertyAsString("NumeroRechargement");
            availableContracts = lastSortedContracts;
        }


        // With org.json, putting a null value removes the key, so availableContracts is absent
        // when no ranking was ever stored.
        result.put("availableAmountsForChosenContract", availableContractInfo);
        result.put("availableContracts", availableContracts);


        result.put("urlPayment", urlPayment);
        result.put("numeroRechargement", numeroRechargement);
        result.put("infoMessage", infoMessage);
        // GTsorted is true only when step one ranked the titles against card contents in this
        // call.
        result.put("GTsorted", recomputedComparator);

        return result;
    }

    /**
     * Plays the server's load commands onto the card and reports progress from 0 to 1. It returns
     * null on success and throws otherwise. It reuses the page id stored in CardSession.lastPageId
     * by the earlier getInfos steps.
     */
    @Override
    protected JSONObject loadOperation(JSONObject args, final TerminalHost.Callback callback) throws Exception {

        JSONObject result = null;

        callback.onProgress(0.0, 0);


        if (calypsoSession == null || calypsoSession.cardReader == null || !calypsoSession.cardReader.isConnected()) {
            CardTerminal cardTerminal1 = AppComponents.getInstance().getRequestFactory().build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
            calypsoSession = new CardSession(this.getTag(), this, cardTerminal1);
            calypsoSession.notifyError();
        }
        // A maintenance message aborts the load before any command reaches the card.
        String checkStatus = this.calypsoSession.checkStatus();
        if (!checkStatus.equals("yarien")) {
            throw new ServerErrorException(checkStatus);
        }


        this.calypsoSession.cardApi.pageId = CardSession.lastPageId;

        // Cleared so that a refusal below reports only a response from this load, not one left by
        // an earlier call.
        this.calypsoSession.lastResponse = null;
        callback.onProgress(0.1, 0);
        SoapObject commandresult = this.calypsoSession.reloadRecharge();
        callback.onProgress(0.3, 0);
        boolean stillLost = false;

        // The final screen name decides success, and the boolean reports whether the card was lost
        // while the commands ran.
        Pair<String, Boolean> result1 = calypsoSession.processCommands(commandresult, callback, "load", true);
        String name = result1.first;
        stillLost = result1.second;

        callback.onProgress(0.9, 3);




        // Any final screen other than the recharge receipt is a failure. A lost card is reported
        // first, then a refusal carrying the server's last response, then a bare refusal.
        if (!name.equals("ConsultationJustificatifRechargement")) {

            if (stillLost) {
                throw new Exception("Q0FSRF9MT1NU");
            }
            if (calypsoSession.lastResponse != null) {
                throw new DetailedException(SpirtechApplication.getAppContext().getString(R.string.loading_refused), calypsoSession.lastResponse);
            }
            throw new ApiException(SpirtechApplication.getAppContext().getString(R.string.loading_refused));

        }

        // On success the static recharge state is cleared, so the next flow cannot resume this
        // finished transaction.
        CardSession.rechargeNumber = null;
        CardSession.lastPageId = null;
        CardSession.lastRechargeNumber = null;


        app.core.AppLogger.getInstance().clear();

        callback.onProgress(1.0, 3);
        return result;
    }


    /**
     * Reads the whole card and returns cardContents together with additionalInfo. The method
     * declares no checked exceptions, so everything thrown is passed through sneakyThrow
     * unchanged.
     */
    @Override
    protected JSONObject readOperation(JSONObject args, final TerminalHost.Callback callback) {
        try {
            JSONObject additionalInfo = new JSONObject();
            JSONObject cardContents = new JSONObject();
            JSONArray locks = new JSONArray();
            JSONArray journeys = new JSONArray();
            JSONArray events = new JSONArray();
            JSONArray counters = new JSONArray();
            JSONArray contracts = new JSONArray();
            JSONObject result = new JSONObject();
            JSONObject serverReachable = new JSONObject();
            JSONObject emptyFabrInfo = new JSONObject();

            try {
                // Only step one is requested. If it fails, the result falls back to default info,
                // except for maintenance, which is rethrown, and an expired token while logged in,
                // which becomes ServerException.
                additionalInfo = getInfosOperation(InfoRequestArgs.buildArgs(null, null, null, null, null, true, Codes.codeOne, Codes.codeOne), callback);

            } catch (ServerErrorException e) {
                throw e;
            } catch (Exception e) {
                AppLogger.getInstance().logExceptionDetail("BACKREAD", getClass(), e, "getInfos interrupted");
                if (e.getMessage() != null && e.getMessage().contains("tokenExpirationException") && callbacks.getState() == Session.SessionState.LOGGED){
                    throw new ServerException("tokenExpirationException");
                }

                additionalInfo = buildDefaultInfo(e);
            }


            try {

                calypsoReader.selectApplication("315449432E494341", "A0000004040125000001");
                // Fabrication data is decoded with the Celego layout. The empty object that stands
                // for missing data later makes Celego true.
                byte[] fabrBytes = calypsoReader.readFabricationInfo();


                // a bare 6D00 / 6E00 status word, or any data shorter than the 56 bytes of the
                // traceability table, means there is no fabrication data
                JSONObject fabInfo = fabrBytes.length < 56
                        ? emptyFabrInfo : TicketDecoder.parseBitRecords(fabrBytes, FieldTable.celegoFields());
                cardContents.put("fabrInfo", fabInfo);

                for (int x = 0; x < 4; x++) {
                }

                // Environment and holder
                JSONObject envAndHolder = TicketDecoder.parseBitRecords(calypsoReader.readRecord(7, 1), FieldTable.envFields());
                // The serial number is stored in the shape TicketDecoder produces; Size counts 4
                // bits per hex digit, so 16 digits give 64.
                envAndHolder.put("serialNumber", new JSONObject("{\"HexValue\":\"" + calypsoReader.getSerialNumberHex()
                        + "\",\"Type\":\"Decimal\",\"Size\":" + calypsoReader.getSerialNumberHex().length() * 4 + ",\"Value\":\"" + calypsoReader.getSerialNumber() + "\"}"));

                cardContents.put("environment/holder", envAndHolder);


                // platform, app sn, etc...
                byte[] platformPageBytes = BitUtils.reverse(calypsoReader.readStartupInfo());
                JSONObject platform = TicketDecoder.parseBitRecords(platformPageBytes, FieldTable.platformFields());
                cardContents.put("startupInfos", platform);


                // The best-contract record links each contract slot pointer to a tariff, and that
                // tariff holds the decoding type used below.
                JSONObject bestContractsJson = TicketDecoder.parseBitRecords(calypsoReader.readRecord(30, 1), FieldTable.bestContractFields());
                cardContents.put("bestContracts", bestContractsJson);


                JSONObject contract;

                byte[] result2;

                int index = 0;
                int goodIndex = 0;
                int i = 0;
                // Eight slots: slots 0 to 3 come from records 1 to 4 of readRecord(9, ...), and
                // slots 4 to 7 from records 1 to 4 of readRecord(6, ...). gtID is the previous
                // index plus one, so it normally counts 1 to 8. A failed read sets gtID back to
                // index, so the next slot looks up the same pointer: if slot 2 fails after looking
                // up pointer 3, slot 3 looks up pointer 3 again.
                while (i < 8) {
                    // gt id
                    int gtID = index + 1;
                    String tariff = getBestContractTariff(gtID, bestContractsJson);

                    contract = null;

                    try {
                        if (i < 4) {
                            result2 = calypsoReader.readRecord(9, i + 1);
                        } else {
                            result2 = calypsoReader.readRecord(6, i + 1 - 4);
                        }
                    } catch (Exception e) {
                        AppLogger.getInstance().logExceptionDetail("BACKREAD", getClass(), e, i < 4 ? "contracts" :"contracts extension");
                        result2 = null;
                    }

                    if (result2 == null){
                        gtID = index;
                    }
                    // A slot is kept only when its record was read, is not blank, and has a
                    // best-contract tariff.
                    if (result2 != null && !BitUtils.isBlank(result2) && !tariff.equals("") ) {
                        int contractDecodingType = 0;
                        try {
                            // The tariff must match the whole pattern, trailing space included,
                            // and the type is read as hex. For example, "exploitant:1; type:ff;
                            // priorite:2; " yields 255. A mismatch leaves the type at 0, and the
                            // slot is skipped.
                            String regEx = "exploitant:[^;]*; type:([^;]*); priorite:[^;]*; ";
                            Pattern p = Pattern.compile(regEx);
                            Matcher m = p.matcher(tariff);

                            if (m.matches()) {
                                contractDecodingType = Integer.parseInt(m.group(1), 16);
                            }
                        } catch (Exception e) {
                            AppLogger.getInstance().error("BACKREAD", getClass(), e);
                        }


                        if (contractDecodingType != 0) {

                            ArrayList<BitField> bitsDecoding;
                            // Types outside the four known tables leave contract null, so the slot
                            // is skipped.
                            switch (contractDecodingType) {
                                case 255:
                                    bitsDecoding = FieldTable.contractBitmapFields();
                                    contract = TicketDecoder.parseBitRecords(result2, bitsDecoding);
                                    break;
                                case 32:
                                    bitsDecoding = FieldTable.journeyFields();
                                    contract = TicketDecoder.parseBitRecords(result2, bitsDecoding);
                                    break;
                                case 70:
                                    bitsDecoding = FieldTable.contractExtendedFields();
                                    contract = TicketDecoder.parseBitRecords(result2, bitsDecoding);
                                    break;
                                case 23:
                                    bitsDecoding = FieldTable.contractFields();
                                    contract = TicketDecoder.parseBitRecords(result2, bitsDecoding);
                                    break;
                            }

                            if (contract != null) {
                                // ContractPosForInfo is the zero-based position among kept
                                // contracts and decides where each counter is filed.
                                // ADDED_ContractDecodingType lets findContractByCounter rebuild
                                // the layout.
                                contract.put("ContractPointerForInfo", gtID);
                                contract.put("ContractPosForInfo", goodIndex);
                                contract.put("ADDED_ContractDecodingType", contractDecodingType);
                                contracts.put(contract);
                                goodIndex++;
                            }
                        }
                    }

                    i++;
                    index = gtID;
                }


                cardContents.put("contracts", contracts);


                int eventIndex = 1;
                JSONObject event;
                // Reads events 1 to 6. An unreadable event is logged and skipped, so the later
                // events move down in the array.
                while (eventIndex <= 6) {
                    try {
                        event = TicketDecoder.parseBitRecords(calypsoReader.readRecord(8, eventIndex), FieldTable.eventFields());
                        events.put(event);
                    } catch (Exception e) {
                        AppLogger.getInstance().logExceptionDetail("BACKREAD", getClass(), e, "eventReading");
                    }
                    eventIndex++;
                }
                cardContents.put("events", events);



                // each counter is attached to the contract it belongs to, and filed at that contract's position
                int counterIndex = 0;
                JSONObject counterDecoded;
                //###COUNTERS ###
                while (counterIndex <= 4) {
                    try {
                        byte[] bytesCounter = calypsoReader.readRecord(10 + counterIndex, 1);


                        ArrayList<BitField> bitsDecoding = null;

                        bitsDecoding = getCounterStructures(counterIndex, contracts);

                        counterDecoded = TicketDecoder.parseBitRecords(bytesCounter, bitsDecoding);


                        Pair<JSONObject, String> pair = findContractByCounter(counterIndex, contracts);
                        JSONObject contra = pair.first;
                        contra.put("ADDED_Counter", counterDecoded);
                        // JSONArray.put(index, value) pads with nulls, so counters stay aligned
                        // with contract positions even when some counters are missing.
                        counters.put(contra.getInt("ContractPosForInfo"), counterDecoded);
                    } catch (Exception e) {
                        AppLogger.getInstance().logExceptionDetail("BACKREAD", getClass(), e, "counterReading");
                    }

                    ++counterIndex;
                }

                cardContents.put("counters", counters);


                // date validite de la carte
                String dateValueOfCard = cardContents.getJSONObject("environment/holder").getJSONObject("EnvApplicationValidityEndDate").getString("Value");
                Date dateoc = ContractUtils.dateFormat.parse(dateValueOfCard);
                Date now = Calendar.getInstance().getTime();
                if (now.after(dateoc)) {
                    if (!dateValueOfCard.equals("01/01/1997")) {
                        additionalInfo.put("infoProblem", "OUTDATED_CARD");
                    }
                }


                JSONObject celegoJSON = cardContents.getJSONObject("fabrInfo");
                // Celego is true when no fabrication data was decoded or when the chip type is
                // neither of the two listed hex values.
                boolean condition = celegoJSON.length() == 0 || !(celegoJSON.getJSONObject("CelegoChipType").getString("HexValue").equals("29") || celegoJSON.getJSONObject("CelegoChipType").getString("HexValue").equals("2c"));

                additionalInfo.put("Celego", condition);

                // lastJson must be set before ranking, because the ContractUtils checks in
                // sortContractsAndCounters read it.
                lastJson = cardContents;

                JSONObject dico = sortContractsAndCounters(contracts);
                JSONArray sortedContracts = dico.getJSONArray("sortedContracts");

                for (int x = 0; x < sortedContracts.length(); x++){
                    JSONObject mContract = sortedContracts.getJSONObject(x);
                }

                // Titles that step one left unranked, because it had no card contents, are ranked
                // here against the fresh card snapshot.
                if (!additionalInfo.optBoolean("GTsorted", false)) {
                    JSONObject newDico = sortContractsByTariff(additionalInfo.getJSONArray("availableContracts"),
                            lastJson);
                    additionalInfo.put("availableContracts", newDico.getJSONArray("sortedContracts"));
                    additionalInfo.put("GTsorted", true);
                }

                // The ranked contracts are stored next to the unranked contracts list, which stays
                // in read order.
                lastJson.put("sortedContracts", sortedContracts);

                result.put("cardContents", lastJson);


                result.put("additionalInfo" , additionalInfo);

                return result;
            }


            catch (Exception e) {

                // A lost or disconnected tag is detected from the message text, lowercased with
                // spaces removed. For example, "Tag was lost." becomes "tagwaslost." and is
                // reported as ServerException "CARD LOST ...".
                if (e.getMessage() != null && (e.getMessage().toLowerCase().replace(" ", "").contains("tagwaslost") || e.getMessage().toLowerCase().replace(" ", "").contains("notconnected"))) {
                    throw new ServerException("CARD LOST " + e.getMessage());
                } else {
                    throw e;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onError(Exception error) {
        // Errors go to the shared handler, tagged with the transaction scope and the current page
        // id.
        AppComponents.getInstance().getErrorHandler().onError(error, app.core.AppLogger.LogScope.TRANSACTION, CardSession.lastPageId, app.core.AppLogger.getInstance());
    }


    /**
     * Returns false instead of throwing when the reader cannot be queried.
     */
    public boolean isConnected() {
        try {
            return calypsoReader.isConnected();
        } catch (Exception e) {
            AppLogger.getInstance().error("isConnected", getClass(), e);
            return false;
        }
    }


    /**
     * Sends raw command bytes through the same tag connection used by the record reads.
     */
    public byte[] transceive(byte[] data) throws IOException {
        return calypsoReader.transceive(data);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // throwable leaves readOperation without being declared or wrapped. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
