package app.format;

import util.HexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Card records for tests, built field by field over TicketDecoder's tables. */
public class Records {

    /** A 29-byte record holding the named fields (bitmaps included) in the table's order, each on its table width. */
    public static byte[] record(ArrayList<BitField> table, Object... namesAndValues) {
        Map<String, Long> values = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], ((Number) namesAndValues[i + 1]).longValue());
        }
        StringBuilder bits = new StringBuilder();
        for (BitField field : table) {
            if (values.containsKey(field.name)) bits.append(HexUtils.padLeft(Long.toBinaryString(values.get(field.name)), field.bits));
        }
        byte[] record = new byte[29];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') record[i / 8] |= 0x80 >> (i % 8);
        }
        return record;
    }

    public static JSONObject decode(ArrayList<BitField> table, Object... namesAndValues) {
        return TicketDecoder.parseBitRecords(record(table, namesAndValues), table);
    }
}
