package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexUtilsTest {

    @Test
    public void padLeftFillsWithZerosAndNeverCuts() {
        assertEquals("007", HexUtils.padLeft("7", 3));
        assertEquals("12345", HexUtils.padLeft("12345", 3));
    }

    @Test
    public void toHexReadsDecimalAndWritesLowercase() {
        assertEquals("ff", HexUtils.toHex("255"));
    }
}
