package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndpointsTest {

    @Test
    public void aSettingPointsAGetterAtThisMachineAndTheEncodedValueStays() {
        // compared, never printed
        String own = Endpoints.getFifthUrl();

        Endpoints.override("getFifthUrl", "http://127.0.0.1:8123/sales");
        System.setProperty("endpoints.getSeventhUrl", "http://127.0.0.1:8124/public");
        try {
            assertEquals("http://127.0.0.1:8123/sales", Endpoints.getFifthUrl());
            assertEquals("http://127.0.0.1:8124/public", Endpoints.getSeventhUrl());
        } finally {
            Endpoints.override("getFifthUrl", null);
            System.clearProperty("endpoints.getSeventhUrl");
        }

        assertTrue(own.equals(Endpoints.getFifthUrl()));
        assertFalse(own.startsWith("http://127.0.0.1"));
    }
}
