/*
 * Wraps one contract record from the card's JSON and answers subscription queries about it: start
 * and end dates, remaining time and days, usability, type, labels and trip count. Instance methods
 * that need the card contents fetch them from the profile on every call and pass them, together
 * with the contract JSON and the clock's current time, to static helpers that parse hex and date
 * fields. Most helpers catch every exception, log it and fall back to a default such as null,
 * false, -1, 0 or true, so malformed records do not throw to callers. The label, name and trip
 * count are cached per instance after their first computation. Preferences are read once, in the
 * constructor.
 */
package app.fare;

import util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.core.Preferences;
import app.core.Profile;
import app.core.Response;
import app.core.Transformer;
import app.nfc.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valtatix.ConnectivityChecker;

public class ContractInfo implements Profile.Subscription {

    /**
     * These formatters are static and shared by every instance and helper. No zone is set on them,
     * so dates and times are parsed in the JVM default time zone.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
    public static DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.FRANCE);

    /**
     * Supplies the current time to every time-dependent query below.
     */
    ConnectivityChecker.Clock clock;

    Profile card;
    JSONObject contractJson;

    /**
     * The value -1 means "not computed yet", and getCount recomputes as long as the field still
     * holds -1.
     */
    private int remainingTripsCache = -1;
    private String nameCache = null;
    private String tariffCache = null;

    Transformer tariffNames;

    /**
     * These three values are copied from Preferences at construction: hoursThreshold comes from
     * getPasses and daysThreshold from getSubscriptions. Later preference changes are not seen by
     * this instance.
     */
    boolean notificationsEnabled;
    int hoursThreshold;
    int daysThreshold;

    ContractInfo(Profile card, JSONObject contractJson, Preferences pref, Transformer tariffNames, ConnectivityChecker.Clock clock) {
        this.card = card;
        this.contractJson = contractJson;
        this.notificationsEnabled = pref.isEnabled();
        this.hoursThreshold = pref.getPasses();
        this.daysThreshold = pref.getSubscriptions();
        this.tariffNames = tariffNames;
        this.clock = clock;
    }

    /**
     * Joins Type and Libelle with a space, removes "Trajet" from Libelle and then removes
     * "anyType{}" from the whole string. For example, "Pass" and "1 Trajet" give "Pass 1 ". It
     * returns null after logging if either key is missing.
     */
    private static String labelOf(final JSONObject contractData) {

        String label = null;

        try {
            label = (contractData.getString("Type") + " " + contractData.getString("Libelle").replace("Trajet", "")).replace("anyType{}", "");
        } catch (Exception e) {
            AppLogger.getInstance().logError("labelFromAVContract", ContractInfo.class, e);
        }

        return label;
    }

