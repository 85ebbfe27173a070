package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Map;

/**
 * UPC-A is a subset of EAN13, which is what is actually rendered.
 * So we prefix a zero and delegate to the writer for that format.
 */
public final class UpcAWriter implements Writer {

  /**
   * All rendering is delegated to this EAN-13 writer.
   */
  private final EAN13Writer ean13Writer;

  public UpcAWriter() {
    ean13Writer = new EAN13Writer();
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
      BarcodeFormat format,
      int width,
      int height,
      Map<EncodeHintType,?> hints) {

    // Only UPC_A is accepted, although the call below passes EAN_13 to the delegate.
    if (format != BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }

    // A leading zero turns the UPC-A digits into an EAN-13 code; validation of the digits is left
    // to the EAN-13 writer.
    return ean13Writer.encode('0' + contents, BarcodeFormat.EAN_13, width, height, hints);
  }
}
