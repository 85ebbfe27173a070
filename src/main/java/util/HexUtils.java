package util;

import java.math.BigInteger;

/**
 * Hex utils
 * */
public class HexUtils {

  protected static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
  private final static char[] hexDigitsCopy = "0123456789ABCDEF".toCharArray();

  public static String toHex(String value) {
    // Reads a base 10 number and gives lowercase hex, for example "255" becomes "ff"; input that
    // is not a number throws.
    return new BigInteger(value, 10).toString(16);
  }

  /**
   * pad with zeros to the left to make the total string L long
   */
  public static String padLeft(String atomicNum, final int L) {
    // Pads to width L, for example "7" with L 3 becomes "007"; every space, including any inside
    // the value, turns into 0, and a longer value is not cut.
    String zeros = String.format("%" + L + "s", atomicNum);
    zeros = zeros.replace(' ', '0');
    return zeros;
  }
}