    public static boolean isUsable(final JSONObject contract, final JSONObject contents, final long now) {

        boolean canBeUsed;

        // optInt yields 0 when ContractPosForInfo is absent, so a contract without a position
        // reads counter slot 0.
        final int contractPos = contract.optInt("ContractPosForInfo");

        // This is 0 when no validation event points at this slot.
        final long lastValidation = getLastValidationTime(contents, contractPos);

        final Calendar now_ = Calendar.getInstance();

        // Anything isOutdated reports, including a contract it failed to parse, is never usable.
        boolean isOutdatedV1 = isOutdated(contract, contents, now);
        if(isOutdatedV1) {
            return false;
        }

         try {

            final Date today = DateUtils.fromMillis(now);

             // The status is parsed as hex, and several rules below split on whether it is zero.
             final int status = Integer.parseInt(contract.getJSONObject("ContractStatus").getString("HexValue"), 16);
             boolean cStatusZero = status == 0;

             Date evd = getEvd(contract);

             // Despite the variable's name, this holds the contract's start date (plus its start
             // time, when present), or null.
             Date counterEndDate = startDateOf(contract);

             int sold = -1;

             int counter;


             // The counter is parsed only when the slot is not null. A null slot and a zero value
             // both become -1, which the rules below treat as "no counter".
             if (contents.getJSONArray("counters").isNull(contractPos) || (counter = Integer.parseInt(contents.getJSONArray("counters").getJSONObject(contractPos).getJSONObject("CounterVal").getString("Value"), 16)) == 0)  {
                 counter = -1;
             }

             JSONObject ADDED_ContractData = null;
             // The first of these three fields that is present holds nested JSON text whose Sold
             // integer is read. If none is present, sold stays -1.
             if (contract.has("ContractDataSold")) {
                 String TMP = contract.getJSONObject("ContractDataSold").getString("Value");

                 ADDED_ContractData = new JSONObject(TMP);
                 sold = ADDED_ContractData.getInt("Sold");

             } else if (contract.has("ContractValidityJourneys")) {
                 String TMP = contract.getJSONObject("ContractValidityJourneys").getString("Value");

                 ADDED_ContractData = new JSONObject(TMP);
                 sold = ADDED_ContractData.getInt("Sold");

             } else if (contract.has("ContractDataValidityJourneys")) {
                 String TMP = contract.getJSONObject("ContractDataValidityJourneys").getString("Value");

                 ADDED_ContractData = new JSONObject(TMP);
                 sold = ADDED_ContractData.getInt("Sold");
             }


             // validated within the last 90 minutes
             if (lastValidation != 0 && !cStatusZero && ((now - lastValidation) <= 90 * 60 * 1000)) {
                 canBeUsed = true;

             } else if (counter != -1 && sold != -1 && !isSpecialTariff(contract.getJSONObject("ContractTariff").getString("HexValue")) && cStatusZero && sold == counter) {  // A Non unlimited contract is fully loaded but never validated because counter == sold

                 canBeUsed = false;
             }
             else if (counter != -1 && sold != -1 && !isSpecialTariff(contract.getJSONObject("ContractTariff").getString("HexValue")) && !cStatusZero && ((now - lastValidation) > 90 * 60 * 1000)) {

                 // A counted, non-special contract with nonzero status whose last validation is
                 // more than 5,400,000 ms old lands here. Because lastValidation is 0 when no
                 // validation exists, now minus 0 is far above the limit, so a never-validated
                 // contract also matches.
                 canBeUsed = false;
             }

            else if (counterEndDate != null && today.before(counterEndDate)) {

                // The contract has not reached its start date yet.
                canBeUsed = false;

            } else if (isSpecialTariff(contract.getJSONObject("ContractTariff").getString("HexValue")) && evd != null && today.before(evd)) {

                // A special tariff whose end date from getEvd is still in the future.
                canBeUsed = true;

            }
            else if (counterEndDate != null && evd != null && (today.after(counterEndDate) || today.equals(counterEndDate))) {

                // The start date has been reached, or equals today, and an end date is known.
                canBeUsed = true;

            } else if (lastValidation != 0 && !cStatusZero && ((now - lastValidation) > 90 * 60 * 1000)) {

                canBeUsed = false;

            } else if (cStatusZero) {

                // Any remaining contract with zero status is treated as not usable. The final else
                // makes every other remaining case usable.
                canBeUsed = false;
            } else {
                canBeUsed = true;
             }

         } catch ( Exception e) {
             // Any missing field or parse failure in the rules above makes the contract unusable.
             canBeUsed = false;
         }


        return canBeUsed;
    }



