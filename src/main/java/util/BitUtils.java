package util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Bit and hex conversions for the card decoder, and the product and profile catalogues shipped in
 * the app's assets.
 */
public class BitUtils {

  private static final String PRODUCTS_ASSET = "catalog/products.json";
  private static final String PROFILES_ASSET = "catalog/profiles.json";

  /** Two hex digits a byte, for example "0A1F" gives {0x0A, 0x1F}. */
  public static byte[] hexToBytes(String hex) {
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }

  /** Upper-case hex, two digits a byte. */
  public static String bytesToHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      sb.append(String.format("%02X", b & 0xFF));
    }
    return sb.toString();
  }

  /** Eight bits a byte, most significant bit first. */
  public static boolean[] bytesToBits(byte[] bytes) {
    boolean[] bits = new boolean[bytes.length * 8];
    for (int i = 0; i < bits.length; i++) {
      bits[i] = (bytes[i / 8] & (0x80 >> (i % 8))) != 0;
    }
    return bits;
  }

  /** The bits as a string of '0' and '1', in the same order. */
  public static String bitsToBinaryString(boolean[] bits) {
    StringBuilder sb = new StringBuilder(bits.length);
    for (boolean bit : bits) {
      sb.append(bit ? '1' : '0');
    }
    return sb.toString();
  }

  /** The bits as they are: the decoder reads them in card order. */
  public static boolean[] normalizeBits(boolean[] bits) {
    return bits;
  }

  /** Binary digits to lower-case hex without leading zeros, for example "00011111" gives "1f". */
  public static String binaryToHex(String binary) {
    return new BigInteger(binary, 2).toString(16);
  }

  /** Hex to binary digits without leading zeros, for example "1F" gives "11111". */
  public static String hexToBinary(String hex) {
    return new BigInteger(hex, 16).toString(2);
  }

  /** The bytes in reverse order, as a new array. */
  public static byte[] reverse(byte[] bytes) {
    byte[] reversed = new byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      reversed[i] = bytes[bytes.length - 1 - i];
    }
    return reversed;
  }

  /** True when every byte is zero: an empty record. */
  public static boolean isBlank(byte[] bytes) {
    for (byte b : bytes) {
      if (b != 0) return false;
    }
    return true;
  }

  /** One decoded field: {"HexValue", "Type", "Value", "description", "Size"}. */
  public static JSONObject buildFieldEntry(String hexValue, String type, String value, String label, int bits) throws JSONException {
    JSONObject entry = new JSONObject();
    entry.put("HexValue", hexValue);
    entry.put("Type", type);
    entry.put("Value", value);
    entry.put("description", label);
    entry.put("Size", bits);
    return entry;
  }

  /** A catalogue product code in the decoder's form: lower-case hex without leading zeros. */
  public static String formatProductCode(String code) {
    String hex = code.trim().toLowerCase();
    if (hex.startsWith("0x")) hex = hex.substring(2);
    return new BigInteger(hex, 16).toString(16);
  }

  /** {"products":[{"productCode", "infos":[{"lang", "label", "desc"}]}]} */
  public static JSONObject getProductSettings(Context context) {
    return readAsset(context, PRODUCTS_ASSET);
  }

  /** {"simpleProfiles":[{"profileCode", "lang", "label", "desc"}]} */
  public static JSONObject getProfileSettings(Context context) {
    return readAsset(context, PROFILES_ASSET);
  }

  /** The catalogues ship with the app: one that can't be read is a broken build. */
  private static JSONObject readAsset(Context context, String name) {
    try (InputStream in = context.getAssets().open(name)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    } catch (IOException | JSONException e) {
      throw new IllegalStateException("unreadable asset " + name, e);
    }
  }
}
