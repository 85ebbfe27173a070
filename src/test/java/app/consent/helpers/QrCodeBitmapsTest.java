package app.consent.helpers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeBitmapsTest {

    @Test
    public void aSizeSmallerThanTheCodeGivesTheCodeAtItsOwnWidth() throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode("consent-token", BarcodeFormat.QR_CODE, 10, 10, null);

        Bitmap bitmap = QrCodeBitmaps.Companion.createQrBitmap("consent-token", 10);

        assertEquals(matrix.getWidth(), bitmap.getWidth());
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                assertEquals(matrix.get(x, y) ? Color.BLACK : Color.WHITE, bitmap.getPixel(x, y));
            }
        }
    }
}