    /**
     * Returns true when the status code is not 0, 1 or 3, when the end date has passed, or when a
     * counted, non-special contract with nonzero status has a counter of 0 and a last validation
     * more than 90 minutes old. Any exception also yields true.
     */
    public static boolean isOutdated(final JSONObject contract, final JSONObject contents, final long now) {

        boolean OK = false;

        int contractStatus = 0;
        try {

            // getInt throws when the position is missing, and that exception ends in the catch, so
            // the contract is reported as outdated.
            final int contractPos = contract.getInt("ContractPosForInfo");
            int counter = -1;

            final long lastValidation = getLastValidationTime(contents, contractPos);


            final Date today = DateUtils.fromMillis(now);

            // The counter is read only when the slot is not null and at least one of the four data
            // fields exists. Otherwise it stays -1, so the counter == 0 rule cannot fire.
            if (contents.getJSONArray("counters")
                    .isNull(contractPos) || (!contract.has("ContractDataSold")
                    && !contract.has("ContractDataPeriodicity")
                    && !contract.has("ContractDataValidityJourneys")
                    && !contract.has("ContractValidityJourneys"))) {

                counter = -1;

            } else {
                counter = Integer.parseInt(contents.getJSONArray("counters").getJSONObject(contractPos).getJSONObject("CounterVal").getString("Value"), 16);
            }

            // This uses the end date plus the optional end time from getEndDate, not the
            // counter-based date from getEvd.
            Date evd =getEndDate(contract);

            // An end date equal to now does not count as past, because after is strict.
            boolean evdM = (evd != null && today.after(evd));
            boolean contractInPast = false;

            contractStatus = Integer.parseInt(contract.getJSONObject("ContractStatus").getString("HexValue"), 16);
            boolean cStatusZero = contractStatus == 0;

            boolean asValidStatusCode = contractStatus == 1 || contractStatus == 0 || contractStatus == 3;

            boolean specialTariff = isSpecialTariff(contract.getJSONObject("ContractTariff").getString("HexValue"));


            if(!asValidStatusCode) {
                contractInPast = true;
            } else if(evdM) {
                contractInPast = true;
            } else if(counter == 0 && !specialTariff && !cStatusZero && ((lastValidation != 0 && now - lastValidation > 90 * 60 * 1000))) {
                    contractInPast = true;
            }

            OK = contractInPast;

        } catch (Exception e) {
            OK = true;

            AppLogger.getInstance().logError("thisContractIsOutDated", ContractInfo.class, e);

        }

        return OK;
    }

