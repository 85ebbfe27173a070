/*
 * Hex-encodes byte arrays and computes MD5 digests of strings as 32-character uppercase hex; md5
 * feeds the 16-byte digest through toHex.
 */
package i9;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            char[] hexChars = HEX_CHARS;
            // High nibble first, so byte 0x3A gives '3' then 'A'; masking drops the sign extension
            // of negative bytes.
            sb.append(hexChars[(b & 240) >> 4]);
            sb.append(hexChars[b & 15]);
        }
        return sb.toString();
    }

    public static String md5(String str) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(str.getBytes());
        return toHex(messageDigest.digest());
    }
}
