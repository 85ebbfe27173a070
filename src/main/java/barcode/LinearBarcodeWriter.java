package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Abstract class for writing linear barcode images.
 */
public abstract class LinearBarcodeWriter implements Writer {

  /**
   * Encode the contents following specified format.
   * {@code width} and {@code height} are required size. This method may return bigger size
   * {@code BitMatrix} when specified size is too small. The user can set both {@code width} and {@code height}
   * to zero to get minimum size barcode. If negative value is set to {@code width} or {@code height},
   * {@code IllegalArgumentException} is thrown.
   */
  @Override
  public BitMatrix encode(String contents,
      BarcodeFormat format,
      int width,
      int height,
      Map<EncodeHintType,?> hints) {

    // Rejected before any margin or size handling, so an empty string never reaches encodeBits.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: "
          + width + 'x' + height);
    }

    // A MARGIN hint replaces the default; its value is read through toString, so a non-numeric
    // hint throws NumberFormatException.
    int sidesMargin = getDefaultMargin();
    if (hints != null) {
      EncodeHintType sidesMarginInt = EncodeHintType.MARGIN;
      if (hints.containsKey(sidesMarginInt)) {
        sidesMargin = Integer.parseInt(hints.get(sidesMarginInt).toString());
      }
    }

    boolean[] code = encodeBits(contents);
    return renderMatrix(code, width, height, sidesMargin);
  }

  /**
   * @return a boolean array of horizontal pixels (true = filled)
   */
  public abstract boolean[] encodeBits(String contents);

  /**
   * @return a margin size of 10 by default
   */
  public int getDefaultMargin() {
    return 10;
  }

  /**
   * Renders the bits into the resulting image.
   *
   * @param code bits to render
   * @param width width
   * @param height height
   * @param sidesMargin margin
   * @return {@link BitMatrix} representing a 1D barcode image
   */
  private static BitMatrix renderMatrix(boolean[] code,
      int width,
      int height,
      int sidesMargin) {
    int inputWidth = code.length;
    // Add quiet zone on both sides.
    int fullWidth = inputWidth + sidesMargin;
    // A requested width smaller than code plus margin is widened, so the result may exceed the
    // request; zero gives the minimum width.
    int outputWidth = Math.max(width, fullWidth);
    // Height zero still yields a one-pixel-high matrix.
    int outputHeight = Math.max(1, height);

    // Integer scale per module, always at least 1 because outputWidth is at least fullWidth.
    // Example: 95 bits, margin 10, width 250 gives multiple 2.
    int multiple = outputWidth / fullWidth;
    // Centers the scaled code; with the numbers above, (250 - 190) / 2 = 95 pixels of left
    // padding.
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    // Only true bits are painted; false bits stay as the matrix's unset background.
    for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
      if (code[inputX]) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }

    return output;
  }

  /**
   * Writes runs of alternating color from position, one run per pattern entry, and returns the
   * total width written. The caller must size target to hold every run.
   */
  protected static int fillAlternating(boolean[] target,
      int position,
      int[] pattern,
      boolean startWithImage) {
    boolean color = startWithImage;
    int numPixels = 0;
    for (int len : pattern) {
      for (int j = 0; j < len; j++) {
        target[position] = color;
        position += 1;
      }
      numPixels += len;
      color = !color;
    }
    return numPixels;
  }

}
