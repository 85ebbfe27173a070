package app.contracts;

import static app.format.Records.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.card.ApplicationHolder;
import app.core.Profile.Subscription.SubscriptionType;
import app.format.TicketDecoder.FieldTable;
import b7.HolderProfile;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContractUtilsTest {

    private static final int CANCELLED = 5, NEVER_VALIDATED = 0, USED_ONCE = 1, PASS = 0x201, MONTHLY = 0x301;
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUp() {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    /** Days since 01/01/1997, as the card writes dates. */
    private static int day(LocalDate date) {
        return (int) ChronoUnit.DAYS.between(LocalDate.of(1997, 1, 1), date);
    }

    /** A contract of the plain table as the reader gives it: first on the card, with the dates given (null: absent). */
    private static JSONObject contract(int tariff, int status, Integer start, Integer end) throws Exception {
        List<Object> fields = new ArrayList<>(Arrays.asList("PublicTransportContractBitmap", 0b0110010, "ContractTariff", tariff,
                "ContractStatus", status, "ContractValidityInfo", (start == null ? 0 : 1) | (end == null ? 0 : 2)));
        if (start != null) fields.addAll(Arrays.asList("ContractValidityStartDate", start));
        if (end != null) fields.addAll(Arrays.asList("ContractValidityEndDate", end));
        return decode(FieldTable.contractFields(), fields.toArray()).put("ContractPosForInfo", 0);
    }

    private static JSONObject counter(int value) {
        return decode(FieldTable.counterFields(), "CounterVal", value);
    }

    /** A card whose first counter holds the value given and whose one event is an entry on the first contract. */
    private static JSONObject card(int counter, LocalDateTime entry) throws Exception {
        JSONObject event = decode(FieldTable.eventFields(), "EventDateStamp", day(entry.toLocalDate()),
                "EventTimeStamp", entry.getHour() * 60 + entry.getMinute(), "Bitmap g\u00e9n\u00e9rale", (1 << 2) | (1 << 25),
                "EventCode", 0x11, "EventContractPointer", 1);
        return new JSONObject().put("counters", new JSONArray().put(counter(counter))).put("events", new JSONArray().put(event));
    }

    @Test
    public void macroTypeFollowsDatesStatusTariffAndCounter() throws Exception {
        JSONObject card = card(0, LocalDateTime.now().minusDays(2));
        assertEquals(SubscriptionType.SUBSCRIPTION,
                ContractUtils.getContractMacroType(contract(MONTHLY, USED_ONCE, day(TODAY), day(TODAY.plusDays(30))), card));
        assertEquals(SubscriptionType.OCCASIONAL_CONTRACT,
                ContractUtils.getContractMacroType(contract(MONTHLY, USED_ONCE, day(TODAY), day(TODAY.plusDays(30))), card(3, LocalDateTime.now())));
        assertEquals(SubscriptionType.UNUSED_PASS, ContractUtils.getContractMacroType(contract(PASS, NEVER_VALIDATED, null, 0), card));
        assertEquals(SubscriptionType.USED_PASS, ContractUtils.getContractMacroType(contract(PASS, USED_ONCE, null, day(TODAY)), card));
    }

    @Test
    public void blockedForNinetyMinutesAfterAnEntryClosedPastItsEndOrCancelled() throws Exception {
        JSONObject pass = contract(PASS, USED_ONCE, null, day(TODAY.plusDays(10)));
        JSONObject enteredNow = card(0, LocalDateTime.now().minusMinutes(10));
        JSONObject enteredEarlier = card(0, LocalDateTime.now().minusHours(3));
        assertTrue(ContractUtils.isContractBlocked(pass, enteredNow));
        assertFalse(ContractUtils.isContractBlocked(pass, enteredEarlier));
        assertFalse(ContractUtils.isContractClosed(pass, enteredNow));

        JSONObject ended = contract(PASS, USED_ONCE, null, day(TODAY.minusDays(1)));
        assertTrue(ContractUtils.isContractClosed(ended, enteredNow));
        assertFalse(ContractUtils.isContractBlocked(ended, enteredNow));
        assertTrue(ContractUtils.isContractClosed(contract(PASS, CANCELLED, null, day(TODAY.plusDays(10))), enteredEarlier));
    }

    @Test
    public void daysLeftCountTheLastDayAndTripsLeftComeFromTheCounter() throws Exception {
        assertEquals(11, ContractUtils.getRemainingDays(contract(PASS, USED_ONCE, null, day(TODAY.plusDays(10)))));

        JSONObject trips = decode(FieldTable.journeyFields(), "PublicTransportContractBitmap", 0b1001010, "ContractTariff", 0x102,
                "ContractDataExtendedMapping", 1 << 7, "ContractDataSold", (10 << 5) | 1);
        trips.put("ContractPosForInfo", 0).put("ADDED_Counter", counter(7));
        assertEquals(7, ContractUtils.getRemainingTrips(trips, card(7, LocalDateTime.now())));
    }

    @Test
    public void profilesComeFromTheHolderWithTheCatalogueDescription() throws Exception {
        JSONObject holder = decode(FieldTable.envFields(), "EnvApplicationVersionNumber", 1, "BmpGenerale", 0b101,
                "EnvNetworkId", 0x250502, "EnvApplicationValidityEndDate", day(TODAY), "BitmapHolder", 0x42,
                "HolderBirth", 1, "HolderBirthDate", 0x19800115, "HolderProfiles(0..4)", 2,
                "HolderProfileBitmap", 0b110, "HolderProfileNumber", 0x21, "HolderProfileDate", day(LocalDate.of(2025, 12, 31)),
                "HolderProfileBitmap2", 0b010, "HolderProfileNumber2", 1);
        List<HolderProfile> profiles = ContractUtils.extractProfiles(new JSONObject().put("environment/holder", holder));

        assertEquals(2, profiles.size());
        assertEquals("Demandeur d'emploi", profiles.get(0).getName());
        assertEquals("Tarif demandeur d'emploi", profiles.get(0).getDetail());
        assertEquals("31/12/2025", profiles.get(0).getDate());
        // the catalogue's code 1 is the decoder's adult
        assertEquals("Adulte", profiles.get(1).getName());
        assertEquals("Adulte de 26 \u00e0 64 ans", profiles.get(1).getDetail());
        assertEquals("", profiles.get(1).getDate());
    }

    @Test
    public void cardNumberIsGroupedOneThreeThreeAndTheRest() {
        assertEquals("1 234 567 8901", ContractUtils.formatCardNumber("12345678901"));
    }
}
