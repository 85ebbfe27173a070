/*
 * Decodes the binary records of a transport ticket into a JSON tree of labelled, readable values.
 * Each FieldTable method returns an ordered list of BitField rows, and that list order is the bit
 * order of the record. parseBitRecords turns the bytes into a bit array and hands it to
 * parseRecords, which walks the rows one by one. While walking, parseRecords keeps a stack of
 * BitReader objects built from bitmap rows, and these decide which later rows are present; the bit
 * offset advances only past rows that are present. Each present value is passed on as hex to
 * describeField, which chooses a decoder by the row's type code: a lookup table, a date or time
 * formatter, a composite splitter, or a counter parser that returns JSON text. Labels come from
 * Android string resources through ApplicationHolder, so the application object must be available
 * before any lookup runs.
 */
package app.format;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Stack;

import util.BitUtils;
import app.card.ApplicationHolder;
import util.HexUtils;
import app.nfc.AppLogger;
import telvero.example.gse.keolislecteurv1.R;

import org.json.JSONObject;

/**
 * Decodage et parsing des champs binaires des enregistrements (periodicite, compteurs, codages,
 * tables de champs, parseRecord...).
 */
public class TicketDecoder {

    // ================================================================
    // Decoders de donnees encodees
    // ================================================================

    // Extrait le numero de structure de compteur (bits 1..5) et, si la chaine fait au moins
    // 14 bits, le dernier chargement (8 derniers bits).
    private static Pair<Integer, Integer> parseCounterIds(String bits) {
        // Character 0 is skipped, and characters 1 to 5 form the five-bit structure number. The
        // last eight characters are read only when the string has at least 14 characters. An
        // 8-character input therefore gives a null second value, and the callers then leave that
        // key out. Example: "10011000000101" gives 6 from 00110 and 5 from 00000101. Input shorter
        // than 6 characters makes substring throw, and the callers' catch blocks turn that into a
        // "pb" message.
        String id = bits.substring(1, 6);

        String id2 = null;
        if (bits.length() >=14 ){
            id2 = bits.substring(bits.length()  - 8);
        }
        Integer idValue = Integer.parseInt(id, 2);
        Integer id2Value = (id2 != null) ? Integer.parseInt(id2, 2) : null;
        return new Pair<>(idValue, id2Value);
    }

    public static String decodePeriodJourney(String hexString){
        // The hex is passed through HexUtils.padLeft with width 4, then parseCounterData reads it
        // as a 16-bit layout. Only the inner "Value" object is returned, as JSON text. When
        // parseCounterData fails inside, it stores an empty object, so the result is "{}". A
        // failure at this level is logged and gives the empty string.
        byte[] raw = BitUtils.hexToBytes( HexUtils.padLeft(hexString, 4));
        String result = "";

         try {
            JSONObject parsed = parseCounterData(raw, 8 + 8);
             JSONObject valueObj = parsed.getJSONObject("Value");
             result = valueObj.toString();
        } catch (Exception e) {
             AppLogger.getInstance().error("decodePeriodJourney", TicketDecoder.class, e);
        }
        return result;

    }

    private static JSONObject parseTimeValidity(byte[] input, int lengthBits) {
        JSONObject obj = new JSONObject();
        try {
            // "pb" starts as "unknown" and becomes "none" only once "Value" has been stored. If
            // the try block stops early, the catch replaces "pb" with the exception message.
            obj.put("pb", "unknown");

            boolean[] bits = BitUtils.bytesToBits(input);
            JSONObject value = new JSONObject();
            // An all-zero input means the contract was never used, so only hasBeenUsed=false is
            // stored and no duration is computed. An empty input also counts as all zero.
            if (!isAllZero(bits)) {

                // contrat deja utilise : duree en quarts d'heure
                String binaryString = BitUtils.bitsToBinaryString(BitUtils.normalizeBits(bits));
                // Only the trailing lengthBits characters hold the count of quarter hours, and any
                // leading characters are ignored. If the string is shorter than lengthBits,
                // startIndex goes negative, substring throws, and control reaches the catch.
                int startIndex = binaryString.length() - lengthBits;
                long counter = Long.parseLong(binaryString.substring(startIndex), 2);
                long rawValue = Long.parseLong(binaryString, 2);
                value.put("hasBeenUsed", true);
                value.put("addToRefDate", false);
                // One unit is fifteen minutes, so a count of 4 gives 4 × 15 × 60 = 3600 seconds.
                // The product is computed in long because counter is a long, so the largest 17-bit
                // count still fits.
                value.put("nbSeconds",  counter * 15 *60);

            } else {
                value.put("hasBeenUsed", false);
            }

            obj.put("Value", value);
            obj.put("pb", "none");

        } catch (Exception e) {
            // On failure "Value" becomes an empty string, not an object. decodeTimeValidity's
            // getJSONObject call then throws, and that caller returns the empty string.
            try {
                obj.put("Value", "");
                obj.put("pb", e.getMessage());
            } catch (Exception ignore) {}
        }
        return obj;
    }


    public static String decodeTimeValidity(String hexString){
        // This is the decoder behind type code 77777. After padding to width 6, the value is read
        // as a 17-bit count of quarter hours. Errors are logged under the tag
        // "decodeDataValidityJourney", which is the same tag the journey-count decoder uses.
        byte[] raw = BitUtils.hexToBytes( HexUtils.padLeft(hexString, 6));
        String result = "";

        try {
            JSONObject parsed = parseTimeValidity(raw, 17 );
            JSONObject valueObj = parsed.getJSONObject("Value");
            result = valueObj.toString();
        } catch (Exception e) {

            AppLogger.getInstance().error("decodeDataValidityJourney", TicketDecoder.class, e);

        }
        return result;

    }