    /**
     * Returns true when any entry's label equals contractLabel after both are upper-cased and
     * stripped of spaces. For example, "Pass 1 " matches "PASS1". Null inputs or an empty label
     * give false.
     */
    private static boolean containsContract(final String contractLabel, final JSONArray contracts) {

        if (contracts == null || contractLabel == null || contractLabel.equals("")) {
            return false;
        }

        try {
            for (int i = 0; i < contracts.length(); i++) {
                JSONObject currentContractInCardy = contracts.getJSONObject(i);
                String oneContractWeAreLookingFor = ContractInfo.labelOf(currentContractInCardy);

                // The result is discarded, but getInt throws JSONException when Id is missing or
                // not an int. That exception ends the whole search with false.
                currentContractInCardy.getInt("Id");

                if (oneContractWeAreLookingFor != null && contractLabel.toUpperCase().replace(" ", "").equals(oneContractWeAreLookingFor.toUpperCase().replace(" ", ""))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            AppLogger.getInstance().logError("contractIsLoadable", ContractInfo.class, e);
        }
        return false;
    }

    /**
     * Returns true only when a start date exists and lies strictly after now. Parse errors give
     * false.
     */
    private static boolean notYetStarted(final JSONObject contract, final long now) {

        final boolean result;

        try {
            final Date contractSVDAsDate = startDateOf(contract);

            result = contractSVDAsDate != null && contractSVDAsDate.getTime() > now;

        } catch (Exception e) {
            AppLogger.getInstance().logError("contractNotYetStarted", ContractInfo.class, e);
            return false;
        }

        return result;
    }

    /**
     * Subscriptions are compared against thresholdDays in days and used passes against
     * thresholdRides in hours. Other types, disabled notifications, a missing end date or a
     * threshold of -1 all give false. The remaining time must be positive and below the limit. For
     * example, thresholdDays 3 gives 259,200,000 ms, so 2 days left (172,800,000 ms) qualifies.
     */
    private static boolean isSoonToBeOver(final JSONObject contract, final JSONObject contents, final int thresholdDays, final int thresholdRides, final boolean notificationsEnabled, final long now) {
        boolean result = false;
        final Calendar now_ = Calendar.getInstance();

        // The remaining time comes from getEndDate, so a contract without ContractValidityEndDate
        // never triggers.
        final Long timeGap = remainingTimeIn(contract, "MILLISECS", now);

        if (notificationsEnabled && timeGap != null) {

            try {

                final Profile.Subscription.SubscriptionType cType = macroTypeOf(contract, contents);

                if (cType == Profile.Subscription.SubscriptionType.SUBSCRIPTION) {
                    if (thresholdDays == -1) {
                        return false;
                    }

                    // The long literals turn the product into long arithmetic after the days * 24
                    // step.
                    result = (timeGap < thresholdDays * 24 * 3600l * 1000l) && (timeGap > 0);

                } else if (cType == Profile.Subscription.SubscriptionType.USED_PASS) {
                    if (thresholdRides == -1) {
                        return false;
                    }

                    result = (timeGap < thresholdRides * 3600L * 1000L) && (timeGap > 0);

                }

            } catch (Exception e) {
                AppLogger.getInstance().logError("CONTRACTSOONTOBEOVER", ContractInfo.class, e);
            }
        }

        return result;
    }


    // compare hexadecimal code
    private static boolean isSpecialTariff(String hexadecimal) {

        // Wrapping each code in semicolons makes contains match whole codes only, so a prefix of a
        // listed code does not match. The input is upper-cased before the lookup.
        String hexaOK = ";4225; ;4221; ;422F; ;422B; ;08CD; ;08CE; ;4217; ;6481; ;C4EB; ;C4F5; ;6483; ;6484; ;6081; ;C509; ;C513; ;648A; ;648B; ;6082; ;6490; ;64AB; ;648F; ;64DA; ;6501; ;C545; ;C546; ;6533; ;C54F; ;C550; ;C79D; ;C7A7; ;C8CB; ;C8CA; ;C8CC; ;C8CD; ;C8CE; ;C8D3; ;C8D4; ;C8D5; ;C8D8; ;C8D9; ;C8DA; ;C8DB; ;C8DE; ;C8E7; ;CCB1; ";

        return hexaOK.contains(";" + hexadecimal.toUpperCase() + ";");
    }



    /**
     * Returns the milliseconds from now until to, which become negative once that moment has
     * passed, or null when there is no date.
     */
    private static Long dateDifference(Date to, long now) {

        if (to == null) {
            return null;
        }

        long from = now;
        long result = to.getTime() - from;

        return result;
    }


    private static Profile.Subscription.SubscriptionType macroTypeOf(JSONObject contract, JSONObject contents) {

        // OCCASIONAL_CONTRACT is the result when no rule below matches or when any field fails to
        // parse.
        Profile.Subscription.SubscriptionType type = Profile.Subscription.SubscriptionType.OCCASIONAL_CONTRACT;

        try {
            Date beginDate = null;
            Date endDate = null;

            if (contract.has("ContractValidityStartDate") == true) {
                beginDate = dateFormat.parse(contract.getJSONObject("ContractValidityStartDate").getString("Value"));
            }

            if (contract.has("ContractValidityEndDate") == true) {
                endDate = dateFormat.parse(contract.getJSONObject("ContractValidityEndDate").getString("Value"));
            }

            // A date whose formatted text contains "1997" counts as unset. hasNullEndDate is true
            // only for such an end date, so a missing end date sets neither hasEndDate nor
            // hasNullEndDate.
            boolean hasStartDate = beginDate != null && !dateFormat.format(beginDate).contains("1997");
            boolean hasEndDate = endDate != null && !dateFormat.format(endDate).contains("1997");
            boolean hasNullEndDate = endDate != null && (dateFormat.format(endDate).contains("1997"));
            // The status is compared as text, so only the exact string "0" counts as valid.
            boolean isValid = contract.has("ContractStatus") && contract.getJSONObject("ContractStatus").getString("HexValue").equals("0");
            // A contract is a pass when its tariff description contains "pass" in any letter case.
            boolean isPass = contract.getJSONObject("ContractTariff").getString("description").toLowerCase().contains("pass");
            int counter = -1;

            int contractPos = contract.getInt("ContractPosForInfo");

            if (contractPos != -1 && !contents.getJSONArray("counters").isNull(contractPos)) {

                counter = Integer.parseInt(contents.getJSONArray("counters").getJSONObject(contractPos)
                        .getJSONObject("CounterVal").getString("Value"), 16);

                // A zero counter is treated like having no counter.
                if (counter == 0) {
                    counter = -1;
                }
            }


            // A subscription needs real start and end dates, no nonzero counter, and must not be a
            // pass.
            if (hasStartDate && hasEndDate && counter == -1 && !isPass) {
                type = Profile.Subscription.SubscriptionType.SUBSCRIPTION;
            } else if (beginDate == null && hasNullEndDate && isValid && isPass) {

                type = Profile.Subscription.SubscriptionType.UNUSED_PASS;
            } else if (beginDate == null && !hasNullEndDate && hasEndDate && !isValid && isPass) {

                type = Profile.Subscription.SubscriptionType.USED_PASS;
            }


        } catch (Exception e) {
            AppLogger.getInstance().logError("getContractMacroType", ContractInfo.class, e);
        }

        return type;
    }

    /**
     * For a relative counter whose nested JSON says hasBeenUsed, the date is the contract end date
     * taken as midnight UTC, moved forward one day, minus nbSeconds rounded to minutes. For
     * example, end day D with nbSeconds 3600 gives D+1 00:00 minus 60 minutes, which is D 23:00
     * UTC. Otherwise the counter's own end date is used first, then the contract end date, each
     * set to 23:59.
     */
    private static Date getEvdFromContract(final JSONObject contract) {
    
        Date EVDMax = null;

        try {

            if (contract == null) {
                throw new Exception("contract null");
            }

            if(AppLogger.loggingEnabled) AppLogger.getInstance().log("EVDFROMCONTRACT",10, "contract "+contract + " ");

            boolean isRelative = false;

            JSONObject ADDED_Counter = null;

            if (contract.has("ADDED_Counter") && contract.getJSONObject("ADDED_Counter").has("CounterRelativeEVD")) {
                isRelative = true;
            }


            if (isRelative) {
                String TMP = contract.getJSONObject("ADDED_Counter").getJSONObject("CounterRelativeEVD").getString("Value");
                ADDED_Counter = new JSONObject(TMP);

                // The flag now records whether the relative counter has been used, not merely
                // whether it exists.
                isRelative = ADDED_Counter.getBoolean("hasBeenUsed");

            }

            if (isRelative) {
                final Locale LOCALE = Locale.US;
                final TimeZone timeZone = TimeZone.getTimeZone("UTC");

                JSONObject validityEndDate;

                if (contract.has("ContractValidityEndDate")) {
                    validityEndDate = contract.getJSONObject("ContractValidityEndDate");
                }

                else if (contract.has("ContractDataValidityEndDate")) {
                    validityEndDate = contract.getJSONObject("ContractDataValidityEndDate");
                }

                else {
                    throw new Exception("to calculate EVD we require either ContractValidityEndDate or ContractValidityEndDate ");
                }

                String TMP = validityEndDate.getString("Value");

                Date contractEndDate = DateUtils.parseInZone(TMP, "dd/MM/yyyy", LOCALE, timeZone);

                contractEndDate = DateUtils.addTimeInZone(contractEndDate, 1, DateUtils.TimeUnit2.DAYS, timeZone);

                double evdInSeconds = ADDED_Counter.getDouble("nbSeconds");
                int relativeEvdInMinutes = (int) Math.round(evdInSeconds / 60.0);

                String contractEndDateString = DateUtils.formatInZone(contractEndDate, "dd/MM/yyyy HH:mm", LOCALE, timeZone);

                EVDMax = DateUtils.addTimeInZone(contractEndDate, -1 * relativeEvdInMinutes, DateUtils.TimeUnit2.MINUTES, timeZone);

                String dateInString = DateUtils.formatInZone(EVDMax, "dd/MM/yyyy HH:mm", LOCALE, timeZone);

                // The UTC wall-clock text is parsed back through DateUtils.parseDefault, so the
                // returned instant depends on how that helper reads the text.
                EVDMax = DateUtils.parseDefault(dateInString, "dd/MM/yyyy HH:mm");
            } else {

                // An unused relative counter matches this empty branch, so the result stays null.
                if (contract.has("ADDED_Counter") && contract.getJSONObject("ADDED_Counter").has("CounterRelativeEVD") && !ADDED_Counter.getBoolean("hasBeenUsed")) {}
                else if (contract.has("ADDED_Counter") && contract.getJSONObject("ADDED_Counter").has("CounterValidityEndDate")) {

                    JSONObject CounterValidityEndDate = contract.optJSONObject("ADDED_Counter").getJSONObject("CounterValidityEndDate");
                    EVDMax = new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE).parse(CounterValidityEndDate.getString("Value"));

                    Calendar now = Calendar.getInstance();
                    now.setTime(EVDMax);
                    // The hour and minute are set in the default time zone, and the seconds stay
                    // as parsed.
                    now.set(Calendar.HOUR_OF_DAY, 23);
                    now.set(Calendar.MINUTE, 59);

                    EVDMax = now.getTime();

                } else if (contract.has("ContractValidityEndDate") && contract.getJSONObject("ContractValidityEndDate").getString("HexValue").equals("0") == false) {

                    EVDMax = new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE).parse(contract.getJSONObject("ContractValidityEndDate").getString("Value"));

                    Calendar now = Calendar.getInstance();
                    now.setTime(EVDMax);
                    now.set(Calendar.HOUR_OF_DAY, 23);
                    now.set(Calendar.MINUTE, 59);

                    EVDMax = now.getTime();

                }
            }
        } catch (Exception e) {
            // On failure, the method returns whatever EVDMax held at that point, which is null
            // unless the last assignment had already run.
            AppLogger.getInstance().logError("getEVDFromContract", ContractInfo.class, e);
        }

        if(AppLogger.loggingEnabled) AppLogger.getInstance().log("RETURN", 10, "returning "+EVDMax +" ");

        return EVDMax;


    }
    /**
     * Returns null when ContractValidityEndDate is absent or its HexValue is "0". Otherwise it
     * parses the date at midnight in the default zone.
     */
    private static Date getEndDate(final JSONObject contract) {

        Date evd = null;
        long timeDiff = 0;
        try {
            if (contract.has("ContractValidityEndDate") == false || contract.getJSONObject("ContractValidityEndDate").getString("HexValue")
                    .equals("0")) {
                return null;
            }

            String endDate = contract.getJSONObject("ContractValidityEndDate").getString("Value");
            evd = dateFormat.parse(endDate);

            if (contract.has("ContractValidityEndTime")) {

                String endTime = contract.getJSONObject("ContractValidityEndTime").getString("Value");
                // Parsing the HH:mm text yields that time of day as an epoch offset measured in
                // the default zone, and one hour is added before the offset is applied to the
                // date. For example, with a UTC default zone, "08:30" gives 30,600,000 ms, plus
                // 3,600,000 ms makes 09:30.
                timeDiff = timeFormat.parse(endTime).getTime();

                timeDiff += (1000 * 60 * 60);
                evd.setTime(evd.getTime() + timeDiff);
            }

        } catch (Exception e) {
            AppLogger.getInstance().logError("getEndDate", ContractInfo.class, e);
        }

        return evd;
    }

