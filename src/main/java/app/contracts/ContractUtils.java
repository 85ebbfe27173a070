/*
 * Static helpers that interpret contract data read from a card, stored as org.json objects whose
 * fields carry Value, HexValue and description entries, alongside lists of available contracts and
 * products. Contracts are matched across these sources by a label built from Type and Libelle or
 * by a tariff description, compared upper-cased with spaces removed. Date helpers derive start,
 * end and end-of-validity instants, and getLastEntryTime scans the file's events for a contract's
 * latest entry. isContractBlocked first asks isContractClosed, then combines those dates with
 * counters, status texts and a 90-minute window after the last entry. Many methods catch
 * exceptions and return a fallback such as null, 0, -1, false or a default type instead of
 * throwing.
 */
package app.contracts;

import android.util.Log;

import b7.HolderProfile;

import app.nfc.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.card.ApplicationHolder;
import app.card.ApplicationHolder.DateFormats;

import app.format.LabelResolver;

import app.core.Profile.Subscription.SubscriptionType;

import app.storage.CardRecord;

import util.DateUtils;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import database.AppDatabase;

import util.BitUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the shared dateFormat the class holds no state; several methods read localized
 * strings through SpirtechApplication or ApplicationHolder, so the application context must be set
 * up before they are called.
 */
public class ContractUtils {

    /**
     * A SimpleDateFormat keeps mutable parse state, so this single shared instance must not be
     * used from several threads at once; it uses the default locale and time zone.
     */
    public static DateFormat dateFormat= new SimpleDateFormat("dd/MM/yyyy");


    /**
     * Registers a new card in the local database using a label and a timestamp.
     */
    public static CardRecord.Selection addCard(String label, long timestamp) {
        CardRecord.Selection selection = new CardRecord.Selection();
        String labelResult = SpirtechApplication.getAppContext().getString(R.string.card_added);
        // Only the branches below change code and enabled, so when the catch block runs the result
        // keeps code problem_card_add and enabled false.
        int code = R.string.problem_card_add;
        int position;
        boolean enabled = false;

        try {
            // An empty label is rejected before any database access; a null label throws here and
            // ends in the catch block with the problem_card_add result.
            if (label.equals("")) {
                labelResult = SpirtechApplication.getAppContext().getString(R.string.must_enter_name);
                code = R.string.must_enter_name;
                position = R.drawable.do_not_disturb_black;
            } else if (new CardRecord().list("nom='" + label.replace("'", "''") + "'", AppDatabase.getInstance().getReadableDatabase()).size() == 0) {
                // Reached only when no stored card has this name in the nom column; the name is
                // placed in the SQL text as a quoted literal with each apostrophe doubled, so
                // l'abonné is searched as 'l''abonné'. This is the only path that sets enabled to
                // true.
                new CardRecord(label, "", timestamp).save(AppDatabase.getInstance().getWritableDatabase());
                code = R.string.card_added;
                enabled = true;
                position = R.drawable.ic_chevron_right_24dp;
            } else {
                // A name that already exists is refused without touching the database again.
                labelResult = SpirtechApplication.getAppContext().getString(R.string.bad_name_card);
                code = R.string.bad_name_card;
                position = R.drawable.do_not_disturb_black;
            }
        } catch (Exception e) {
            // Any failure from the lookup or the save lands here; nothing further is written, and
            // the icon differs from the one used by the rejection branches.
            Log.i("bob", "problem while putting card in DB" + e.getMessage());
            labelResult = SpirtechApplication.getAppContext().getString(R.string.problem_card_add);
            position = R.mipmap.ic_info_outline_white_24dp;
        }
        // The Selection carries the message text, an icon resource id in position, whether the
        // entry is enabled and the string resource id in code.
        selection.label = labelResult;
        selection.position = position;
        selection.enabled = enabled;
        selection.code = code;
        return selection;
    }



