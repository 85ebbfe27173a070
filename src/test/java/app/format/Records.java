package app.format;

import calypso.FakeCalypsoCard;
import util.BitUtils;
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

    /**
     * Card 1A2B3C4D whose one contract, a day pass (tariff 0x201) from 1 Jan 2025 (day 10227), ends on the given day;
     * the card's application ends 1 Jan 2030 (day 12053).
     */
    public static FakeCalypsoCard dayPassCard(int contractEndDate) {
        return new FakeCalypsoCard(BitUtils.hexToBytes("000000001A2B3C4D"), BitUtils.hexToBytes("0A3C2011320421"), "315449432E494341")
                .file(7, record(TicketDecoder.FieldTable.envFields(), "EnvApplicationVersionNumber", 1, "BmpGenerale", 0b101,
                        "EnvNetworkId", 0x250502, "EnvApplicationValidityEndDate", 12053, "BitmapHolder", 0))
                .file(0x1E, record(TicketDecoder.FieldTable.bestContractFields(), "BestContracts", 1, "BestContract1", 0b110,
                        "BestContractTariff1", 0x0171, "BestContractPointer1", 1))
                .file(9, record(TicketDecoder.FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010, "ContractTariff", 0x201,
                        "ContractValidityInfo", 0b11, "ContractValidityStartDate", 10227, "ContractValidityEndDate", contractEndDate, "ContractStatus", 1))
                .fabricationInfo(new byte[20]);
    }
}
