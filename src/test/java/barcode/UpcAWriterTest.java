package barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class UpcAWriterTest {

    @Test
    public void encodesElevenDigitsWithCheckDigitAsEan13Row() {
        // 12345678901 gets check digit 2 and is drawn as the EAN-13 code 0123456789012.
        BitMatrix matrix = new UpcAWriter().encode("12345678901", BarcodeFormat.UPC_A, 0, 0);
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < matrix.getWidth(); x++) {
            row.append(matrix.get(x, 0) ? '1' : '0');
        }
        assertEquals("00001010011001001001101111010100011011000101011110101010001001001000111010011100101100110110110010100000",
                row.toString());
    }
}