    /**
     * return a TS which 0 if such data does not exist on the card.
     */
    private static long getLastValidationTime(JSONObject contents, int contracPos_) {

        long lastEvent = 0;
        long aux = 0;

        try {
            JSONArray events = contents.getJSONArray("events");
            final Calendar now = Calendar.getInstance();
            Long lastValidationAsTimeStamp = 0l;

            for (int i = 0; i < events.length(); i++) {

                // Note: this are 0 based but they are 1 based on the card side
                if ((events.getJSONObject(i).has("EventContractPointer")) && events.getJSONObject(i).getJSONObject("EventContractPointer").getInt("Value") == contracPos_ + 1) {

                    String eventCode = events.getJSONObject(i).getJSONObject("EventCode").getString("HexValue");

                    // Only events with code 0x01 count as validations.
                    if (Integer.parseInt(eventCode, 16) == 0x01) {

                        if (events.getJSONObject(i).has("EventDateStamp")) {
                            String date = events.getJSONObject(i).getJSONObject("EventDateStamp").getString("Value");
                            // The stamp date parses to midnight, and the hex time stamp adds
                            // minutes since midnight. For example, "1E0" is 480 minutes, which is
                            // 28,800,000 ms and lands at 08:00.
                            lastValidationAsTimeStamp = dateFormat.parse(date).getTime();
                        }

                        if (events.getJSONObject(i).has("EventTimeStamp")) {
                            String minutes = events.getJSONObject(i).getJSONObject("EventTimeStamp").getString("HexValue");

                            Long minutesToMillis = Long.parseLong(minutes, 16) * 60l * 1000l;

                            lastValidationAsTimeStamp = lastValidationAsTimeStamp + minutesToMillis;

                        }

                        // aux carries the largest time seen so far, so the result is the latest
                        // matching event whatever the order of the events array.
                        if (aux > lastValidationAsTimeStamp) {
                            lastValidationAsTimeStamp = aux;
                        }

                        lastEvent = lastValidationAsTimeStamp;

                        aux = lastValidationAsTimeStamp;

                    }
                }
            }

            return lastEvent;

        } catch (Exception e) {
            AppLogger.getInstance().logError("getLastValidationTimestamp", ContractInfo.class, e);
        }

        // A parse error makes the result 0, which callers read as "never validated".
        return 0;
    }

