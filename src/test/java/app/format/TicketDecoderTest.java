package app.format;

import static app.format.Records.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import app.card.ApplicationHolder;
import app.format.TicketDecoder.FieldTable;
import telvero.example.gse.keolislecteurv1.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketDecoderTest {

    private static final int JAN_1_2025 = 10227, DEC_31_2025 = 10591, JAN_1_2030 = 12053;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(app);
    }

    private static String value(JSONObject decoded, String field) throws Exception {
        return decoded.getJSONObject(field).getString("Value");
    }

    private static String label(JSONObject decoded, String field) throws Exception {
        return decoded.getJSONObject(field).getString("description");
    }

    @Test
    public void environmentAndHolderGiveTheEndDateBirthDateAndProfiles() throws Exception {
        JSONObject env = decode(FieldTable.envFields(), "EnvApplicationVersionNumber", 1, "BmpGenerale", 0b101,
                "EnvNetworkId", 0x250502, "EnvApplicationValidityEndDate", JAN_1_2030, "BitmapHolder", 0x42,
                "HolderBirth", 1, "HolderBirthDate", 0x19800115, "HolderProfiles(0..4)", 2,
                "HolderProfileBitmap", 0b110, "HolderProfileNumber", 0x21, "HolderProfileDate", DEC_31_2025,
                "HolderProfileBitmap2", 0b010, "HolderProfileNumber2", 1);

        assertEquals("250502", env.getJSONObject("EnvNetworkId").getString("HexValue"));
        assertEquals("01/01/2030", value(env, "EnvApplicationValidityEndDate"));
        assertEquals("19800115", env.getJSONObject("HolderBirthDate").getString("HexValue"));
        assertEquals("Demandeur d'emploi", label(env, "HolderProfileNumber"));
        assertEquals("31/12/2025", value(env, "HolderProfileDate"));
        assertEquals(app.getString(R.string.adult), label(env, "HolderProfileNumber2"));
        assertFalse(env.has("HolderNetworkId") || env.has("HolderProfileDate2") || env.has("HolderProfileNumber3"));
    }

    @Test
    public void eachContractTableDecodesItsRecord() throws Exception {
        JSONObject plain = decode(FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010,
                "ContractTariff", 0x201, "ContractValidityInfo", 0b11, "ContractValidityStartDate", JAN_1_2025,
                "ContractValidityEndDate", DEC_31_2025, "ContractStatus", 1,
                "ContractDataExtendedMapping", 1 << 11, "ContractDataVehicleAllowed", 3);
        assertEquals("201", plain.getJSONObject("ContractTariff").getString("HexValue"));
        assertEquals("Pass 1 jour", label(plain, "ContractTariff"));
        assertEquals("01/01/2025", value(plain, "ContractValidityStartDate"));
        assertEquals("31/12/2025", value(plain, "ContractValidityEndDate"));
        assertEquals(app.getString(R.string.used_once), value(plain, "ContractStatus"));
        assertEquals(app.getString(R.string.metro), value(plain, "ContractDataVehicleAllowed"));

        JSONObject journey = decode(FieldTable.journeyFields(), "PublicTransportContractBitmap", 0b1001010,
                "ContractTariff", 0x102, "ContractPassengerClass", 2, "ContractDataExtendedMapping", 1 << 7,
                "ContractDataSold", (10 << 5) | 1);
        assertEquals("Trajet unitaire x10", label(journey, "ContractTariff"));
        assertEquals(app.getString(R.string.secondClass), value(journey, "ContractPassengerClass"));
        JSONObject sold = new JSONObject(value(journey, "ContractDataSold"));
        assertEquals(10, sold.getInt("Sold"));
        assertEquals(1, sold.getInt("Debit"));

        JSONObject extended = decode(FieldTable.contractExtendedFields(), "PublicTransportContractBitmap", 0b10,
                "ContractTariff", 0x202, "ContractDataExtendedMapping", (1 << 4) | (1 << 10),
                "ContractDataPay", (144L << 17) | (1000 << 1) | 1, "ContractValidityStartTime", 8 * 60 + 5);
        assertEquals("Pass 2 jours", label(extended, "ContractTariff"));
        assertEquals("moyen de paiement:" + app.getString(R.string.espece) + "; prix:10.0; justificatif remis:"
                + app.getString(R.string.type_yes) + "; ", value(extended, "ContractDataPay"));
        assertEquals("08:05", value(extended, "ContractValidityStartTime"));

        JSONObject bitmap = decode(FieldTable.contractBitmapFields(), "Contract", (1 << 1) | (1 << 2) | (1 << 13),
                "ContractProvider", 2, "ContractTariff", 0x301, "ContractValidityInfoBitmap", 0x81,
                "ContractValidityStartDate", JAN_1_2025, "ContractValidityJourneys", 10);
        assertEquals(app.getString(R.string.transporteur), value(bitmap, "ContractProvider"));
        assertEquals("Tout public mensuel", label(bitmap, "ContractTariff"));
        assertEquals("01/01/2025", value(bitmap, "ContractValidityStartDate"));
        assertEquals(10, new JSONObject(value(bitmap, "ContractValidityJourneys")).getInt("Sold"));
        assertFalse(bitmap.has("ContractSerialNumber") || bitmap.has("ContractStatus"));
    }

    /** The extended table's 22-bit periodicity, a day offset (leading bit 0) then the balance, read on its own width. */
    @Test
    public void extendedPeriodicityGivesItsEndDateAndBalance() throws Exception {
        JSONObject extended = decode(FieldTable.contractExtendedFields(), "PublicTransportContractBitmap", 0b10,
                "ContractTariff", 0x202, "ContractDataExtendedMapping", 1 << 6, "ContractDataPeriodicity", (5000 << 8) | 10);
        JSONObject period = new JSONObject(value(extended, "ContractDataPeriodicity"));
        assertEquals("10/09/2010", period.getString("EndDate"));
        assertEquals(10, period.getInt("Sold"));
    }

    @Test
    public void eventGivesItsStampsAndCode() throws Exception {
        JSONObject event = decode(FieldTable.eventFields(), "EventDateStamp", DEC_31_2025, "EventTimeStamp", 8 * 60 + 5,
                "Bitmap g\u00e9n\u00e9rale", (1 << 2) | (1 << 25), "EventCode", 0x11, "EventContractPointer", 3);
        assertEquals("31/12/2025", value(event, "EventDateStamp"));
        assertEquals("08:05", value(event, "EventTimeStamp"));
        assertEquals("Type Transport:" + app.getString(R.string.busUrbain) + "; Type Transaction:"
                + app.getString(R.string.entry) + "; ", value(event, "EventCode"));
        assertEquals("3", event.getJSONObject("EventContractPointer").getString("HexValue"));
    }

    @Test
    public void relativeCounterCountsQuarterHours() throws Exception {
        JSONObject counter = decode(FieldTable.counterRelativeFields(), "CounterVal", 5, "CounterRelativeEVD", 8);
        JSONObject validity = new JSONObject(value(counter, "CounterRelativeEVD"));
        assertEquals(7200, validity.getLong("nbSeconds"));
        assertEquals("5", counter.getJSONObject("CounterVal").getString("HexValue"));
    }

    @Test
    public void bestContractsNameTypeAndPointer() throws Exception {
        JSONObject best = decode(FieldTable.bestContractFields(), "BestContracts", 1, "BestContract1", 0b110,
                "BestContractTariff1", 0x0171, "BestContractPointer1", 1);
        assertEquals("1", best.getJSONObject("BestContracts").getString("HexValue"));
        assertEquals("exploitant:" + app.getString(R.string.multimodal) + "; type:17; priorite:1; ",
                value(best, "BestContractTariff1"));
        assertEquals("1", best.getJSONObject("BestContractPointer1").getString("HexValue"));
        assertFalse(best.has("BestContractNetworkId1") || best.has("BestContractTariff2"));
    }

    @Test
    public void recordTooShortForItsBitmapIsRejected() {
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> TicketDecoder.parseBitRecords(new byte[2], FieldTable.eventFields()));
    }
}