    /** Type de transaction (entree, sortie, passage, controle...). */
    public static String describeAccessType(String valueString) {
        // The input is read as hexadecimal, so "A" is 10, which falls to the default branch and
        // comes back unchanged rather than as an unknown label. Only a parse failure gives
        // codage_error. This method decodes the second nibble of type 31415 in describeField.
        try {
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.entry);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.exit);
                case 3:
                    return ApplicationHolder.getApplication().getString(R.string.passage);
                case 4:
                    return ApplicationHolder.getApplication().getString(R.string.checkpointInspection);
                case 5:
                    return ApplicationHolder.getApplication().getString(R.string.autonomous);
                case 6:
                    return ApplicationHolder.getApplication().getString(R.string.interchange);
                case 7:
                    return ApplicationHolder.getApplication().getString(R.string.validation);
                case 8:
                    return ApplicationHolder.getApplication().getString(R.string.presenceDetected);
                default:
                    return valueString;
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }


    public static String describeTransportType(String valueString) {
        // Codes 0 to 0xF each map to a label. A larger parsed value gives the inconnu text, and
        // input that cannot be parsed gives codage_error. For 4-bit fields, such as the first
        // nibble of type 31415, every possible value reaches a named case.
        try {
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0x0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 0x1:
                    return ApplicationHolder.getApplication().getString(R.string.busUrbain);
                case 0x2:
                    return ApplicationHolder.getApplication().getString(R.string.busInterurbain);
                case 0x3:
                    return ApplicationHolder.getApplication().getString(R.string.metro);
                case 0x4:
                    return ApplicationHolder.getApplication().getString(R.string.tramway);
                case 0x5:
                    return ApplicationHolder.getApplication().getString(R.string.train);
                case 0x6:
                    return ApplicationHolder.getApplication().getString(R.string.ferry);
                case 0x7:
                    return ApplicationHolder.getApplication().getString(R.string.toll);
                case 0x8:
                    return ApplicationHolder.getApplication().getString(R.string.parking);
                case 0x9:
                    return ApplicationHolder.getApplication().getString(R.string.taxi);
                case 0xa:
                    return ApplicationHolder.getApplication().getString(R.string.tunnel);
                case 0xb:
                    return ApplicationHolder.getApplication().getString(R.string.refilling);
                case 0xc:
                    return ApplicationHolder.getApplication().getString(R.string.breakdown);
                case 0xd:
                    return ApplicationHolder.getApplication().getString(R.string.repair);
                case 0xe:
                    return ApplicationHolder.getApplication().getString(R.string.highSpeedTrain);
                case 0xf:
                    return ApplicationHolder.getApplication().getString(R.string.other);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** 0 = No, 1 = Yes. */
    public static String describeYesNoType(String valueString) {
        try {
            // Used for one-bit flags under type 101010. Only "0" and "1" have labels; any other
            // parsed value gives inconnu, and input that cannot be parsed gives codage_error.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.type_no);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.type_yes);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    // ================================================================
    // Parsing recursif generique des data fields binaires
    // ================================================================

    /** All bits are zero. */
    private static boolean isAllZero(boolean[] bits) {
        // The loop stops at the first set bit. An empty array finds none and returns true.
        for (boolean b : bits) if (b) return false;
        return true;
    }

    /**
     * Lit recursivement les data fields d'un buffer de bits.
     *
     * @param data       donnees brutes a parser
     * @param fields     champs a parser depuis data
     * @param pos        index du champ courant dans fields
     * @param pad        offset courant en bits dans data
     * @param root       resultat (construit incrementalement)
     * @param stack      pile des lecteurs de bitmap
     * @param repetition nombre de champs restant a sauter
     * @return root final
     */
    public static JSONObject parseRecords(boolean[] data,
                                         ArrayList<BitField> fields,
                                         int pos,
                                          int pad,
                                          JSONObject root,
                                         Stack<BitReader> stack,
                                          int repetition) {

        // The recursion ends once every row has been visited. root is the object that was passed
        // in, filled in place and returned, so the caller's reference already holds the result.
        // Each row adds one stack frame, so the depth of recursion grows with the length of the
        // table.
        if (pos == fields.size()) {
            return root;
        }

        // In the row t, signed marks a bitmap row that governs the rows after it, and touched
        // marks a bitmap whose bits are read as a count. bits is the row's width in the data. slot
        // is the number of positions a count is expanded to.
        BitField t = fields.get(pos);

        // des champs restent a sauter
        if (repetition > 0) {

            // While rows are being skipped, no bits are consumed and pad does not move. A skipped
            // bitmap adds the rows it would have governed to the count, minus one for itself: slot
            // rows for a count bitmap, bits rows otherwise. Example: repetition 2 reaching a
            // skipped 3-bit bitmap becomes 2 + 3 - 1 = 4, so that bitmap's three children are
            // skipped as well.
            if (t.signed) {
                if (t.touched) {
                    boolean[] subData = Arrays.copyOfRange(data, pad, pad + t.bits);
                    return parseRecords(data, fields, pos + 1, pad, root, stack, repetition + t.slot - 1);
                } else {
                    return parseRecords(data, fields, pos + 1, pad, root, stack, repetition + t.bits - 1);
                }

            } else {
                // A skipped plain row uses up one unit of the skip count and nothing else.
                return parseRecords(data, fields, pos + 1, pad, root, stack, repetition - 1);
            }

        } else {

            // est ce que l'on peut lire le champ ? par defaut on peut lire le champ
            boolean read;
            // Only the top reader is consulted. If its readNext result is not 1, a second readNext
            // call decides: 0 means the row is absent, and any other value leads to a third call
            // and the row is read. An empty or null stack always reads. Depending on the path,
            // readNext is called one, two or three times, so keep that call count when editing
            // this test.
            if (stack != null && stack.size() != 0 && stack.peek().readNext() != 1) {
                if (stack.peek().readNext() == 0) {
                    read = false;
                } else {
                    stack.peek().readNext();
                    read = true;
                }
            } else {
                read = true;
            }

            if (read) {

                if (t.signed) {

                    // A present bitmap consumes its own t.bits from data starting at pad. Those
                    // bits become the mask that a new BitReader walks for the rows that follow.
                    boolean[] subData = Arrays.copyOfRange(data, pad, pad + t.bits);

                    String subBit = BitUtils.bitsToBinaryString(subData);

                    if (t.touched ) {
                        // bitmap donnee par un nombre : les nb derniers bits sont a 1
                        boolean[] subBit2 = new boolean[t.slot];

                        // The count is the binary value of the row, and the expanded mask sets the
                        // last nb of the slot positions. Example: slot 4 with row bits "10" gives
                        // nb 2 and the mask false, false, true, true. A count equal to or larger
                        // than slot sets every position, and a count of 0 sets none.
                        int nb = Integer.parseInt(subBit, 2);
                        for (int i = t.slot - 1; i >= 0; i--) {

                            if (i >= t.slot - nb) {
                                subBit2[i] = true;
                            } else {
                                subBit2[i] = false;
                            }
                        }
                        subData = subBit2;
                        subBit= BitUtils.bitsToBinaryString(subData);

                        // If the top reader's index has already reached 0, it is popped before the
                        // new one is pushed, so a finished reader is not left beneath the new one.
                        // This branch uses stack without a null check, so a bitmap row needs a
                        // non-null stack.
                        if (stack.size() != 0 && stack.peek().index == 0) {
                            BitReader nullr = stack.pop();
                        }
                        // The new reader starts at index slot - 1. Each plain or absent row
                        // handled while this reader is on top decrements that index.
                        BitReader r = new BitReader(subData, t.slot - 1);
                        stack.push(r);

                        //  builds a new reader that will count down the bits to decide if next fields are going to be read
                    } else {

                        if (stack.size() != 0 && stack.peek().index == 0) {
                            BitReader nullr = stack.pop();
                        }

                        // A plain bitmap builds its reader over the raw bits that were read,
                        // starting at index bits - 1. Example: the 2-bit bitmap "01" gives a
                        // reader over false, true with index 1.
                        BitReader r = new BitReader(subData, t.bits - 1);
                        stack.push(r);
                    }
                    // After a bitmap, pad moves past its bits and the skip count goes back to 0.
                    return parseRecords(data, fields, pos + 1, pad + t.bits, root, stack, 0);

                } else {

                    try {
                        // Arrays.copyOfRange pads with false when pad + t.bits runs past the end
                        // of data, so a short buffer gives trailing zero bits. A start position
                        // beyond the end throws; the row is then logged and left out of root.
                        boolean[] subData = Arrays.copyOfRange(data, pad, pad + t.bits);

                        // A zero-width row, such as ContractData, stores nothing in root. It still
                        // passes through the reader bookkeeping below.
                        if (subData.length != 0) {

                            String subBit = BitUtils.bitsToBinaryString(subData);

                            // The value is passed on as hex text, which every describe method
                            // parses with radix 16.
                            subBit = BitUtils.binaryToHex(subBit);

                            String smallOb = FieldTypeNames.typeName(t.typeCode);
                            // describeFieldValue runs twice for each row, once for vv and once
                            // inside the resolveLabel call. Each lookup or parse in a decoder
                            // therefore happens twice per row.
                            String vv = describeFieldValue(subBit, t);
                            String currentLabel = LabelResolver.resolveLabel( describeFieldValue(subBit, t), t.name, subBit, "label", "fr", ApplicationHolder.getApplication());

                            // The entry combines the hex value, the type name, the decoded text,
                            // the resolved label and the width through BitUtils.buildFieldEntry.
                            // root is keyed by row name, and JSONObject.put replaces an existing
                            // key, so a name that appears twice in a table keeps only the last
                            // value.
                            Object subTreeObj = BitUtils.buildFieldEntry(subBit, smallOb, vv, currentLabel, t.bits);

                            root.put(t.name, subTreeObj);
                        }
                    } catch (Exception e) {
                        // A failure while decoding one row is logged and the walk continues. One
                        // bad row does not stop the rest of the record from being parsed.
                        AppLogger.getInstance().error("parseRecord",TicketDecoder.class, e);
                    }

                    // Drop completed readers
                    if (stack.size() != 0 && stack.peek().index == 0) {
                        BitReader nullr = stack.pop();
                    }
                    // After a finished reader has been popped, the reader now on top is
                    // decremented. A plain row read just after a child bitmap ends therefore
                    // counts against the parent.
                    if (stack.size() > 0) {
                        stack.peek().index--;
                    }
                    // pad advances by t.bits even when the copy or decode failed, so later rows
                    // stay aligned with the layout.
                    return parseRecords(data, fields, pos + 1, pad + t.bits, root, stack, 0);
                }
            } else {

                // si on ne peut pas lire le champ c'est qu'il n'est pas present on le skippe

                // Drop completed readers
                if (stack.size() != 0 && stack.peek().index == 0) {
                    BitReader nullr = stack.pop();
                }
                // An absent row goes through the same pop-and-decrement bookkeeping as a row that
                // was read, so readers count positions whether or not data is present.
                if (stack.size() > 0) {
                    stack.peek().index--;
                }
                // An absent bitmap sets the skip count to t.bits, and this holds for count bitmaps
                // too. The rows it would have governed are then passed over without consuming
                // bits.
                if (t.signed == true) {
                    return parseRecords(data, fields, pos + 1, pad, root, stack, t.bits);
                } else {
                    // An absent plain row consumes no bits, so pad is unchanged for the next row.
                    return parseRecords(data, fields, pos + 1, pad, root, stack, 0);
                }
            }
        }
    }

    public static JSONObject parseBitRecords(byte[] data, ArrayList<BitField> dataFields){
        // The seed stack holds one reader over a single true bit at index 0, so the first rows are
        // tested against a reader rather than an empty stack. Bytes become a flat bit array, and
        // the walk starts at row 0, bit 0, with no rows to skip; the filled root is returned.
        boolean[] stack = new boolean[1];
        stack[0] = true;
        Stack<BitReader> readerStack = new Stack<>();
        BitReader r = new BitReader(stack, 0);
        readerStack.push(r);
        boolean [] d = BitUtils.bytesToBits(data);
        JSONObject root = new JSONObject();
        JSONObject parsedData = parseRecords(d, dataFields, 0, 0, root, readerStack, 0);
        return parsedData;
    }


    // ================================================================
    // Tables de correspondance (codes hex / numeriques -> libelles)
    // ================================================================

    private static String describeField(String value, int type, int bits) {
        // The switch selects a decoder by the row's type code. Codes with no case, such as 44444
        // and 88888 used in the tables, return the inconnu text. Codes 0 and 12357 return the hex
        // unchanged. The composite codes 111, 222, 333, 444, 555, 31415 and 97220 split the value
        // into fixed-width parts and decode each part with its own code, which brings the call
        // back into this method.
        switch (type) {
            case 0:
                return value;
            case 12357:
                return value;
            case 111:
                // Type 111 expects 48 bits, split into three raw 16-bit codes. The result reads
                // "origine:…; via:…; destination:…; " with a trailing separator.
                return describeBitfields(
                        new String[]{"origine", "via", "destination"},
                        new int[]{12357, 12357, 12357},
                        new int[]{16, 16, 16},
                        value);
            case 222:
                return describeBitfields(
                        new String[]{"origine", "destination" },
                        new int[]{12357, 12357, },
                        new int[]{16, 16},
                        value);
            case 333:
                return describeBitfields(
                        new String[]{"zone1","zone2" },
                        new int[]{12357, 12357, },
                        new int[]{8, 8},
                        value);
            // Type 444 takes 38 bits: a 14-bit date decoded by 974, then a 16-bit raw value and an
            // 8-bit raw value.
            case 444:
                return describeBitfields(
                        new String[]{"date de vente","equipement de vente","exploitant" },
                        new int[]{974, 12357, 12357, },
                        new int[]{14, 16, 8},
                        value);
            case 555:
                // Type 555 takes 28 bits: 11 bits of payment method, 16 bits of amount in
                // hundredths, and a one-bit yes/no flag.
                return describeBitfields(
                        new String[]{ "moyen de paiement","prix","justificatif remis" },
                        new int[]{ 35383773,  81680085, 101010, },
                        new int[]{ 11, 16, 1},
                        value);

            case 973:
                // Code 973 formats minutes after midnight, and code 974 formats a day count from
                // the fixed base used by formatDate.
                return formatMinutes(value);
            case 974:
                return formatDate(value);
            case 31415:
                // Type 31415 takes 8 bits. The high nibble is the transport type and the low
                // nibble is the access type. Example: binary 00010101 gives Type Transport from
                // 0001, which is code 1, and Type Transaction from 0101, which is code 5.
                return describeBitfields(
                        new String[]{"Type Transport", "Type Transaction" },
                        new int[]{27182, 16180 },
                        new int[]{4, 4},
                        value);
            case 777:
                // Only type 777 makes use of the width argument. Its parse follows the row's own
                // width, which is 20 or 22 in the tables.
                return decodeDataPeriodicity(value, bits);
            case 888:
                // The counter decoders, 888, 99999, 77777 and 111111, each return the JSON text of
                // their Value object. On failure they return the empty string or "{}".
                return decodeDataSold(value);

            case 99999:
                return decodeDataValidityJourney(value);

            case 77777:
                return decodeTimeValidity(value);

            case 972:
                return describeOperatorRole(value);
            case 971:
                return describeProviderRole(value);

            case 97220:
                // Type 97220 splits 16 bits into three parts. The first 4 bits go through
                // describeOperatorRole; the next 8 bits and the last 4 bits are kept raw.
                return describeBitfields(
                        new String[]{
                                "exploitant",
                                "type",
                                "priorite",
                        },
                        new int[]{972, 12357, 12357},
                        new int[]{4, 8, 4},
                        value);
            case 111111:
                return decodePeriodJourney(value);
            case 101010:
                return describeYesNoType(value);
            case 35383773:
                return describePaymentMethod(value);
            case 81680085:
                return describeAmount(value);
            case 6666:
                return describeStatus(value);
            case 11111:
                return describeCustomerType(value);
            case 2222:
                return describeUrbanPresta(value);
            case 3333:
                return describeTariffType(value);
            case 1111:
                return describeComfortLevel(value);
            case 4444:
                return describeVehicleType(value);
            case 22222:
                return describePassengerType(value);
            case 27182:
                return describeTransportType(value);
            case 5555:
                return describeClass(value);
            case 16180:
                return describeAccessType(value);
            case 33333:
                return describeSeverity(value);
            case 7777:
                return describeRouteDirection(value);
            default:
                return ApplicationHolder.getApplication().getString(R.string.inconnu);
        }
    }

    /**
     * The decoded text depends on typeCode; type 777, read from its leading bits, also takes the
     * field's width.
     */
    public static String describeFieldValue(String value, BitField field){
        return describeField(value, field.typeCode, field.bits);
    }



    public static String describeAmount(String valueString) {
        try {
            int type = Integer.parseInt(valueString, 16);
            // The hex value is read as hundredths. "4B0" (1200) prints as "12.0" and "4E2" (1250)
            // prints as "12.5", following Java's usual double-to-string form.
            return (type/100.0) + "";
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** Type de carte (anonyme, identifiee, personnalisee, specifique). */
    public static String describeCustomerType(String valueString) {
        try {
            // Codes 0 to 3 map to card types. Any other parsed value leaves the switch and comes
            // back as the raw string.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0x00:
                    return ApplicationHolder.getApplication().getString(R.string.anonymous);

                case 0x01:
                    return ApplicationHolder.getApplication().getString(R.string.identified);

                case 0x02:
                    return ApplicationHolder.getApplication().getString(R.string.personalised);

                case 0x03:
                    return ApplicationHolder.getApplication().getString(R.string.providerSpecific);
            }
            return valueString;

        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** Role de l'exploitant (multimodal, transporteur, aiguilleur). */
    public static String describeOperatorRole(String valueString) {

        // The string is parsed before any check, and there is no try block, so non-hex input
        // throws NumberFormatException to the caller. The "0" test compares text: "00" parses to 0
        // but fails that test, falls outside 1 to 20, and ends as inconnu. "14" is 20 and gives
        // transporteur, while "15" is 21, misses the range and matches the third check.
        int numericCSN = Integer.parseInt(valueString, 16);
        if (valueString.equals("0"))
            return ApplicationHolder.getApplication().getString(R.string.multimodal);

        if (numericCSN >= 1 && numericCSN <= 20)
            return ApplicationHolder.getApplication().getString(R.string.transporteur);

        if (valueString.equals("15"))
            return ApplicationHolder.getApplication().getString(R.string.aiguilleur);

        return ApplicationHolder.getApplication().getString(R.string.inconnu);

    }

    /** Role du fournisseur, meme codage que le role d'exploitant. */
    public static String describeProviderRole(String valueString) {
        // Follows every rule of describeOperatorRole, including the exception thrown for non-hex
        // input.
        return describeOperatorRole(valueString);
    }

    /** Type de tarif applique. */
    public static String describeTariffType(String valueString) {
        try {
            // Unlike most lookups in this class, a parse failure here returns inconnu rather than
            // codage_error.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0x00:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 0x01:
                    return ApplicationHolder.getApplication().getString(R.string.priseEnChargeTotale);
                case 0x02:
                    return ApplicationHolder.getApplication().getString(R.string.pourcentage);
                case 0x03:
                    return ApplicationHolder.getApplication().getString(R.string.montantMensuel);
                case 0x04:
                    return ApplicationHolder.getApplication().getString(R.string.montantMensuelAbo);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.inconnu);
        }
    }

    /** Type de vehicule autorise. */
    public static String describeVehicleType(String valueString) {
        try {
            // Codes 0 to 5 share their labels with describeTransportType. Codes 6 and 7 map to
            // different labels, so the two tables cannot be swapped for each other.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0x0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 0x1:
                    return ApplicationHolder.getApplication().getString(R.string.busUrbain);
                case 0x2:
                    return ApplicationHolder.getApplication().getString(R.string.busInterurbain);
                case 0x3:
                    return ApplicationHolder.getApplication().getString(R.string.metro);
                case 0x4:
                    return ApplicationHolder.getApplication().getString(R.string.tramway);
                case 0x5:
                    return ApplicationHolder.getApplication().getString(R.string.train);
                case 0x6:
                    return ApplicationHolder.getApplication().getString(R.string.highSpeedTrain);
                case 0x7:
                    return ApplicationHolder.getApplication().getString(R.string.busTrain);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    public static String describeStatus(String valueString) {
        try {
            // The known codes are scattered: 0 to 7, 0xD to 0x15, 0x21, 0x3F, 0x58, 0x7D to 0x7F,
            // and 0xFF. Any other value comes back as the raw hex string. Under type 6666 the rows
            // are 8 bits wide, so the value always stays between 0 and 0xFF.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {

                case 0x0:
                    return ApplicationHolder.getApplication().getString(R.string.never_validated);
                case 0x1:
                    return ApplicationHolder.getApplication().getString(R.string.used_once);
                case 0x2:
                    return ApplicationHolder.getApplication().getString(R.string.validated);
                case 0x3:
                    return ApplicationHolder.getApplication().getString(R.string.renewment_notification_sent);
                case 0x4:
                    return ApplicationHolder.getApplication().getString(R.string.punched);
                case 0x5:
                    return ApplicationHolder.getApplication().getString(R.string.cancelled);
                case 0x6:
                    return ApplicationHolder.getApplication().getString(R.string.interrupted);
                case 0x7:
                    return ApplicationHolder.getApplication().getString(R.string.status_ok);

                case 0xD:
                    return ApplicationHolder.getApplication().getString(R.string.not_available_for_validation);
                case 0xE:
                    return ApplicationHolder.getApplication().getString(R.string.free_entry);
                case 0xF:
                    return ApplicationHolder.getApplication().getString(R.string.active);

                case 0x10:
                    return ApplicationHolder.getApplication().getString(R.string.pre_allocated);

                case 0x11:
                    return ApplicationHolder.getApplication().getString(R.string.completed_and_and_be_removed);

                case 0x12:
                    return ApplicationHolder.getApplication().getString(R.string.completed_and_and_cant_be_removed);

                case 0x13:
                    return ApplicationHolder.getApplication().getString(R.string.blocked);
                case 0x14:
                    return ApplicationHolder.getApplication().getString(R.string.data_group_encrypted_flag);
                case 0x15:
                    return ApplicationHolder.getApplication().getString(R.string.data_group_anonymous_flag);
                case 0x21:
                    return ApplicationHolder.getApplication().getString(R.string.pending);
                case 0x3F:
                    return ApplicationHolder.getApplication().getString(R.string.suspended);
                case 0x58:
                    return ApplicationHolder.getApplication().getString(R.string.disabled);
                case 0x7D:
                    return ApplicationHolder.getApplication().getString(R.string.suspended_contract);
                case 0x7E:
                    return ApplicationHolder.getApplication().getString(R.string.invalid);
                case 0x7F:
                    return ApplicationHolder.getApplication().getString(R.string.invalid_and_reimbursed);
                case 0xFF:
                    return ApplicationHolder.getApplication().getString(R.string.deletable);
                default:
                    return  valueString;
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** Classe de vehicule autorisee (premiere, standard, premium). */
    public static String describeComfortLevel(String valueString) {
        try {
            // The default label sits first in the switch, but Java matches case labels in any
            // order. Values 0 to 3 still reach their own labels, and only other values come back
            // raw.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                default:
                    return valueString;
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.first);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.standard);
                case 3:
                    return ApplicationHolder.getApplication().getString(R.string.premium);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** Prestation urbaine (origine, destination, les deux). */
    public static String describeUrbanPresta(String valueString) {
        try {
            // Codes 0 to 3 have labels. Other parsed values give inconnu, and input that cannot be
            // parsed gives codage_error.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.urbanPrestaOrigin);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.urbanPrestaDesti);
                case 3:
                    return ApplicationHolder.getApplication().getString(R.string.urbanPrestaBoth);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** Periodicite (Type 777) : 14b date ou identifiants de compteur, puis solde. */

    public static String decodeDataPeriodicity(String hexString, int lengthBits) {
        // The type 777 decoder: the hex is padded to width 6 and parsed with the caller's width.
        // If parsePeriodicity fails inside, it leaves an empty Value object, so the result is
        // "{}". A failure at this level gives the empty string.
        byte[] raw = BitUtils.hexToBytes( HexUtils.padLeft(hexString, 6));
        String result = "";
        try {
            JSONObject parsed = parsePeriodicity(raw, lengthBits);
            JSONObject valueObj = parsed.getJSONObject("Value");
            result = valueObj.toString();
        } catch (Exception e) {
            AppLogger.getInstance().error("decodeDataPeriodicity", TicketDecoder.class, e);
        }
        return result;
    }

    /** Titre a decompte (Type 888) : solde ou identifiants de compteur, puis debit. */
    public static String decodeDataSold(String hexString) {
        // Padded to width 4, then read with a fixed 13-bit layout. The result is the text of the
        // Value object from parseSoldData.
        byte[] raw = BitUtils.hexToBytes( HexUtils.padLeft(hexString, 4));
        String result = "";
        try {
            JSONObject parsed = parseSoldData(raw, 13);
            JSONObject valueObj = parsed.getJSONObject("Value");
            result = valueObj.toString();
        } catch (Exception e) {
            AppLogger.getInstance().error("decodeDataSold", TicketDecoder.class, e);
        }
        return result;
    }

    /** Nombre de voyages autorises (Type 99999). */
    public static String decodeDataValidityJourney(String hexString) {
        // Padded to width 4, then read with a 16-bit layout for type 99999.
        byte[] raw = BitUtils.hexToBytes( HexUtils.padLeft(hexString, 4));
        String result = "";
        try {
            JSONObject parsed = parseValidityJourneys(raw, 16);
            JSONObject valueObj = parsed.getJSONObject("Value");
            result = valueObj.toString();
        } catch (Exception e) {
            AppLogger.getInstance().error("decodeDataValidityJourney", TicketDecoder.class, e);
        }
        return result;
    }


    private static JSONObject parsePeriodicity(byte[] input, int lengthBits) {
        JSONObject obj = new JSONObject();
        try {

            // The bytes go to hex and then to binary. String.format right-aligns the binary in
            // lengthBits characters, and replace turns the padding spaces into zeros. A longer
            // binary string is not cut, so bit positions are counted from the start of whatever
            // hexToBinary returns.
            String binaryString = BitUtils.bytesToHex(input);
            JSONObject value = new JSONObject();

            String hexPart = String.format("%"+lengthBits+"s", BitUtils.hexToBinary(binaryString)).replace(" ", "0");
            int size = hexPart.length();

            // A leading 0 selects the date layout and records Proprietary as true. A leading 1
            // selects the counter-identifier layout.
            boolean proprietary = hexPart.startsWith("0");

            Integer counterStructureNumber = null;
            Integer counterLastLoad = null;
            Integer sold = null;
            String dateStr = null;

            if (proprietary) {
                // EndDate : date sur les 14 premiers bits
                int offset = Integer.parseInt(hexPart.substring(0, 14), 2);

                // 1997/01/01
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
                // The first 14 bits are a day count added to the parsed base date, using the
                // default time zone. Because the leading bit is 0 in this branch, the count is at
                // most 8191. Example: an offset of 31 moves the base date forward by 31 days.
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(sdf.parse("01/01/1997"));
                cal.add(java.util.Calendar.DAY_OF_MONTH, offset);
                dateStr = sdf.format(cal.getTime());


            } else {

                // CounterStructureNumber + CounterLastLoad
                Pair<Integer, Integer> counterIds = parseCounterIds(hexPart.substring(0, 14));
                // The identifiers come from the first 14 bits, so both values are present: the
                // structure number from bits 1 to 5 and the last load from bits 6 to 13.
                counterStructureNumber = counterIds.first;
                counterLastLoad = counterIds.second;
            }

            // Sold
            sold = Integer.parseInt(hexPart.substring(14), 2);

            // Sold is every bit from position 14 onward, in both layouts. For a binary string
            // exactly 20 characters long that is 6 bits, and for 22 characters it is 8 bits. Keys
            // are added only when their values are set, so the date layout has no counter keys,
            // and the counter layout has no EndDate.
            if (dateStr != null) value.put("EndDate", dateStr);
            if (sold != null) value.put("Sold", sold);
            if (counterStructureNumber != null) value.put("CounterStructureNumber", counterStructureNumber);
            if (counterLastLoad != null) value.put("CounterLastLoad", counterLastLoad);
            value.put("Proprietary", proprietary);

            // "pb" moves from "unknown" to "none" only after Value has been stored. On failure,
            // Value is an empty object and "pb" holds the exception message.
            obj.put("pb", "unknown");
            obj.put("Value", value);
            obj.put("pb", "none");

        } catch (Exception e) {
            try {
                obj.put("Value", new JSONObject());
                obj.put("pb", e.getMessage());
            } catch (Exception ignore) {}
        }
        return obj;
    }

    private static JSONObject parseSoldData(byte[] input, int lengthBits) {
        JSONObject obj = new JSONObject();
        try {

            String binaryString = BitUtils.bytesToHex(input);
            JSONObject value = new JSONObject();

            String hexPart = String.format("%"+lengthBits+"s", BitUtils.hexToBinary(binaryString)).replace(" ", "0");
            int size = hexPart.length();

            // With a leading 0, the first 8 bits are the balance. With a leading 1, the same 8
            // bits give a structure number from bits 1 to 5. Because this string is shorter than
            // 14 characters, that layout has no last-load value.
            boolean proprietary = hexPart.startsWith("0");

            Integer counterStructureNumber = null;
            Integer counterLastLoad = null;
            Integer sold = null;

            if (proprietary) {

                // solde sur les 8 premiers bits
                sold = Integer.parseInt(hexPart.substring(0, 8), 2);

            } else {

                // CounterStructureNumber + CounterLastLoad
                Pair<Integer, Integer> counterIds = parseCounterIds(hexPart.substring(0, 8));
                counterStructureNumber = counterIds.first;
                counterLastLoad = counterIds.second;

            }

            // Debit

            Integer debit = Integer.parseInt(hexPart.substring(8, 8+5), 2);

            // In both layouts the debit comes from bits 8 to 12, which is 5 bits. Example:
            // 0000010100011 gives Sold 5, Debit 3 and Proprietary true. A binary string shorter
            // than 13 characters makes substring throw, which fills "pb".
            if (sold != null) value.put("Sold", sold);
            if (debit != null) value.put("Debit", debit);
            if (counterStructureNumber != null) value.put("CounterStructureNumber", counterStructureNumber);
            if (counterLastLoad != null) value.put("CounterLastLoad", counterLastLoad);
            value.put("Proprietary", proprietary);

            obj.put("pb", "unknown");
            obj.put("Value", value);
            obj.put("pb", "none");

        } catch (Exception e) {
            try {
                obj.put("Value", new JSONObject());
                obj.put("pb", e.getMessage());
            } catch (Exception ignore) {}
        }
        return obj;
    }

    private static JSONObject parseValidityJourneys(byte[] input, int lengthBits) {
        JSONObject obj = new JSONObject();
        try {

            String binaryString = BitUtils.bytesToHex(input);
            JSONObject value = new JSONObject();

            String hexPart = String.format("%"+lengthBits+"s", BitUtils.hexToBinary(binaryString)).replace(" ", "0");
            int size = hexPart.length();

            // With a leading 0, the whole string is the count; for exactly 16 bits its largest
            // value is 32767. With a leading 1, bits 1 to 5 and the last 8 bits become the counter
            // identifiers.
            boolean proprietary = hexPart.startsWith("0");

            Integer counterStructureNumber = null;
            Integer counterLastLoad = null;
            Integer sold = null;

            if (proprietary) {

                // solde sur toute la chaine
                sold = Integer.parseInt(hexPart, 2);


            } else {

                // CounterStructureNumber + CounterLastLoad

                Pair<Integer, Integer> counterIds = parseCounterIds(hexPart);
                counterStructureNumber = counterIds.first;
                counterLastLoad = counterIds.second;

            }

            if (sold != null) value.put("Sold", sold);
            if (counterStructureNumber != null) value.put("CounterStructureNumber", counterStructureNumber);
            if (counterLastLoad != null) value.put("CounterLastLoad", counterLastLoad);
            value.put("Proprietary", proprietary);


            obj.put("pb", "unknown");
            obj.put("Value", value);
            obj.put("pb", "none");

        } catch (Exception e) {
            try {
                obj.put("Value", new JSONObject());
                obj.put("pb", e.getMessage());
            } catch (Exception ignore) {}
        }
        return obj;
    }


    private static JSONObject parseCounterData(byte[] input, int lengthBits) {
        JSONObject obj = new JSONObject();
        try {

            String binaryString = BitUtils.bytesToHex(input);
            JSONObject value = new JSONObject();

            String hexPart = String.format("%"+lengthBits+"s", BitUtils.hexToBinary(binaryString)).replace(" ", "0");
            int size = hexPart.length();

            // Follows the same layout rules as parseValidityJourneys. It serves type 111111
            // through decodePeriodJourney, with a width of 16 bits.
            boolean proprietary = hexPart.startsWith("0");

            Integer counterStructureNumber = null;
            Integer counterLastLoad = null;
            Integer sold = null;

            if (proprietary) {

                // solde sur toute la chaine
                sold = Integer.parseInt(hexPart, 2);


            } else {

                // CounterStructureNumber + CounterLastLoad

                Pair<Integer, Integer> counterIds = parseCounterIds(hexPart);
                counterStructureNumber = counterIds.first;
                counterLastLoad = counterIds.second;

            }

            if (sold != null) value.put("Sold", sold);
            if (counterStructureNumber != null) value.put("CounterStructureNumber", counterStructureNumber);
            if (counterLastLoad != null) value.put("CounterLastLoad", counterLastLoad);
            value.put("Proprietary", proprietary);


            obj.put("pb", "unknown");
            obj.put("Value", value);
            obj.put("pb", "none");

        } catch (Exception e) {
            try {
                obj.put("Value", new JSONObject());
                obj.put("pb", e.getMessage());
            } catch (Exception ignore) {}
        }
        return obj;
    }


    /** Type de passager. */
    public static String describePassengerType(String valueString) {
        try {
            // Codes 0 to 19 map to passenger profile labels. Higher values come back as the raw
            // hex string.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.adult);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.child);
                case 3:
                    return ApplicationHolder.getApplication().getString(R.string.student);
                case 4:
                    return ApplicationHolder.getApplication().getString(R.string.oldAgePensioner);
                case 5:
                    return ApplicationHolder.getApplication().getString(R.string.disabledNotfurtherspecified);
                case 6:
                    return ApplicationHolder.getApplication().getString(R.string.disabledVisuallyImpaired);
                case 7:
                    return ApplicationHolder.getApplication().getString(R.string.disabledHearingImpaired);
                case 8:
                    return ApplicationHolder.getApplication().getString(R.string.unemployed);
                case 9:
                    return ApplicationHolder.getApplication().getString(R.string.staff);
                case 10:
                    return ApplicationHolder.getApplication().getString(R.string.military);
                case 11:
                    return ApplicationHolder.getApplication().getString(R.string.resident);
                case 12:
                    return ApplicationHolder.getApplication().getString(R.string.industrialOwnedHaulage);
                case 13:
                    return ApplicationHolder.getApplication().getString(R.string.busTransportCompany);
                case 14:
                    return ApplicationHolder.getApplication().getString(R.string.farDistanceTransport);
                case 15:
                    return ApplicationHolder.getApplication().getString(R.string.localTransport);
                case 16:
                    return ApplicationHolder.getApplication().getString(R.string.commuter);
                case 17:
                    return ApplicationHolder.getApplication().getString(R.string.animal);
                case 18:
                    return ApplicationHolder.getApplication().getString(R.string.object);
                case 19:
                    return ApplicationHolder.getApplication().getString(R.string.schoolar);

                default:
                    return valueString;
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }



    }

    /**
     * Formate une heure exprimee en minutes depuis minuit en "HH:mm".
     */
    public static String formatMinutes(String hexString) {
        try {
            // minutes depuis minuit -> "HH:mm"
            int value = Integer.parseInt(hexString, 16);
            // The hex value counts minutes after midnight; it is split into hours and minutes,
            // each padded to two digits. Example: "23A" is 570 minutes and gives 09:30. Values of
            // 1440 or more are not wrapped, so the 11-bit maximum of 2047 prints as 34:07.
            int hours = (int) Math.floor(value / 60.0);
            int minutes = value % 60;
            String h = (hours < 10) ? "0" + hours : hours + "";
            String m = (minutes < 10) ? "0" + minutes : minutes + "";
            return h + ":" + m;
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /**
     * Decode une valeur composee de plusieurs sous-champs binaires consecutifs.
     *
     * @param gateIndexes   libelles des sous-champs
     * @param typeCode      type de chaque sous-champ
     * @param bitFieldsSize nombre de bits par sous-champ
     * @param hexString     chaine hex de la valeur entiere
     */
    public static String describeBitfields(String[] gateIndexes,
                                            int[] typeCode,
                                            int[] bitFieldsSize,
                                            String hexString) {
        // The three arrays must have the same length; otherwise the literal "error" is returned.
        // The label array's length decides how many parts are read.
        String binary = BitUtils.hexToBinary(hexString);
        int bits = binary.length();
        if (gateIndexes.length != typeCode.length ||
                gateIndexes.length != bitFieldsSize.length) {

            return "error";
        }

        int expLength = 0;
        for (int i = 0; i < bitFieldsSize.length; i++)
            expLength += bitFieldsSize[i];

        // The binary is padded on the left with zeros up to the sum of the widths, which is 48 for
        // type 111. A longer string is kept whole, so the parts are cut from its left end and any
        // extra bits on the right are ignored.
        if (  (expLength - bits) > 0) {
            // si besoin completer avec des 0 a gauche les bits qui manquent
            for (int i = 0; i < (expLength-bits); i++) binary = "0" + binary;
        }

        String currentLabel = "";

        for (int recordEntry = 0, pad = 0; recordEntry < gateIndexes.length; recordEntry++) {

            // Each part is sliced in order, turned back into hex, and decoded with its own type
            // and width. The results are joined as "label:text; " pairs, with a trailing
            // separator.
            String subBit = binary.substring(pad, (pad + bitFieldsSize[recordEntry]));
            pad += bitFieldsSize[recordEntry];

            currentLabel += gateIndexes[recordEntry] + ":" + describeField(BitUtils.binaryToHex(subBit), typeCode[recordEntry], bitFieldsSize[recordEntry]) + "; ";
        }

        return currentLabel;

    }

    /** Nom du niveau de classe de transport ("All", "Second", "First"). */
    public static String describeClass(String valueString) {
        try {
            // 0 means all classes, 1 first class and 2 second class. Any other value comes back as
            // the raw string.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {

                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.all);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.firstClass);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.secondClass);
                default:
                    return valueString;
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);

        }
    }

    /** Moyen de paiement. */
    public static String describePaymentMethod(String valueString) {
        try {
            // The hex is compared with decimal case labels. "90" is 144 and gives the cash label;
            // "B3" is 179 and gives the card label.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 128:
                    return ApplicationHolder.getApplication().getString(R.string.debitPME);
                case 144:
                    return ApplicationHolder.getApplication().getString(R.string.espece);
                case 160:
                    return ApplicationHolder.getApplication().getString(R.string.chequeMobilite);
                case 164:
                    return ApplicationHolder.getApplication().getString(R.string.cheque);
                case 165:
                    return ApplicationHolder.getApplication().getString(R.string.chequeVacance);
                case 179:
                    return ApplicationHolder.getApplication().getString(R.string.carteDePaiement);
                case 183:
                    return ApplicationHolder.getApplication().getString(R.string.telepaiement);
                case 208:
                    return ApplicationHolder.getApplication().getString(R.string.telereglement);
                case 215:
                    return ApplicationHolder.getApplication().getString(R.string.bonDeCaisse);
                case 217:
                    return ApplicationHolder.getApplication().getString(R.string.bonDeReduction);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);
        }
    }

    /** Severite d'un evenement lisible. */
    public static String describeSeverity(String valueString) {
        try {
            // Four levels, 0 to 3, have labels. Others give inconnu, and input that cannot be
            // parsed gives codage_error.
            int type = Integer.parseInt(valueString, 16);

            switch (type) {
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.benign);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.information);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.beware);
                case 3:
                    return ApplicationHolder.getApplication().getString(R.string.mistake);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);

        }
    }

    /** Route direction / route type. */
    public static String describeRouteDirection(String valueString) {
        try {
            // Used for the 2-bit EventDataRouteDirection row, so every possible value from 0 to 3
            // has a label.
            int type = Integer.parseInt(valueString, 16);
            switch (type) {
                case 0:
                    return ApplicationHolder.getApplication().getString(R.string.nonSpecifie);
                case 1:
                    return ApplicationHolder.getApplication().getString(R.string.single);
                case 2:
                    return ApplicationHolder.getApplication().getString(R.string.route_return);
                case 3:
                    return ApplicationHolder.getApplication().getString(R.string.circular);
                default:
                    return ApplicationHolder.getApplication().getString(R.string.inconnu);
            }
        } catch (Exception e) {
            return ApplicationHolder.getApplication().getString(R.string.codage_error);

        }

    }

    /** Formate un nombre de jours depuis le 01/01/1997 en date. */
    public static String formatDate(String hexString) {
        // 852091200 = 01/01/1997 (04:00 GMT) en secondes Unix
        int secondsPerDay = 24 * 60 * 60;
        // on multiplie par 1000 pour avoir les millisecondes
        long gmtTimeToMillisec = (852091200 + Integer.parseInt(hexString, 16) *
                (long) secondsPerDay) * 1000;
        // The day count is multiplied as a long. In int, the largest 14-bit count, 16383, would
        // give 852091200 + 1415491200 = 2267582400 seconds, which is beyond the int range.
        // Example: "A" (10 days) gives 852955200 seconds before the multiplication by 1000.
        // Non-hex input throws, since there is no try block.
        Date d = new Date(gmtTimeToMillisec);
        // The output pattern and time zone come from the shared formatter in
        // ApplicationHolder.DateFormats.
        return ApplicationHolder.DateFormats.dateFormat.format(d);
    }

    /**
     * Tables de description des champs des differents enregistrements.
     */
    public static class FieldTable {
        /**
         * Each table is an ordered bit layout. parseRecords reads the rows in list order, and rows
         * marked as bitmaps decide which of the following rows are present. Rows with a type code
         * are decoded through describeField; the rest are stored with their hex value.
         */
        public static ArrayList<BitField> contractFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("PublicTransportContractBitmap", true, 7, " Bitmap\u00a0: \u201811x0111\u2019b "));
            dataFields.add(new BitField("ContractProvider", false, 8, " Exploitant d'exploitants assurant le service pour le contrat "));
            dataFields.add(new BitField("ContractTariff", false, 16, " Code tarif du contrat ").withKind(972));
            dataFields.add(new BitField("ContractSerialNumber", false, 32, " Num\u00e9ro de s\u00e9rie du contrat "));
            dataFields.add(new BitField("ContractPassengerClass", false, 8, " Classe de service "));
            dataFields.add(new BitField("ContractValidityInfo", true, 2, " Bitmap \u2018xx\u2019b "));
            dataFields.add(new BitField("ContractValidityStartDate", false, 14, " Date de d\u00e9but de validit\u00e9 du contrat ", 974));
            dataFields.add(new BitField("ContractValidityEndDate", false, 14, " Date de fin de validit\u00e9 du contrat ", 974));
            dataFields.add(new BitField("ContractStatus", false, 8, " Etat du contrat ", 6666));
            // A zero-width row: nothing is stored for it, but it still counts against the current
            // reader in parseRecords.
            dataFields.add(new BitField("ContractData", false, 0, "  "));

            // A 12-bit bitmap governs the rows below. The same row is 10 bits in journeyFields and
            // 17 bits in contractExtendedFields.
            dataFields.add(new BitField("ContractDataExtendedMapping", true, 12, " Bitmap\u00a0 "));
            dataFields.add(new BitField("ContractDataJourneyOrigin", false, 16, "  "));
            dataFields.add(new BitField("ContractDataJourneyDestination", false, 16, "  "));
            dataFields.add(new BitField("ContractDataValidityZoneOrigin", false, 8, "  "));
            dataFields.add(new BitField("ContractDataValidityZoneDestination", false, 8, "  "));

            dataFields.add(new BitField("ContractDataPayMethod", false, 11, "  "));
            dataFields.add(new BitField("ContractDataPriceAmount", false, 16, "  "));
            dataFields.add(new BitField("ContractDataSaleDate", false, 14, "  ", 974));
            dataFields.add(new BitField("ContractDataSaleAgent", false, 8, " ContractDataSaleAgent (exploitant ayant effectu\u00e9 la vente)(8b) "));
            dataFields.add(new BitField("ContractDataSaleDevice", false, 16, " Sale device "));
            dataFields.add(new BitField("ContractDataLinkedContract", false, 5, "  "));
            dataFields.add(new BitField("ContractDataReceiptDelivered", false, 1, "  ", 101010));
            // Type 4444 decodes the 4-bit value through describeVehicleType.
            dataFields.add(new BitField("ContractDataVehicleAllowed", false, 4, " Type de transport utilis\u00e9 ", 4444));

            return dataFields;
        }


        public static ArrayList<BitField> journeyFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("PublicTransportContractBitmap", true, 7, " Bitmap\u00a0: \u201811x0111\u2019b "));
            dataFields.add(new BitField("ContractProvider", false, 8, " Exploitant d'exploitants assurant le service pour le contrat "));
            dataFields.add(new BitField("ContractTariff", false, 16, " Code tarif du contrat ").withKind(972));
            dataFields.add(new BitField("ContractSerialNumber", false, 32, " Num\u00e9ro de s\u00e9rie du contrat "));
            // Here ContractPassengerClass is given type 5555, which is describeClass. The same row
            // in contractFields has no type code.
            dataFields.add(new BitField("ContractPassengerClass", false, 8, " Classe de service ", 5555));
            dataFields.add(new BitField("ContractValidityInfo", true, 2, " Bitmap \u2018xx\u2019b "));
            dataFields.add(new BitField("ContractValidityStartDate", false, 14, " Date de d\u00e9but de validit\u00e9 du contrat ", 974));
            dataFields.add(new BitField("ContractValidityEndDate", false, 14, " Date de fin de validit\u00e9 du contrat ", 974));
            dataFields.add(new BitField("ContractStatus", false, 8, " Etat du contrat ", 6666));
            dataFields.add(new BitField("ContractDataExtendedMapping", true, 10, " Bitmap\u00a0 "));
            // The widths of the composite rows match their splits in describeField: 48 = 3 × 16
            // for 111, 32 = 2 × 16 for 222, 16 = 2 × 8 for 333, 38 = 14 + 16 + 8 for 444, and 28 =
            // 11 + 16 + 1 for 555.
            dataFields.add(new BitField("ContractDataOVD1", false, 48, " Restriction suivant OVD1. Code lieu origine(16b) + codelieuvia1 (16b) + code lieu desti (16b) ", 111));
            dataFields.add(new BitField("ContractDataOD2", false, 32, " Restriction suivant OD2, code lieu origine(16b) + code lieu destination (16b) ", 222));
            dataFields.add(new BitField("ContractDataValidityZones", false, 16, " Restriction zonale, Zones autoris\u00e9e1 zones autoris\u00e9es2 ", 333));
            dataFields.add(new BitField("ContractDataSale", false, 38, " Donn\u00e9es de vente: ContractDataSaleDate(date de vente)(14b), ContractDataSaleDevice (equipement de vente)(16b), ContractDataSaleAgent (exploitant ayant effectu\u00e9 la vente)(8b) ", 444));
            dataFields.add(new BitField("ContractDataPay", false, 28, " Donn\u00e9es de paiement :contractDataPayMethod(moyen de paiement)(11b), ContractDataPriceAmount(prix de vente)(16b), ContractDataReceiptDelivered(Indicateur justificatif \u00e9mis) (1b) ", 555));
            dataFields.add(new BitField("ContractDataPassengerTotal", false, 6, " Nombre de passagers (groupe) "));
            // 20 bits here, while the extended table uses 22 for the same field. Type 777 reads it
            // on the field's own width.
            dataFields.add(new BitField("ContractDataPeriodicity", false, 20, " Restriction en nombre de voyages par p\u00e9riode: ContractDataEndPeriod (date de fin de p\u00e9riode) (14b), ContractDataSoldPeriod Solde de voyages dans la p\u00e9riode (8b) ", 777));
            // A width of 13 bits matches the fixed layout of parseSoldData: 8 bits of balance or
            // identifiers, then 5 bits of debit.
            dataFields.add(new BitField("ContractDataSold", false, 13, " Gestion des titres \u00e0 d\u00e9compte: ContractDataSoldX (solde de voyages ou unit\u00e9s (compteur)) (8b) ContractDataDebitSoldX (valeur de d\u00e9bit en voyages ou unit\u00e9s lors d'une validation) (5b) ", 888));
            dataFields.add(new BitField("ContractDataVehicleAllowed", false, 4, " Type de transport utilis\u00e9 ", 4444));
            dataFields.add(new BitField("ContractDataLinkedContract", false, 5, " Pointeur vers le profil. "));

            return dataFields;
        }

        public static ArrayList<BitField> contractExtendedFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("PublicTransportContractBitmap", true, 7, " Bitmap\u00a0: \u201811x0111\u2019b "));
            dataFields.add(new BitField("ContractProvider", false, 8, " Exploitant d'exploitants assurant le service pour le contrat "));
            dataFields.add(new BitField("ContractTariff", false, 16, " Code tarif du contrat ").withKind(972));
            dataFields.add(new BitField("ContractSerialNumber", false, 32, " Num\u00e9ro de s\u00e9rie du contrat "));
            dataFields.add(new BitField("ContractPassengerClass", false, 8, " Classe de service "));
            dataFields.add(new BitField("ContractValidityInfo", true, 2, " Bitmap \u2018xx\u2019b "));
            dataFields.add(new BitField("ContractValidityStartDate", false, 14, " Date de d\u00e9but de validit\u00e9 du contrat ", 974));
            dataFields.add(new BitField("ContractValidityEndDate", false, 14, " Date de fin de validit\u00e9 du contrat ", 974));
            dataFields.add(new BitField("ContractStatus", false, 8, " Etat du contrat ", 6666));
            dataFields.add(new BitField("ContractData", false, 0, "  "));

            // A 17-bit bitmap governs the longer list of data rows that follows in this table.
            dataFields.add(new BitField("ContractDataExtendedMapping", true, 17, " Bitmap\u00a0: \u2018xxx00x0x0xxx01x00\u2019b  "));
            dataFields.add(new BitField("ContractDataOVD1", false, 48, " Restriction suivant OVD1. Code lieu origine(16b) + codelieuvia1 (16b) + code lieu desti (16b) ", 111));
            dataFields.add(new BitField("ContractDataOD2", false, 32, " Restriction suivant OD2, code lieu origine(16b) + code lieu destination (16b) ", 222));
            dataFields.add(new BitField("ContractDataValidityZones", false, 16, " Restriction zonale, Zones autoris\u00e9e1 zones autoris\u00e9es2 ", 333));
            dataFields.add(new BitField("ContractDataSale", false, 38, " Donn\u00e9es de vente: ContractDataSaleDate(date de vente)(14b), ContractDataSaleDevice (equipement de vente)(16b), ContractDataSaleAgent (exploitant ayant effectu\u00e9 la vente)(8b) ", 444));
            dataFields.add(new BitField("ContractDataPay", false, 28, " Donn\u00e9es de paiement :contractDataPayMethod(moyen de paiement)(11b), ContractDataPriceAmount(prix de vente)(16b), ContractDataReceiptDelivered(Indicateur justificatif \u00e9mis) (1b) ", 555));
            dataFields.add(new BitField("ContractDataPassengerTotal", false, 6, " Nombre de passagers (groupe) "));
            // Here the row is 22 bits: parsePeriodicity reads 14 bits of date or counter
            // identifiers, and the remaining 8 bits as Sold.
            dataFields.add(new BitField("ContractDataPeriodicity", false, 22, " Restriction en nombre de voyages par p\u00e9riode: ContractDataEndPeriod (date de fin de p\u00e9riode) (14b), ContractDataSoldPeriod Solde de voyages dans la p\u00e9riode (8b) ", 777));
            dataFields.add(new BitField("ContractDataSold", false, 13, " Gestion des titres \u00e0 d\u00e9compte: ContractDataSoldX (solde de voyages ou unit\u00e9s (compteur)) (8b) ContractDataDebitSoldX (valeur de d\u00e9bit en voyages ou unit\u00e9s lors d'une validation) (5b) ", 888));

            dataFields.add(new BitField("ContractDataVehicleAllowed", false, 4, " Type de transport utilis\u00e9 ", 4444));
            dataFields.add(new BitField("ContractDataLinkedContract", false, 5, " Pointeur vers le profil. "));

            // Time rows use type 973 and are 11 bits wide, enough for 2047 minutes. Date rows use
            // type 974 and are 14 bits wide.
            dataFields.add(new BitField("ContractValidityStartTime", false, 11, " Heure de d\u00e9but de validit\u00e9 du contrat ", 973));
            dataFields.add(new BitField("ContractValidityEndTime", false, 11, " Heure de fin de validit\u00e9 du contrat ", 973));
            dataFields.add(new BitField("ContractDataEndInhibitionDate", false, 14, " Date jusqu\u2019\u00e0 laquelle la recherche en liste est inhib\u00e9e. ", 974));
            dataFields.add(new BitField("ContractDataValidityLimitDate", false, 14, " Date limite pour une premi\u00e8re utilisation du contrat. ", 974));
            dataFields.add(new BitField("ContractDataGeoLine", false, 28, " Restriction suivant deux lignes\u00a0: ligne 1 et ligne 2, ContractDataJourneyLine1 (Code ligne 1) (14b), ContractDataJourneyLine2 (Code ligne 2) (14b) "));
            // A 16-bit row, decoded by parseValidityJourneys through type 99999.
            dataFields.add(new BitField("ContractDataValidityJourneys", false, 16, " Nombre de voyages autoris\u00e9s ou unit\u00e9s au chargement ", 99999));
            dataFields.add(new BitField("ContractDataSaleSecureDevice", false, 32, " Num\u00e9ro du SAM "));

            return dataFields;
        }

        public static ArrayList<BitField> contractBitmapFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            // The 20-bit top bitmap of the general contract layout. All of the following rows
            // depend on it.
            dataFields.add(new BitField("Contract", true, 20, " Bitmap g\u00e9n\u00e9rale (\u2018x1x1 xxxx xxxx xxxx x11x\u2019b)\u00a0: \u20180101 1010 0000 0001 1110\u2019b "));
            dataFields.add(new BitField("ContractNetworkId", false, 24, " Identification du r\u00e9seau "));
            dataFields.add(new BitField("ContractProvider", false, 8, " Identification de l\u2019exploitant ", 971));
            dataFields.add(new BitField("ContractTariff", false, 16, "  ").withKind(972));
            dataFields.add(new BitField("ContractSerialNumber", false, 32, " N\u00b0 de s\u00e9rie du contrat "));
            dataFields.add(new BitField("ContractCustomerInfoBitmap", true, 2, " Bitmap (\u2018xx\u2019b)\u00a0: \u201801\u2019b "));
            dataFields.add(new BitField("ContractCustomerProfile", false, 6, " Statut du titulaire ou Taux de r\u00e9duction applicable Par pas de 5% "));
            dataFields.add(new BitField("ContractCustomerNumber", false, 32, " Num\u00e9ro de client "));
            dataFields.add(new BitField("ContractPassengerInfoBitmap", true, 2, " Bitmap (\u2018xx\u2019b) "));
            dataFields.add(new BitField("ContractPassengerClass", false, 8, " Classe de service des voyageurs Num\u00e9ro de profil des voyageurs ", 5555));
            dataFields.add(new BitField("ContractPassengerTotal", false, 8, " Nombre total de voyageurs "));
            dataFields.add(new BitField("ContractVehicleClassAllowed", false, 6, " Classes de v\u00e9hicule autoris\u00e9 ", 1111));
            dataFields.add(new BitField("ContractPaymentPointer(0..5)", false, 32, " Pointeurs sur les \u00e9v\u00e9nements de paiement (4 octets) "));
            // The pay method uses 11 bits through describePaymentMethod. The price row below uses
            // describeAmount, in hundredths.
            dataFields.add(new BitField("ContractPayMethod", false, 11, " Code mode de paiement ", 35383773));
            dataFields.add(new BitField("ContractServices", false, 16, " Services autoris\u00e9s "));
            dataFields.add(new BitField("ContractPriceAmount", false, 16, " Montant total ", 81680085));
            dataFields.add(new BitField("ContractPriceUnit", false, 16, " Code de monnaie "));
            dataFields.add(new BitField("ContractRestrictionBitmap", true, 7, " Bitmap (\u2018xxx xxxx\u2019b) "));
            dataFields.add(new BitField("ContractRestrictStart", false, 11, " Heure de d\u00e9but de non validit\u00e9 dans la journ\u00e9e", 973));
            dataFields.add(new BitField("ContractRestrictEnd", false, 11, " Heure de fin de non validit\u00e9 dans la journ\u00e9e", 973));
            dataFields.add(new BitField("ContractRestrictDay", false, 8, " Jours de non validit\u00e9 dans la semaine "));
            dataFields.add(new BitField("ContractRestrictTimeCode", false, 8, " Code des p\u00e9riodes horaires de non validit\u00e9 dans la journ\u00e9e "));
            dataFields.add(new BitField("ContractRestrictCode", false, 8, " Code de restriction (Non sp\u00e9cifi\u00e9 par la pr\u00e9-norme) "));
            dataFields.add(new BitField("ContractRestrictProduct", false, 16, " Produit de restriction (Non sp\u00e9cifi\u00e9 par la pr\u00e9-norme) "));
            dataFields.add(new BitField("ContractRestrictLocation", false, 16, " R\u00e9f\u00e9rence du lieu de restriction (Non sp\u00e9cifi\u00e9 par la pr\u00e9-norme) "));
            dataFields.add(new BitField("ContractValidityInfoBitmap", true, 9, " Bitmap (\u2018x xxxx xxxx\u2019b)\u00a0: \u20180 0000 0101\u2019b "));
            dataFields.add(new BitField("ContractValidityStartDate", false, 14, " Date de d\u00e9but de validit\u00e9 ", 974));
            dataFields.add(new BitField("ContractValidityStartTime", false, 11, " Heure de d\u00e9but de validit\u00e9 ", 973));
            dataFields.add(new BitField("ContractValidityEndDate", false, 14, " Date de fin de validit\u00e9 ", 974));
            dataFields.add(new BitField("ContractValidityEndTime", false, 11, " Heure de fin de validit\u00e9 ", 973));
            dataFields.add(new BitField("ContractValidityDuration", false, 8, " Dur\u00e9e de validit\u00e9 "));
            dataFields.add(new BitField("ContractValidityLimiteDate", false, 14, " Date limite de premi\u00e8re utilisation ", 974));
            // parseRecords reads each row once at its stated width, whatever range the row's name
            // suggests.
            dataFields.add(new BitField("ContractValidityZones(0..10)", false, 8, " Num\u00e9ros des zones autoris\u00e9es (0 ou 1 octet) "));
            dataFields.add(new BitField("ContractValidityJourneys", false, 16, " Nombre de voyages autoris\u00e9s (compteur) ", 99999));
            // Type 111111 sends these 16 bits through decodePeriodJourney and then
            // parseCounterData.
            dataFields.add(new BitField("ContractPeriodJourneys", false, 16, " Nombre de voyages autoris\u00e9s par p\u00e9riode (compteur) ", 111111));
            dataFields.add(new BitField("ContractJourneyData", true, 8, " Bitmap (\u2018xxxx xxxx\u2019b) "));
            dataFields.add(new BitField("ContractJourneyOrigin", false, 16, " Code lieu d\u2019origine "));
            dataFields.add(new BitField("ContractJourneyDestination", false, 16, " Code lieu de destination "));
            dataFields.add(new BitField("ContractJourneyRouteNumbers", false, 16, " Num\u00e9ros des lignes autoris\u00e9es (2 octets) "));
            dataFields.add(new BitField("ContractJourneyRouteVariants", false, 8, " Variantes aux num\u00e9ros des lignes autoris\u00e9es (1 octet) "));
            dataFields.add(new BitField("ContractJourneyRun", false, 16, " R\u00e9f\u00e9rence du voyage "));
            dataFields.add(new BitField("ContractJourneyVia", false, 16, " Code lieu du via "));
            dataFields.add(new BitField("ContractJourneyDistance", false, 16, " Distance "));
            dataFields.add(new BitField("ContractJourneyInterchanges", false, 8, " Nombre de correspondances autoris\u00e9es "));
            dataFields.add(new BitField("ContractSaleData", true, 4, " Bitmap (\u2018xxxx\u2019b)\u00a0: \u20181101\u2019b "));
            dataFields.add(new BitField("ContractValiditySaleDate", false, 14, " Date de vente ", 974));
            dataFields.add(new BitField("ContractValiditySaleTime", false, 11, " Heure de vente ", 973));
            dataFields.add(new BitField("ContractValiditySaleAgent", false, 8, " Identification de l\u2019exploitant de vente "));
            dataFields.add(new BitField("ContractValiditySaleDevice", false, 16, " Identification du terminal de vente "));
            dataFields.add(new BitField("ContractStatus", false, 8, " \u00c9tat du contrat ", 6666));
            dataFields.add(new BitField("ContractLoyaltyPoints", false, 16, " Nombre de points de fid\u00e9lit\u00e9 "));
            dataFields.add(new BitField("ContractAuthenticator", false, 16, " Code de contr\u00f4le de l\u2019int\u00e9grit\u00e9 des donn\u00e9es "));
            // A final zero-width row, so nothing is stored for it.
            dataFields.add(new BitField("ContractData (0..255)", false, 0, " Donn\u00e9es compl\u00e9mentaires "));

            return dataFields;
        }

        public static ArrayList<BitField> counterFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            // A single 24-bit value with no bitmap, stored as hex under CounterVal.
            dataFields.add(new BitField("CounterVal", false, 24, " counter "));


            return dataFields;
        }

        public static ArrayList<BitField> counterExtraFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("CounterVal", false, 5, " counter "));
            // A 14-bit date sits between two 5-bit rows, 24 bits in total. Type 44444 has no case
            // in describeField, so the last row's text is the default.
            dataFields.add(new BitField("CounterValidityEndDate", false, 14, " ", 974));
            dataFields.add(new BitField("CounterPassengerTotal", false, 5, "  ", 44444));

                    return dataFields;
        }

        public static ArrayList<BitField> counterRelativeFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("CounterVal", false, 4, " counter "));
            // This 17-bit row is read by decodeTimeValidity as quarter hours. Together the rows
            // make 4 + 17 + 3 = 24 bits.
            dataFields.add(new BitField("CounterRelativeEVD", false, 17, " ", 77777));
            dataFields.add(new BitField("CounterPassengerTotal", false, 3, "  ", 44444));

            return dataFields;
        }


        public static ArrayList<BitField> envFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            // The application version number is read before the first bitmap row.
            dataFields.add(new BitField("EnvApplicationVersionNumber", false, 6, " Num\u00e9ro de version\u00a0de l\u2019application Billettique\u00a0 "));
            dataFields.add(new BitField("BmpGenerale", true, 7, " Bitmap "));
            dataFields.add(new BitField("EnvNetworkId", false, 24, " Identification du r\u00e9seau "));
            dataFields.add(new BitField("EnvApplicationIssuerId", false, 8, " Identification de l\u2019\u00e9metteur et cr\u00e9ateur de l\u2019application Billettique "));
            dataFields.add(new BitField("EnvApplicationValidityEndDate", false, 14, " Date de fin de validit\u00e9 de l\u2019application Billettique ", 974));
            dataFields.add(new BitField("EnvPayMethod", false, 11, "  ", 35383773));
            dataFields.add(new BitField("EnvAuthenticator", false, 16, "  "));
            dataFields.add(new BitField("EnvSelectList", false, 32, " Bitmap de tableau de param\u00e8tre multiple "));
            dataFields.add(new BitField("EnvData", true, 2,  " Bitmap "));
            dataFields.add(new BitField("EnvDataCardStatus", false, 1, " Statut de la carte ", 101010));
            dataFields.add(new BitField("EnvData2", false, 0, " Donn\u00e9es suppl\u00e9mentaires "));
            dataFields.add(new BitField("BitmapHolder", true, 8, " Bitmap "));
            dataFields.add(new BitField("HolderName", true, 2, " Bitmap "));
            // The name rows are 85 bits wide. parseRecords stores them as hex, not as decoded
            // text.
            dataFields.add(new BitField("HolderSurname", false, 85, " Nom du porteur "));
            dataFields.add(new BitField("HolderForename", false, 85, " Pr\u00e9nom de naissance du porteur "));
            dataFields.add(new BitField("HolderBirth", true, 2, " Bitmap\u00a0: absent pour les cartes anonymes "));
            dataFields.add(new BitField("HolderBirthDate", false, 32, " Date de naissance "));
            dataFields.add(new BitField("HolderBirthPlace", false, 115, " Lieu de naissance (23 caract\u00e8res) "));
            dataFields.add(new BitField("HolderBirthName", false, 85, " Nom de naissance du porteur (17 caract\u00e8res) "));
            dataFields.add(new BitField("HolderIdNumber", false, 32, " Identifiant Porteur "));
            dataFields.add(new BitField("HolderCountryAlpha", false, 24, " Pays du titulaire "));
            dataFields.add(new BitField("HolderCompany", false, 32, " Soci\u00e9t\u00e9 du titulaire "));
            // Four profile groups follow this row. Each group has a 3-bit bitmap, a 24-bit
            // network, a profile number decoded by 22222, and a 14-bit date.
            dataFields.add(new BitField("HolderProfiles(0..4)", true, 4, " Nombre de profils (4 maximums) ").withSlot(4));
            dataFields.add(new BitField("HolderProfileBitmap", true, 3, " Bitmap "));
            dataFields.add(new BitField("HolderNetworkId", false, 24, " R\u00e9seau "));
            dataFields.add(new BitField("HolderProfileNumber", false, 8, " Num\u00e9ro du profil ", 22222));
            dataFields.add(new BitField("HolderProfileDate", false, 14, " Date de fin de validit\u00e9 du profil ", 974));
            dataFields.add(new BitField("HolderProfileBitmap2", true, 3, " Bitmap "));
            dataFields.add(new BitField("HolderNetworkId2", false, 24, " R\u00e9seau "));
            dataFields.add(new BitField("HolderProfileNumber2", false, 8, " Num\u00e9ro du profil ", 22222));
            dataFields.add(new BitField("HolderProfileDate2", false, 14, " Date de fin de validit\u00e9 du profil ", 974));
            dataFields.add(new BitField("HolderProfileBitmap3", true, 3, " Bitmap "));
            dataFields.add(new BitField("HolderNetworkId3", false, 24, " R\u00e9seau "));
            dataFields.add(new BitField("HolderProfileNumber3", false, 8, " Num\u00e9ro du profils ", 22222));
            dataFields.add(new BitField("HolderProfileDate3", false, 14, " Date de fin de validit\u00e9 du profil ", 974));
            dataFields.add(new BitField("HolderProfileBitmap4", true, 3, " Bitmap "));
            dataFields.add(new BitField("HolderNetworkId4", false, 24, " R\u00e9seau "));
            dataFields.add(new BitField("HolderProfileNumber4", false, 8, " Num\u00e9ro du profils ", 22222));
            dataFields.add(new BitField("HolderProfileDate4", false, 14, " Date de fin de validit\u00e9 du profil ", 974));

            // A 12-bit bitmap governs the holder data rows that follow, down to the four profile
            // start dates.
            dataFields.add(new BitField("HolderData", true, 12, " Bitmap "));
            dataFields.add(new BitField("HolderDataCardStatus", false, 4, " Type de carte ", 11111));
            dataFields.add(new BitField("HolderDataTeleReglement", false, 4, " T\u00e9l\u00e9r\u00e8glement "));
            dataFields.add(new BitField("HolderDataResidence", false, 17, " Ville du domicile "));
            dataFields.add(new BitField("HolderDataCommercialID", false, 6, " Produit carte "));
            dataFields.add(new BitField("HolderDataWorkPlace", false, 17, " Lieu de travail "));
            dataFields.add(new BitField("HolderDataStudyPlace", false, 17, " Lieu d'\u00e9tude "));
            dataFields.add(new BitField("HolderDataSaleDevice", false, 16, " N\u00b0 logique de SAM "));
            dataFields.add(new BitField("HolderDataAuthenticator", false, 16, " Signature "));
            dataFields.add(new BitField("HolderDataProfileStartDate1", false, 14, " Date de d\u00e9but de validit\u00e9 du statut ", 974));
            dataFields.add(new BitField("HolderDataProfileStartDate2", false, 14, " Date de d\u00e9but de validit\u00e9 du statut ", 974));
            dataFields.add(new BitField("HolderDataProfileStartDate3", false, 14, " Date de d\u00e9but de validit\u00e9 du statut ", 974));
            dataFields.add(new BitField("HolderDataProfileStartDate4", false, 14, " Date de d\u00e9but de validit\u00e9 du statut ", 974));

            return dataFields;
        }


        public static ArrayList<BitField> eventFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("EventDateStamp", false, 14, " Date de l'\u00e9v\u00e8nement ", 974));
            dataFields.add(new BitField("EventTimeStamp", false, 11, " Heure de l\u2019\u00e9v\u00e8nement ", 973));
            // The date and time rows come before this 28-bit general bitmap.
            dataFields.add(new BitField("Bitmap g\u00e9n\u00e9rale", true, 28, " Bitmap "));
            dataFields.add(new BitField("EventDisplayData", false, 8, " Donn\u00e9es pour l'affichage "));
            dataFields.add(new BitField("EventNetworkId", false, 24, " R\u00e9seau "));
            // EventCode goes through type 31415, which splits it into a transport-type nibble and
            // an access-type nibble.
            dataFields.add(new BitField("EventCode", false, 8, " Nature de l'\u00e9v\u00e8nement ", 31415));
            dataFields.add(new BitField("EventResult", false, 8, " R\u00e9sultat "));
            dataFields.add(new BitField("EventServiceProvider", false, 8, " Identit\u00e9 de l'exploitant "));
            dataFields.add(new BitField("EventNotokCounter", false, 8, " Compteur \u00e9v\u00e8nements anormaux "));
            dataFields.add(new BitField("EventSerialNumber", false, 24, " Num\u00e9ro de s\u00e9rie de l'\u00e9v\u00e8nement "));
            dataFields.add(new BitField("EventDestination", false, 16, " Destination de l'usager "));
            dataFields.add(new BitField("EventLocationId", false, 16, " Lieu de l'\u00e9v\u00e8nement "));
            dataFields.add(new BitField("EventLocationGate", false, 8, " Identification du passage "));
            dataFields.add(new BitField("EventDevice", false, 16, " Identificateur de l'\u00e9quipement "));
            dataFields.add(new BitField("EventRouteNumber", false, 16, " R\u00e9f\u00e9rence de la ligne "));
            dataFields.add(new BitField("EventRouteVariant", false, 8, " Ref d'une variante de la ligne "));
            dataFields.add(new BitField("EventJourneyRun", false, 16, " Course en cours "));
            dataFields.add(new BitField("EventVehiculeId", false, 16, " Identificateur du v\u00e9hicule "));
            dataFields.add(new BitField("EventVehiculeClass", false, 8, " Type de v\u00e9hicule utilis\u00e9 "));
            dataFields.add(new BitField("EventLocaltionType", false, 5, " Endroit (gare, arr\u00eat de bus) "));
            // A 240-bit row, the widest in this table, stored as hex.
            dataFields.add(new BitField("EventEmployee", false, 240, " Code de l'employ\u00e9 impliqu\u00e9 "));
            dataFields.add(new BitField("EventLocationReference", false, 16, " Lieu de l'\u00e9v\u00e8nement "));
            dataFields.add(new BitField("EventJourneyInterchanges", false, 8, " Nombre de correspondances "));
            dataFields.add(new BitField("EventPeriodJourneys", false, 16, " Nombre de voyages effectu\u00e9 "));
            dataFields.add(new BitField("EventTotalJourneys", false, 16, " Nb total de voyages effectu\u00e9 "));
            dataFields.add(new BitField("EventJourneyDistance", false, 16, " Distance parcourue "));
            // The amount is read in hundredths through describeAmount.
            dataFields.add(new BitField("EventPriceAmount", false, 16, " Montant en jeu ", 81680085));
            dataFields.add(new BitField("EventPriceUnit", false, 16, " Unit\u00e9 de montant en jeu "));
            dataFields.add(new BitField("EventContractPointer", false, 5, " R\u00e9f\u00e9rence du contrat concern\u00e9 "));
            dataFields.add(new BitField("EventAuthenticator", false, 8, " Code de s\u00e9curit\u00e9 "));
            dataFields.add(new BitField("EventData", true, 5, " Bitmap "));
            dataFields.add(new BitField("EventDataDateFirstStamp", false, 14, " Date de 1ere mont\u00e9e ", 974));
            dataFields.add(new BitField("EventDataTimeFirstStamp", false, 11, " Heure de premi\u00e8re mont\u00e9e ", 973));

            dataFields.add(new BitField("EventDataSimulation", false, 1, " Derni\u00e8re validation normal/d\u00e9grad\u00e9 ", 101010));
            dataFields.add(new BitField("EventDataTrip", false, 2, " Tron\u00e7on "));
            dataFields.add(new BitField("EventDataRouteDirection", false, 2, " Sens sur la ligne ", 7777));

            return dataFields;
        }


        public static ArrayList<BitField> celegoFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            // A fixed-offset layout with no bitmaps. After 360 bits are skipped, one byte is read
            // at bit 360; 48 more bits are skipped, then four bytes are read from bit 416 to bit
            // 447.
            dataFields.add(new BitField("nothing", false, 360, " data we don't care about\u00a0 "));
            dataFields.add(new BitField("Celego2D", false, 8, " for celego must be 0 "));

            dataFields.add(new BitField("nothing2", false, 48, " data we don't care about\u00a0 "));
            dataFields.add(new BitField("Celego34", false, 8, " for celego must be 0 "));
            dataFields.add(new BitField("Celego35", false, 8, " for celego must be 00 "));
            dataFields.add(new BitField("CelegoChipType", false, 8, " or celego must be 3c"));
            dataFields.add(new BitField("CelegoRomVersion", false, 8, " for celego must be 10 "));

            return dataFields;
        }

        public static ArrayList<BitField> bestContractFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();


            // A 4-bit count row, not a bitmap, is followed by eight identical groups. Each group
            // has a 3-bit bitmap, a 24-bit network, a 16-bit tariff split 4/8/4 by type 97220, and
            // a 5-bit pointer.
            dataFields.add(new BitField("BestContracts", false, 4, " Nombre de contrats effectifs "));
            dataFields.add(new BitField("BestContract1", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId1", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff1", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer1", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract2", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId2", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff2", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer2", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract3", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId3", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff3", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer3", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract4", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId4", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff4", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer4", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract5", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId5", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff5", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer5", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract6", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId6", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff6", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer6", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract7", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId7", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff7", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer7", false, 5, " Pointeur sur le contrat "));
            dataFields.add(new BitField("BestContract8", true, 3, " Bitmap "));
            dataFields.add(new BitField("BestContractNetworkId8", false, 24, "  "));
            dataFields.add(new BitField("BestContractTariff8", false, 16, " Cl\u00e9 de tri contrat(4b)- Type du contrat(8b) - Priorit\u00e9 du contrat(4b) ", 97220));

            dataFields.add(new BitField("BestContractPointer8", false, 5, " Pointeur sur le contrat "));

            return dataFields;
        }

        public static ArrayList<BitField> dummyFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            dataFields.add(new BitField("dummy", false, 4, " counter "));
            // Type 88888 has no case in describeField, so this row's text is the default inconnu
            // label.
            dataFields.add(new BitField("ContractDataPeriod", false, 14, " ", 88888));
            dataFields.add(new BitField("CounterVal", false, 6, "  "));
            return dataFields;
        }

        public static ArrayList<BitField> platformFields() {
            ArrayList<BitField> dataFields = new ArrayList<>();

            // Seven byte-wide rows with no bitmap, 56 bits in all, each stored as hex.
            dataFields.add(new BitField("BufferSizeIndicator", false, 8, " Indication of the maximum number of bytes that can be modified in one session (buffer size indicator) \u00a0 "));
            dataFields.add(new BitField("Platform", false, 8, " chip type "));
            dataFields.add(new BitField("ApplicationType", false, 8, "  "));
            dataFields.add(new BitField("ApplicationSubType", false, 8, ""));
            dataFields.add(new BitField("SoftwareIssuer", false, 8, " "));
            dataFields.add(new BitField("SoftwareVersion", false, 8, " "));
            dataFields.add(new BitField("SoftwareRevision", false, 8, " "));
            return dataFields;
        }

    }


}
