package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingRegistryTest {

    @Test
    public void occurrencesCountOnlyAfterAStartAndNetworkComesFirst() {
        TimingRegistry.getInstance().reset();
        TimingRegistry registry = TimingRegistry.getInstance();

        registry.recordOccurrence("ignored");
        assertEquals(0, registry.getOccurrences("ignored"));

        registry.markStart("read");
        registry.recordOccurrence("read");
        registry.recordOccurrenceWithComment("read", "second");
        registry.markStart("network");
        registry.recordOccurrence("network");
        assertEquals(2, registry.getOccurrences("read"));

        JSONArray dump = registry.toJsonArray();
        assertEquals(2, dump.length());
        assertEquals("network", dump.optJSONObject(0).optString("name"));
        assertEquals("second", dump.optJSONObject(1).optString("comment"));
        assertEquals(2, dump.optJSONObject(1).optInt("occurences"));
    }
}
