package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Test
    public void formatsAndParsesInTheGivenZone() {
        Date noonUtc = DateUtils.parseInZone("15/06/2024 12:00", "dd/MM/yyyy HH:mm", Locale.FRANCE, UTC);
        assertEquals("15/06/2024 14:00", DateUtils.formatInZone(noonUtc, "dd/MM/yyyy HH:mm", Locale.FRANCE, PARIS));
        assertEquals("samedi", DateUtils.formatInZone(noonUtc, "EEEE", Locale.FRANCE, PARIS));
    }

    @Test
    public void addTimeShiftsByCalendarUnitsInGmt() {
        Date jan31 = DateUtils.parseInZone("31/01/2024", "dd/MM/yyyy", Locale.FRANCE, TimeZone.getTimeZone("GMT"));
        assertEquals("29/02/2024", DateUtils.formatInZone(DateUtils.addTime(jan31, 1, DateUtils.TimeUnit2.MONTHS), "dd/MM/yyyy", Locale.FRANCE, TimeZone.getTimeZone("GMT")));
        assertEquals("14/02/2024", DateUtils.formatInZone(DateUtils.addTime(jan31, 2, DateUtils.TimeUnit2.WEEKS), "dd/MM/yyyy", Locale.FRANCE, TimeZone.getTimeZone("GMT")));
    }

    @Test
    public void unreadableOrMissingTextGivesNull() {
        assertNull(DateUtils.parseDefault("31-01-2024", "dd/MM/yyyy"));
        assertNull(DateUtils.parseDefault(null, "dd/MM/yyyy"));
        assertNull(DateUtils.formatInZone(null, "dd/MM/yyyy", Locale.FRANCE, UTC));
    }
}