    private static Date getEvd(final JSONObject contract) {

        final Date evdFromNewLimitation = getEvdFromContract(contract);
        return evdFromNewLimitation; 
    }

    /**
     * Mirrors getEndDate for the start fields, including the added hour on the optional start
     * time. It returns null when the start date is absent or its HexValue is "0".
     */
    private static Date startDateOf(final JSONObject contract) {

        Date svd = null;
        long timeDiff = 0;
        try {
            if (contract.has("ContractValidityStartDate") == false || contract.getJSONObject("ContractValidityStartDate").getString("HexValue")
                    .equals("0")) {
                return null;
            }

            String beginDate = contract.getJSONObject("ContractValidityStartDate").getString("Value");
            svd = dateFormat.parse(beginDate);

            if (contract.has("ContractValidityStartTime")) {
                String beginTime = contract.getJSONObject("ContractValidityStartTime").getString("Value");
                timeDiff = timeFormat.parse(beginTime).getTime();

                timeDiff += (1000 * 60 * 60);
                svd.setTime(svd.getTime() + timeDiff);
            }

        } catch (Exception e) {
            AppLogger.getInstance().logError("getPreciseSVD", ContractInfo.class, e);
        }

        return svd;
    }

    /**
     * Whole days to the getEvd date are floored and then increased by one. For example, 36 hours
     * left gives floor(1.5) + 1 = 2, and an end 12 hours past gives floor(-0.5) + 1 = 0. The
     * result is -1 when there is no end date or when the end date is exactly epoch 0.
     */
    private static int remainingDaysOf(final JSONObject contract, final Date now) {
        long evdAsTimeStamp = 0;
        int days = -1;
        try {
            final Date evd = getEvd(contract);

            if (evd != null) {
                evdAsTimeStamp = evd.getTime();
            }

            if (evdAsTimeStamp != 0) {

                final long difference = evdAsTimeStamp - now.getTime();

                final double aux = difference / (1000.0 * 60.0 * 60.0 * 24.0);
                days = ((int) Math.floor(aux)) + 1;
            }
        } catch (Exception e) {

            AppLogger.getInstance().logError("remainingDays", ContractInfo.class, e);
        }

        return days;
    }

