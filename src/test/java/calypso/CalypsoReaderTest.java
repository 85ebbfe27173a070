package calypso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import util.BitUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class CalypsoReaderTest {
    private static final String AID = "315449432E494341";
    private static final String OTHER_AID = "A0000004040125000001";
    private static final byte[] SERIAL = BitUtils.hexToBytes("000000001A2B3C4D");
    private static final byte[] STARTUP = BitUtils.hexToBytes("0A3C2011320421");

    private CalypsoReader connect(FakeCalypsoCard card) throws IOException {
        FakeCalypsoCard.present = card;
        CalypsoReader reader = new CalypsoReader(card.tag());
        reader.connect();
        return reader;
    }

    @Test
    public void selectsWithClass94AndTheAlternativeAid() throws IOException {
        FakeCalypsoCard card = new FakeCalypsoCard(SERIAL, STARTUP, OTHER_AID).calypsoClassOnly();
        CalypsoReader reader = connect(card);
        assertTrue(reader.isConnected());

        reader.selectApplication(AID, OTHER_AID);

        assertEquals(Arrays.asList("00A4040008" + AID + "00", "94A4040008" + AID + "00", "94A404000A" + OTHER_AID + "00"), card.commands());
        assertEquals("1a2b3c4d", reader.getSerialNumberHex());
        assertEquals("439041101", reader.getSerialNumber());
        assertArrayEquals(STARTUP, reader.readStartupInfo());
    }

    @Test
    public void readsRecordsAndRefusesMissingOnes() throws IOException {
        byte[] holder = BitUtils.hexToBytes("1122334455");
        CalypsoReader reader = connect(new FakeCalypsoCard(SERIAL, STARTUP, AID).file(7, holder));
        reader.selectApplication(AID, OTHER_AID);

        assertArrayEquals(holder, reader.readRecord(7, 1));
        for (int[] missing : new int[][]{{7, 2}, {9, 1}}) {
            try {
                reader.readRecord(missing[0], missing[1]);
                fail();
            } catch (IOException expected) {
                assertTrue(expected.getMessage().endsWith(missing[0] == 7 ? "6a83" : "6a82"));
            }
        }
    }

    @Test
    public void fabricationDataOrTheBareStatusWord() throws IOException {
        byte[] traceability = new byte[56];
        traceability[54] = 0x3C;
        CalypsoReader withData = connect(new FakeCalypsoCard(SERIAL, STARTUP, AID).fabricationInfo(traceability));
        withData.selectApplication(AID, OTHER_AID);
        assertArrayEquals(traceability, withData.readFabricationInfo());

        CalypsoReader without = connect(new FakeCalypsoCard(SERIAL, STARTUP, AID));
        without.selectApplication(AID, OTHER_AID);
        assertArrayEquals(new byte[]{0x6D, 0x00}, without.readFabricationInfo());
    }
}