    /**
     * Returns the numeric identifier of a contract by comparing its formatted label with the given one.
     */
    public static int findContractId(String label, JSONArray availableContracts) {
        try {
            // Linear scan that returns the first match, so later duplicates are ignored. Both
            // sides are upper-cased with spaces removed: the label "Abonnement Mensuel" matches an
            // entry with Type "Abonnement" and Libelle "Mensuel", compared as ABONNEMENTMENSUEL.
            for (int i = 0; i < availableContracts.length(); i++) {
                JSONObject availableContract = availableContracts.getJSONObject(i);
                String availableLabel = getLabelFromContract(availableContract);
                // Entries whose label cannot be built are skipped; a null label argument throws
                // NullPointerException, which this method does not catch.
                if (availableLabel != null && label.toUpperCase().replace(" ", "")
                        .equals(availableLabel.toUpperCase().replace(" ", ""))) {
                    return availableContract.getInt("Id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A malformed entry or a matching entry without an integer Id stops the whole search, so 0
        // means either not found or failed.
        return 0;
    }

    /**
     * Returns the price associated with a contract if found in the provided array.
     */
    public static double findContractAmount(String label, JSONArray availableContracts) {
        try {
            // Same matching as findContractId but reads Montant as a double; 0.0 is returned both
            // when nothing matches and when a JSON error stops the loop.
            for (int i = 0; i < availableContracts.length(); i++) {
                JSONObject availableContract = availableContracts.getJSONObject(i);
                String availableLabel = getLabelFromContract(availableContract);
                if (availableLabel != null && label.toUpperCase().replace(" ", "")
                        .equals(availableLabel.toUpperCase().replace(" ", ""))) {
                    return availableContract.getDouble("Montant");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Checks whether an array of contracts contains one whose label matches the provided value.
     */
    public static boolean containsContract(String label, JSONArray contracts) {
        // A null array, a null label and an empty label all answer false without scanning.
        if (contracts == null || label == null || label.equals("")) {
            return false;
        }

        try {
            for (int i = 0; i < contracts.length(); i++) {
                JSONObject availableContract = contracts.getJSONObject(i);
                String availableLabel = getLabelFromContract(availableContract);
                // an entry without an "Id" aborts the search
                availableContract.getInt("Id");
                if (availableLabel != null && label.toUpperCase().replace(" ", "")
                        .equals(availableLabel.toUpperCase().replace(" ", ""))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Resolves the macro category for a contract from its validity dates, status and counter information.
     */
    public static SubscriptionType getContractMacroType(JSONObject contractConfig, JSONObject fileContent) {

        // Inputs are logged only when AppLogger logging is enabled, before any parsing, so the log
        // shows the raw input even when parsing later fails.
        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("MACROTYPING", 2,
                    " contract : "+contractConfig);
        if (AppLogger.loggingEnabled)
            AppLogger.getInstance().log("MACROTYPING", 2,
                    " data : "+fileContent);

        try {
            // Dates stay null when their keys are absent; a value that fails to parse throws
            // instead and leads to the OCCASIONAL_CONTRACT fallback.
            Date startDate=null;
            Date endDate=null;
            if (contractConfig.has("ContractValidityStartDate")) {
                startDate = DateFormats.dateFormat.parse(contractConfig.getJSONObject("ContractValidityStartDate").getString("Value"));
            }

            if (contractConfig.has("ContractValidityEndDate")) {
                endDate = DateFormats.dateFormat.parse(contractConfig.getJSONObject("ContractValidityEndDate").getString("Value"));
            }

            // A date whose formatted text contains "1997" counts as not set for these two flags,
            // while the same test on the end date sets hasResetEndDate; an absent end date leaves
            // both end flags false.
            boolean hasValidityStartDate = startDate!=null
                    && !DateFormats.dateFormat.format(startDate).contains("1997");
            boolean hasValidityEndDate = endDate!=null
                    && !DateFormats.dateFormat.format(endDate).contains("1997");

            boolean hasResetEndDate = endDate!=null
                    && DateFormats.dateFormat.format(endDate).contains("1997");
            // Status HexValue "0" marks the contract as never used; a missing ContractStatus
            // leaves the flag false rather than failing.
            boolean isNeverUseds= contractConfig.has("ContractStatus")
                    && contractConfig.getJSONObject("ContractStatus").getString("HexValue").equals("0");
            // Pass detection is a case-insensitive substring test for "pass" on the tariff
            // description; a missing ContractTariff or description throws and yields
            // OCCASIONAL_CONTRACT.
            boolean isHolderContract =
                    contractConfig.getJSONObject("ContractTariff").getString("description").toLowerCase().contains("pass");

            // ContractPosForInfo is required and indexes the file's counters array, -1 meaning
            // none; the index is cleared to -1 when the slot is empty or holds zero, so afterwards
            // -1 means no pending count. Example: counter Value "0A" parses as hex 10 and keeps
            // the index, "00" parses as 0 and clears it.
            int pendingCounterVal = contractConfig.getInt("ContractPosForInfo");
            if (pendingCounterVal!=-1) {
                // JSONArray.isNull also answers true for an index past the end, so an out-of-range
                // position is treated as an empty slot, not as an error.
                if (!fileContent.getJSONArray("counters").isNull(pendingCounterVal)) {
                    String sPass= fileContent.getJSONArray("counters").getJSONObject(pendingCounterVal).getJSONObject("CounterVal").getString("Value");
                    int iPassVal= Integer.parseInt(sPass,16);
                    if (iPassVal==0) {
                        pendingCounterVal=-1;
                    }
                } else {
                    pendingCounterVal=-1;
                }
            }



            // Only SUBSCRIPTION requires a non-pass tariff, with both dates set and no pending
            // count; the two pass cases both need the start key absent and differ on the reset end
            // date and the status. Anything else, or any exception, falls through to
            // OCCASIONAL_CONTRACT.
            if (hasValidityStartDate
                    && hasValidityEndDate
                    && pendingCounterVal==-1
                    && !isHolderContract)  {
                return SubscriptionType.SUBSCRIPTION;
            } else
            if ((startDate==null) && hasResetEndDate
                    && isNeverUseds
                    && (isHolderContract))  {
                return SubscriptionType.UNUSED_PASS;
            } else
            if ((startDate==null) && !hasResetEndDate
                    && hasValidityEndDate
                    && !isNeverUseds
                    && (isHolderContract)) {
                return SubscriptionType.USED_PASS;
            }
        } catch (Exception e) {
        AppLogger.getInstance().error("getContractMacroType",   ContractUtils.class, e);
        }

        return SubscriptionType.OCCASIONAL_CONTRACT;
    }


    /**
     * Computes the end of validity date for a contract using counter information
     * or validity end dates.
     */
    private static Date computeEvdFromContract(JSONObject contract ) {
        Date possibleEvd=null;

        try {
            // A null contract goes through the catch block, so it is logged and null is returned.
            if (contract==null)  throw new Exception ("contract null");
            JSONObject evdObject= null;
            // The CounterRelativeEVD Value is itself a JSON string holding hasBeenUsed and
            // nbSeconds; its hasBeenUsed flag decides which branch computes the date.
            boolean hasEvdString=contract.has("ADDED_Counter")
                    && contract.getJSONObject("ADDED_Counter").has("CounterRelativeEVD");
            boolean hasBeenUsed=false;
            if (hasEvdString) {
                String evdString= contract.getJSONObject("ADDED_Counter").getJSONObject("CounterRelativeEVD").getString("Value");
                evdObject= new JSONObject(evdString);
                hasBeenUsed=evdObject.getBoolean("hasBeenUsed");
            }

            // For a used relative counter the EVD is midnight UTC after the end date minus
            // nbSeconds in minutes. Example: nbSeconds 5400 gives 90 minutes, so the result is
            // 22:30 UTC on the end date.
            if (hasBeenUsed) {
                JSONObject endValidity;
                // ContractValidityEndDate wins over ContractDataValidityEndDate when both exist;
                // with neither, the thrown exception leaves the result null.
                if (contract.has("ContractValidityEndDate")) {
                    endValidity = contract.getJSONObject("ContractValidityEndDate");
                } else if (contract.has("ContractDataValidityEndDate")) {
                    endValidity = contract.getJSONObject("ContractDataValidityEndDate");
                } else {
                    throw new Exception("to calculate EVD we require either ContractValidityEndDate or ContractValidityEndDate ");
                }
                String dateString = endValidity.getString("Value");
                Date endValidityDate=   DateUtils.parseInZone(dateString, "dd/MM/yyyy", Locale.US, TimeZone.getTimeZone("UTC"));
                endValidityDate=   DateUtils.addTimeInZone(endValidityDate, 1, DateUtils.TimeUnit2.DAYS, TimeZone.getTimeZone("UTC"));
                // Math.round turns 29 seconds into 0 minutes and 30 seconds into 1 minute.
                int evdVal=    (int) Math.round(evdObject.getDouble("nbSeconds")/60);
                DateUtils.formatInZone(endValidityDate, "dd/MM/yyyy HH:mm", Locale.US, TimeZone.getTimeZone("UTC"));

                possibleEvd=    DateUtils.addTimeInZone(endValidityDate,evdVal*-1 , DateUtils.TimeUnit2.MINUTES, TimeZone.getTimeZone("UTC"));
                // The UTC instant is written as text and read back with parseDefault, so the UTC
                // wall-clock digits, not the instant, carry into the result; the instant matches
                // only if parseDefault also reads them as UTC.
                dateString=DateUtils.formatInZone(possibleEvd, "dd/MM/yyyy HH:mm", Locale.US, TimeZone.getTimeZone("UTC"));
                possibleEvd =  DateUtils.parseDefault(dateString, "dd/MM/yyyy HH:mm");
            }  else if (!contract.has("ADDED_Counter") || !contract.getJSONObject("ADDED_Counter").has("CounterRelativeEVD")
                    || evdObject.getBoolean("hasBeenUsed")){

                // This branch runs only when hasBeenUsed is false; a parsed relative counter would
                // make its last test false, so it effectively runs when no CounterRelativeEVD
                // exists, and a present but unused relative counter returns null.
                Calendar cal;
                // A counter's own end date takes precedence over the contract's; either date is
                // moved to 23:59 local time of that day, seconds staying zero from parsing, so the
                // whole day remains valid.
                if (contract.has("ADDED_Counter") && contract.getJSONObject("ADDED_Counter").has("CounterValidityEndDate")) {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE);
                    possibleEvd = format.parse(contract.optJSONObject("ADDED_Counter").getJSONObject("CounterValidityEndDate").getString("Value"));
                    cal = Calendar.getInstance();
                    cal.setTime(possibleEvd);
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                    possibleEvd = cal.getTime();


                } else if (contract.has("ContractValidityEndDate") && (!contract.getJSONObject("ContractValidityEndDate").getString("HexValue").equals("0"))) {
                    // Reached only when ContractValidityEndDate exists and its HexValue is not
                    // "0"; a zero HexValue leaves the EVD null.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE);
                    possibleEvd = format.parse(contract.getJSONObject("ContractValidityEndDate").getString("Value"));
                    cal = Calendar.getInstance();
                    cal.setTime(possibleEvd);
                    cal.set(Calendar.HOUR_OF_DAY,23);
                    cal.set(Calendar.MINUTE,59);
                    possibleEvd = cal.getTime();
                }


            }
        } catch (Exception e) {
            AppLogger.getInstance().error("getEVDFromContract",   ContractUtils.class, e);
        }

        return possibleEvd;
    }


    /**
     * Computes the contract validity end date by combining its end date with an
     * optional end time field.
     */
    private static Date getValidityEndDateTime(JSONObject contract) {
        Date endDate=null;
        try {
            // HexValue "0" is treated as no end date and gives null; an end time is applied only
            // when an end date was parsed.
            if (contract.has("ContractValidityEndDate") && !contract.getJSONObject("ContractValidityEndDate").getString("HexValue").equals("0")) {
                endDate= DateFormats.dateFormat.parse(contract.getJSONObject("ContractValidityEndDate").getString("Value"));
                if (contract.has("ContractValidityEndTime"))  {
                    String hours= contract.getJSONObject("ContractValidityEndTime").getString("Value");
                    // The parsed time's millisecond value plus a fixed 3 600 000 ms (one hour) is
                    // added to the parsed end date.
                    long hoursup= DateFormats.timeFormat.parse(hours).getTime();
                    endDate.setTime(endDate.getTime()+hoursup+3600000L);
                }
            }
        } catch (Exception e) {}
        return endDate;
    }


    /**
     * Retrieves the most recent entry timestamp for the contract identified by
     * its position inside the file.
     */
    public static long getLastEntryTime(JSONObject fileContent, int contractPos) {
        try {
            String lastEvent="";
            // A missing events array returns 0 through the catch; 0 is also the result when no
            // event matches, and callers read 0 as no recorded entry.
            JSONArray events = fileContent.getJSONArray("events");
            long lastTime=0;
            Calendar current = Calendar.getInstance();
            long previousLastTime = 0;

            for (int i = 0; i < events.length(); i++) {
                // EventContractPointer is 1-based, hence contractPos+1; an event counts only when
                // its EventCode Value contains the app's entry string resource.
                if (events.getJSONObject(i).has("EventContractPointer")
                        && events.getJSONObject(i).getJSONObject("EventContractPointer").getInt("Value") == contractPos+1
                        && events.getJSONObject(i).getJSONObject("EventCode").getString("Value").contains(
                        ApplicationHolder.getApplication().getString(R.string.entry))) {

                    // lastTime is not reset per event, so an event without a date stamp adds its
                    // time to the previous matching event's value.
                    if (events.getJSONObject(i).has("EventDateStamp")) {
                        lastEvent = events.getJSONObject(i).getJSONObject("EventDateStamp").getString("Value");
                        lastTime = DateFormats.dateFormat.parse(events.getJSONObject(i).getJSONObject("EventDateStamp").getString("Value")).getTime();

                    }
                    if (events.getJSONObject(i).has("EventTimeStamp")) {
                        lastEvent=lastEvent+" \r\n"+" à "+ events.getJSONObject(i).getJSONObject("EventTimeStamp").getString("Value");
                        String hours = events.getJSONObject(i).getJSONObject("EventTimeStamp").getString("HexValue");
                        // The time stamp HexValue is an offset in minutes from the date, in hex:
                        // "1E0" is 480 minutes, adding 28 800 000 ms, which is 08:00.
                        long hoursup = Long.parseLong(hours, 16) * 60L * 1000L;
                        lastTime = lastTime + hoursup;
                    }
                    // A running maximum makes the result the latest matching entry even when
                    // events are not in time order.
                    if (previousLastTime > lastTime) lastTime = previousLastTime;
                    previousLastTime = lastTime;
                }

            }
            return lastTime;
        } catch (Exception e) {
            Log.i("bob", "exceed,ep "+e.getMessage());
        }
        return 0;
    }


    /**
     * Computes the end of validity date for a contract using counter information
     * or validity end dates.
     */
    public static Date getEvd(JSONObject contract) {


        // May return null when no end of validity can be derived, so callers such as
        // getRemainingDays must check for it.
        Date possibleEvd=computeEvdFromContract(contract);
        return possibleEvd;
    }

    /**
     * Computes a validity start date by combining a start date and an optional
     * start time field.
     */
    public static Date getValidityStartDate(JSONObject contract) {
        Date startDate=null;
        try {
            // Same rules as getValidityEndDateTime, including HexValue "0" meaning absent and the
            // fixed one-hour addition, so start and end stay comparable.
            if (contract.has("ContractValidityStartDate") && !contract.getJSONObject("ContractValidityStartDate").getString("HexValue").equals("0")) {
                startDate= DateFormats.dateFormat.parse(contract.getJSONObject("ContractValidityStartDate").getString("Value"));
                if (contract.has("ContractValidityStartTime"))  {
                    String hours= contract.getJSONObject("ContractValidityStartTime").getString("Value");
                    long hoursup= DateFormats.timeFormat.parse(hours).getTime();
                    Log.i("bob","hoursup:"+hoursup);
                    startDate.setTime(startDate.getTime()+hoursup+3600000L);
                }
            }
        } catch (Exception e) {}
        return startDate;
    }




    /**
     * Returns the number of days left before the contract's expiry date.
     */
    public static int getRemainingDays(JSONObject contract) {
        try {
            Date currDate = Calendar.getInstance().getTime();
            Date evdDate =getEvd(contract);

            // A null EVD maps to 0 and yields -1, as does any exception; an EVD exactly at epoch 0
            // is treated the same way.
            long evdTime = (evdDate != null ? evdDate.getTime() : 0);
            if (evdTime != 0) {
                // Days are whole 86 400 000 ms periods, floored, plus one so the last day counts.
                // Example: EVD 36 hours ahead gives floor(1.5)+1 = 2; one hour past gives
                // floor(-0.04)+1 = 0; more than a day past gives negative values.
                return (int) Math.floor((evdTime - currDate.getTime()) / 8.64E07) + 1;
            }
        } catch (Exception e) {
            AppLogger.getInstance().error("remainingDays",   ContractUtils.class, e);
        }
        return -1;
    }



    /**
     * Returns the number of remaining trips for a contract, read from its
     * added counter.
     */
    public static int getRemainingTrips(JSONObject avContract, JSONObject fileContent) {
        int remaining = 0;
        try {

            // Without ADDED_Counter the result is 0, which cannot be told apart from a counter at
            // zero; CounterVal is hex, so "0A" gives 10 trips.
            boolean hasRemainingRTPCounter = avContract.has("ADDED_Counter");
            if (hasRemainingRTPCounter) {
                String pos = avContract.getJSONObject("ADDED_Counter").getJSONObject("CounterVal").getString("Value");
                remaining = (Integer.parseInt(pos, 16));
            }

            // Throws when ContractPosForInfo is missing, but the exception is only logged and the
            // count already parsed is still returned; fileContent is never read.
            avContract.getInt("ContractPosForInfo");

        } catch (Exception e) {
            AppLogger.getInstance().error("getRemainingTrips",   ContractUtils.class, e);
        }

        return remaining;
    }

    /**
     * Builds a human-readable label for a contract based on its type and
     * description.
     */
    public static String getLabelFromContract(JSONObject avContract) {

        try {
            // Type and Libelle are joined with a space and "Trajet" is removed from Libelle; Type
            // "Ticket" with Libelle "Trajet unitaire" gives "Ticket  unitaire", whose double space
            // is harmless because every comparison strips spaces.
            String text = avContract.getString("Type") + " " + avContract.getString("Libelle").replace("Trajet", "");
            // anyType{} placeholders are removed wherever they occur in the joined text, so
            // "Abonnement anyType{}" becomes "Abonnement ".
            text=text.replace("anyType{}","");
            return text;

        } catch (Exception e) {
            AppLogger.getInstance().error("labelFromAVContract",   ContractUtils.class, e);
        }
        // Missing Type or Libelle ends here with null; the lookups in this class either skip such
        // entries or fail on them.
        return null;
    }
    /**
     * Determines if a contract is currently blocked according to time limits,
     * counters and validity information.
     */
    public static boolean isContractBlocked(JSONObject avContract, JSONObject fileContent) {
        // optInt yields 0 when ContractPosForInfo is missing, but isContractClosed then throws on
        // that key and answers closed, so the result is false anyway.
        int pendingCounterVal = avContract.optInt("ContractPosForInfo");

        long lastVal = getLastEntryTime(fileContent, pendingCounterVal);
        Calendar now = Calendar.getInstance();
        // A closed contract is reported as not blocked; only open contracts reach the rules below,
        // whose order decides the answer.
        if (isContractClosed(avContract, fileContent)) return false;
        try {
            Date nowWithHour = now.getTime();
            // Status is compared with the localized never_validated text; a missing ContractStatus
            // throws and the catch answers false.
            boolean neverUsed=avContract.getJSONObject("ContractStatus").getString("Value")
                    .equals(ApplicationHolder.getApplication().getString(R.string.never_validated));
            Date evdDate = getEvd(avContract);
            Date limitDateStart = getValidityStartDate(avContract);
            int pendingPass = -1;
            // pendingPass stays -1 for an empty or zero counter, like the normalization in
            // getContractMacroType.
            if (!fileContent.getJSONArray("counters").isNull( pendingCounterVal)) {
                String sPass = fileContent.getJSONArray("counters").getJSONObject(pendingCounterVal).getJSONObject("CounterVal").getString("Value");
                pendingPass = Integer.parseInt(sPass, 16);
                if (pendingPass == 0) pendingPass = -1;
            }
            Log.i("bob", "lastVal:"+getLastEntryTime(fileContent, pendingCounterVal));

            int usedTrips=-1;
            String evdTimeString="";
            JSONObject evdTime= null;
            // The first present of ContractDataSold, ContractValidityJourneys and
            // ContractDataValidityJourneys supplies usedTrips from the Sold field of its
            // JSON-string Value; with none it stays -1.
            if (avContract.has("ContractDataSold")) {
                evdTimeString = avContract.getJSONObject("ContractDataSold").getString("Value");
                evdTime= new JSONObject(evdTimeString);
                usedTrips=(evdTime.getInt("Sold"));

            } else if (avContract.has("ContractValidityJourneys")) {
                evdTimeString = avContract.getJSONObject("ContractValidityJourneys").getString("Value");
                evdTime= new JSONObject(evdTimeString);
                usedTrips=(evdTime.getInt("Sold"));

            }else if (avContract.has("ContractDataValidityJourneys")) {
                evdTimeString = avContract.getJSONObject("ContractDataValidityJourneys").getString("Value");
                evdTime= new JSONObject(evdTimeString);
                usedTrips=(evdTime.getInt("Sold"));

            }

            if (avContract.getJSONObject("ContractTariff").getString("HexValue").equals("64bc")) Log.i ("bob","h");
            // An entry within the last 90 minutes (5 400 000 ms) on a used contract blocks it
            // whatever its dates. Example: last entry 30 minutes ago gives true; 100 minutes ago
            // moves on to the next rules.
            if ((lastVal !=0) && (!neverUsed) && System.currentTimeMillis() - lastVal <= (90 * 60 * 1000)) {
                return true;
            }  else if ((pendingPass  != -1) &&
                    (usedTrips != -1) && (!ContractUtils.hasDatePriority(avContract.getJSONObject("ContractTariff").getString("HexValue")))) {
                // This trip rule needs both counts known and a tariff outside the date-priority
                // list. A new contract whose counter equals Sold is not blocked; a used one is not
                // blocked once 90 minutes have passed since its last entry, including when no
                // entry was found, since lastVal 0 makes the difference huge. Other outcomes fall
                // through.
                if (neverUsed) {
                    //contrat neuf
                    if (usedTrips==pendingPass){
                        return false;
                    }

                } else {
                    //contrat déjà utilisé


                    final long minSinceLastActivation = (System.currentTimeMillis() - lastVal);
                    if (minSinceLastActivation > (90 * 60 * 1000)) {
                        return false;
                    }

                }
            }
            // Date rules in order: not yet started means not blocked; a date-priority tariff is
            // blocked until its EVD; a contract with a start date and an EVD is blocked once
            // started, this test comparing now only with the start.
            if ((limitDateStart!=null) && (nowWithHour.before(limitDateStart))) {
                return false;
            }
            else if ((ContractUtils.hasDatePriority(avContract.getJSONObject("ContractTariff").getString("HexValue"))) && (evdDate!=null) && (nowWithHour.before(evdDate))) {
                return true;
            }
            else if ((limitDateStart!=null) && (evdDate!=null) && ((nowWithHour.after(limitDateStart)) || (nowWithHour.equals(limitDateStart)))) {
                //data valide et utilisable
                return true;
            }
            else if ((lastVal != 0) && !neverUsed && System.currentTimeMillis() - lastVal > (90 * 60 * 1000) ) {
                //contrat fermé
                return false;
            }


            // Reached when no rule above decided: a used contract counts as blocked, a
            // never-validated one does not.
            return  !neverUsed;

        } catch (Exception e) {

            // Any exception, such as a missing ContractTariff or counters array, answers not
            // blocked.
            return  false;
        }



    }
    /**
     * Determines if a contract is no longer valid or closed according to its
     * validity period, counters and entries history.
     */
    public static boolean isContractClosed(JSONObject avContract, JSONObject fileContent) {

        try {
            // getInt makes ContractPosForInfo mandatory here; without it the catch answers closed.
            int pendingCounterVal = avContract.getInt("ContractPosForInfo");
            Calendar now = Calendar.getInstance();
            int pendingPass= -1;

            long lastVal = getLastEntryTime(fileContent, pendingCounterVal);
            Date nowWithHour = now.getTime();
            // A counter value is read only when its slot exists and the contract has one of the
            // four trip-related fields; otherwise pendingPass stays -1 and the trip rule below
            // cannot fire.
            boolean hasValue = (!fileContent.getJSONArray("counters").isNull(pendingCounterVal));
            hasValue = hasValue && (avContract.has("ContractDataSold")
                    || avContract.has("ContractDataPeriodicity")
                    || avContract.has("ContractDataValidityJourneys")
                    || avContract.has("ContractValidityJourneys"));
            if (hasValue) {
                String sPass = fileContent.getJSONArray("counters").getJSONObject(pendingCounterVal).getJSONObject("CounterVal").getString("Value");
                pendingPass=Integer.parseInt(sPass,16);
            }

            Date limitDateEnd = getValidityEndDateTime(avContract);
            Date limitDateStart = getValidityStartDate(avContract);
            boolean neverUsed=ApplicationHolder.getApplication().getString(R.string.never_validated).
                    equals(avContract.getJSONObject("ContractStatus").getString("Value"));
            // The status must equal one of three localized texts, used_once, never_validated or
            // renewment_notification_sent, for the contract to stay open; any other status text
            // closes it.
            final boolean neverUsedOnce=ApplicationHolder.getApplication().getString(R.string.used_once).
                    equals(avContract.getJSONObject("ContractStatus").getString("Value"))
                    ||
                    ApplicationHolder.getApplication().getString(R.string.never_validated).
                            equals(avContract.getJSONObject("ContractStatus").getString("Value"))
                    || ApplicationHolder.getApplication().getString(R.string.renewment_notification_sent).
                    equals(avContract.getJSONObject("ContractStatus").getString("Value"))
                    ;

            //si date de début et date de fin et date actuelle>= date de début et deate actuelle <date de fin: ok
            if ((limitDateStart != null) && (limitDateEnd!= null) && ((nowWithHour.after(limitDateStart)
                    || (nowWithHour.equals(limitDateStart))))
                    && ((nowWithHour.before(limitDateEnd)
                    || nowWithHour.equals(limitDateEnd))))
            {}

            if ((limitDateStart != null) && (limitDateEnd!= null) && ((nowWithHour.after(limitDateStart)
                    || (nowWithHour.equals(limitDateStart))))
                    && ((nowWithHour.before(limitDateEnd)
                    || nowWithHour.equals(limitDateEnd))))
            {}

            // dateExceeded needs a parsed end date, so an end HexValue of "0" or a missing end
            // date never closes a contract by date.
            boolean dateExceeded=(limitDateEnd!= null) && (nowWithHour.after(limitDateEnd));

            if ((limitDateEnd!= null) && (nowWithHour.before(limitDateEnd)
                    || nowWithHour.equals(limitDateEnd)))
            {}

            // Tariffs in the date-priority list are exempt from the trip rule below.
            boolean isContractPriority = ContractUtils.hasDatePriority(avContract.getJSONObject("ContractTariff").getString("HexValue"));



            if (avContract.getJSONObject("ContractTariff").getString("HexValue").equals("64bc")) Log.i ("bob","h");

            // Rules in order: status outside the three open texts, end date passed, then a trip
            // counter at exactly 0 on a used, non-priority contract whose last entry is known and
            // older than 90 minutes. Example: counter 0 and last entry two hours ago gives closed;
            // last entry 20 minutes ago stays open.
            if (!neverUsedOnce) {
                return true;
                //contart usagée
            } else if (dateExceeded) {
                //date de validité dépassée
                return true;
            } else if (pendingPass==0 && !isContractPriority && !neverUsed
                    && ((lastVal != 0)&& System.currentTimeMillis() - lastVal > (90 * 60 * 1000))) {
                //nb de voyages définis dépassé (si contrat déjà utilisé)

                return true;
            }



            // Open when no rule applies, for example a counter at 0 with no recorded entry, since
            // lastVal is then 0.
            return false;
        } catch (Exception e) {
            Log.i("Xep","pbm:"+e.getMessage());
            // Failures answer closed, which isContractBlocked turns into not blocked.
            return true;
        }

    }

    public static boolean isContractInCard(JSONObject tarif, JSONObject cardData) {
        try {
            // The tariff's built label is matched against the ContractTariff description of each
            // contract read from the card; a missing contracts array answers false.
            JSONArray readContracts = cardData.getJSONArray("contracts");
            JSONObject avContract= findAvailableContract(tarif, readContracts);
            if (avContract!=null)
                return true;
            else return false;
        } catch (Exception e) {
            AppLogger.getInstance().error("AVContractIsInCard",   ContractUtils.class, e);
         return false;
        }

    }

    public static boolean hasDatePriority(String hex) {
        // The resource holds hex tariff codes separated by semicolons, and a code matches only
        // when surrounded by semicolons, so "ab12" is looked up as ";AB12;" and the first and last
        // codes need enclosing semicolons too. A null hex throws NullPointerException to the
        // caller.
        String contrats = ApplicationHolder.getApplication().getString(R.string.contracts_for_which_date_has_priority);
        return contrats.contains(";"+hex.toUpperCase()+";");
    }


    public static JSONObject findAvailableContract(JSONObject avContract,JSONArray avContracts)
    {
        try {
            // A null built label or an entry without ContractTariff throws, is logged and returns
            // null, so entries after a malformed one are never checked.
            String labelFromRead = ContractUtils.getLabelFromContract(avContract);
            for (int i=0;i<avContracts.length();i++) {
                JSONObject cont=avContracts.getJSONObject(i);
                // Compared against the tariff description, not the Type/Libelle label used by the
                // other lookups, ignoring case and spaces; the first match wins.
                String labelFromAv = cont.getJSONObject("ContractTariff").getString("description");
                if (labelFromAv.toUpperCase().replace(" ", "").equals(labelFromRead.toUpperCase().replace(" ", "")))
                    return cont;
            }
        } catch (Exception e) {
            AppLogger.getInstance().error("getContractInCardFromAvailableContract",   ContractUtils.class, e);
        }
        return null;

    }
    public static ArrayList<HolderProfile> extractProfiles (JSONObject fileContent) {

        ArrayList<HolderProfile> profiles = new ArrayList<>();
        try {
            if (fileContent != null) {
                // A null file gives an empty list; a missing environment/holder object is logged
                // and also gives an empty list.
                JSONObject profil = fileContent.getJSONObject("environment/holder");
                // Four profile slots are checked in order, each independently, and a slot's date
                // defaults to "" when its date field is absent; an exception in a later slot
                // leaves the earlier profiles in the returned list.
                if (profil.has("HolderProfileNumber")) {
                    String date = "";
                    if (profil.has("HolderProfileDate")) {
                        date = profil.getJSONObject("HolderProfileDate").getString("Value");
                    }
                    // Each profile takes the raw description plus a French description resolved
                    // from the profile's HexValue.
                    profiles.add(new HolderProfile(
                            profil.getJSONObject("HolderProfileNumber").getString("description"),
                            LabelResolver.resolveProfileField(profil.getJSONObject("HolderProfileNumber").getString("HexValue"), "desc", "fr"),
                            date));

                }
                if (profil.has("HolderProfileNumber2")) {
                    String date = "";
                    if (profil.has("HolderProfileDate2")) {
                        date = profil.getJSONObject("HolderProfileDate2").getString("Value");
                    }
                    profiles.add(new HolderProfile(
                            profil.getJSONObject("HolderProfileNumber2").getString("description"),
                            LabelResolver.resolveProfileField(profil.getJSONObject("HolderProfileNumber2").getString("HexValue"), "desc", "fr"),
                            date));

                }
                if (profil.has("HolderProfileNumber3")) {
                    String date = "";
                    if (profil.has("HolderProfileDate3")) {
                        date = profil.getJSONObject("HolderProfileDate3").getString("Value");
                    }
                    profiles.add(new HolderProfile(
                            profil.getJSONObject("HolderProfileNumber3").getString("description"),
                            LabelResolver.resolveProfileField(profil.getJSONObject("HolderProfileNumber3").getString("HexValue"), "desc", "fr"),
                            date));

                }
                if (profil.has("HolderProfileNumber4")) {
                    String date = "";
                    if (profil.has("HolderProfileDate4")) {
                        date = profil.getJSONObject("HolderProfileDate4").getString("Value");
                    }
                    profiles.add(new HolderProfile(
                            profil.getJSONObject("HolderProfileNumber4").getString("description"),
                            LabelResolver.resolveProfileField(profil.getJSONObject("HolderProfileNumber4").getString("HexValue"), "desc", "fr"),
                            date));

                }
            }
        }
        catch (Exception e) {
            AppLogger.getInstance().error("extractProfiles",   ContractUtils.class, e);
        }
        return profiles;
    }
    public static String formatCardNumber(String cardNumber) {

        String result;
        // Groups as 1, 3, 3 and the rest: "123456789" becomes "1 234 567 89". Fewer than 7
        // characters throws StringIndexOutOfBoundsException, exactly 7 leaves a trailing space,
        // and null throws NullPointerException.
        result = cardNumber.substring(0,1)+" "
                +cardNumber.substring(1,4)+" " +
                cardNumber.substring(4,7)+" " +
                cardNumber.substring(7);
        return result;
    }


   public static JSONObject findProductForContract(JSONObject avContract) {
        // A null contract returns null without loading the product settings.
        if (avContract==null) return null;
        try {
            String labelFromRead = ContractUtils.getLabelFromContract(avContract);
            // Product settings are loaded through BitUtils on each call; only the label of each
            // product's first infos entry is compared, ignoring case and spaces, and the first
            // match wins.
            JSONArray products = BitUtils.getProductSettings(SpirtechApplication.getAppContext()).getJSONArray("products");
            for (int i=0;i<products.length();i++) {
                JSONObject cont=products.getJSONObject(i);
                JSONArray productInfos = cont.getJSONArray("infos");
                String labelFromProduct=productInfos.getJSONObject(0).getString("label");
                if (labelFromProduct.toUpperCase().replace(" ", "").equals(labelFromRead.toUpperCase().replace(" ", "")))
                    return cont;
            }
        } catch (Exception e) {
            AppLogger.getInstance().error("getContractDataFromAVContract",   ContractUtils.class, e);
        }
        return null;



    }

    /**
     * Parses a string representing a contract type and converts it to the
     * corresponding SubscriptionType instance.
     */
    public static SubscriptionType parseContractType(JSONObject contract) {
        // optString gives "" for a missing Type, which maps to UNKNOWN; matching is exact and
        // case-sensitive. "Pass" always maps to UNUSED_PASS here, whereas getContractMacroType can
        // also yield USED_PASS.
        String type = contract.optString("Type");
        switch (type) {
            case "Abonnement":
                return SubscriptionType.SUBSCRIPTION;
            case "Trajet":
                return SubscriptionType.OCCASIONAL_CONTRACT;
            case "Pass":
                return SubscriptionType.UNUSED_PASS;
            default:
                return SubscriptionType.UNKNOWN;
        }
    }




}