    /**
     * Parses the hex CounterVal of ADDED_Counter. The result is 0 when the field is absent or
     * parsing fails.
     */
    public static int remainingTripsOf(final JSONObject contract, final JSONObject contents) {
                int trips = 0;

        try {


            if (contract.has("ADDED_Counter")) {
                trips = Integer.parseInt(contract.getJSONObject("ADDED_Counter").getJSONObject("CounterVal").getString("Value"), 16);
            }

        } catch (Exception e) {
            AppLogger.getInstance().logError("getRemainingTrips", ContractInfo.class, e);
        }

        return trips;
    }


    /**
     * DAYS and HOURS are floored, and any other unit returns raw milliseconds. For example, 90
     * minutes left gives 1 hour, while 30 minutes past gives -1 because floor rounds down.
     */
    private static Long remainingTimeIn(final JSONObject contract, final String unit, final long now) {

        final Long res = dateDifference(getEndDate(contract), now);

        if (res == null) {
            return null;
        }

        switch (unit) {
            case "DAYS":
                return (long) (Math.floor((res.longValue() / (1000.0 * 60.0 * 60.0 * 24.0))));

            case "HOURS":
                return (long) (Math.floor((res.longValue() / (1000.0 * 60.0 * 60.0))));
        }

        return res;
    }

    @Override
    public String getLabel() {

        if (tariffCache == null) {
            String hexadecimal = contractJson.has("ContractTariff") ? contractJson.optJSONObject("ContractTariff").optString("HexValue") : "0";
            tariffCache = tariffNames.getProductDescription(hexadecimal);
        }

        return tariffCache;

    }


    @Override
    public Date getEndDate() {
        return getEvd(contractJson);
    }

    @Override
    public boolean isExpired() {
        return isUsable(contractJson, card.toJson().optJSONObject("cardContents"), clock.currentMillis());
    }

    @Override
    public SubscriptionType getType(){
        return macroTypeOf(contractJson, card.toJson().optJSONObject("cardContents"));
    }

    @Override
    public boolean isRecurring(){
        return notYetStarted(contractJson, clock.currentMillis());
    }

    @Override
    public long getDuration(final DurationUnit unit){

        Long duration = remainingTimeIn(contractJson, unit == Profile.Subscription.DurationUnit.DAYS ? "DAYS" : "HOURS", clock.currentMillis());
        return duration == null ? -1: duration;
    }

   @Override
    public boolean isActive(){
        return isSoonToBeOver(contractJson, card.toJson().optJSONObject("cardContents"), daysThreshold, hoursThreshold, notificationsEnabled, clock.currentMillis());
    }

    @Override
    public String getName(){
        if(nameCache == null) {
            String hexadecimal = contractJson.has("ContractTariff") ? contractJson.optJSONObject("ContractTariff").optString("HexValue") : "0";
            nameCache = tariffNames.getContractName(hexadecimal);
        }
        return nameCache;
    }


    @Override
    public int getCount(){
        if (remainingTripsCache == -1) {
            remainingTripsCache = remainingTripsOf(contractJson, card.toJson().optJSONObject("cardContents"));
        }

        return remainingTripsCache;
    }

    @Override
    public int getMaxCount(){
        return remainingDaysOf(contractJson, clock.now());
    }

    /**
     * Might be null
     */
    @Override
    public Date getStartDate(){
        return startDateOf(contractJson);
    }


    @Override
    public boolean isAvailable(){
        return isOutdated(contractJson,  card.toJson().optJSONObject("cardContents"), clock.currentMillis());
    }

    @Override
    public boolean isCompatibleWith(Response semirawJSON){
        return semirawJSON != null && containsContract(getName(), semirawJSON.toJson().optJSONArray("availableContracts"));
    }

    @Override
    public String toString() {
        return AppLogger.loggingEnabled ? "{" + getName() +"}" : "{redacted}";
    }
}
