package calypso;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.math.BigInteger;

import util.BitUtils;

/**
 * Reads a contactless Calypso card through IsoDep: application selection, records, fabrication
 * (traceability) data, and the serial number and startup information of the selection answer.
 */
public class CalypsoReader {

    private static final int SW_OK = 0x9000;
    private static final int SW_INS_NOT_SUPPORTED = 0x6D00;
    private static final int SW_CLA_NOT_SUPPORTED = 0x6E00;
    /** Class byte of the older Calypso cards, which refuse the ISO class 00. */
    private static final byte CLA_CALYPSO = (byte) 0x94;

    private final IsoDep isoDep;
    private byte cla = 0x00;
    private byte[] serialNumber;
    private byte[] startupInfo;

    public CalypsoReader(Tag tag) {
        this.isoDep = IsoDep.get(tag);
    }

    public void connect() throws IOException {
        isoDep.connect();
    }

    public boolean isConnected() {
        return isoDep.isConnected();
    }

    public byte[] transceive(byte[] command) throws IOException {
        return isoDep.transceive(command);
    }

    /**
     * Selects the application by its AID, or by the alternative AID when the card doesn't know
     * the first one, and keeps the serial number (tag C7) and startup information (tag 53) of
     * the answer. A card that refuses class 00 is asked again with class 94.
     */
    public byte[] selectApplication(String aid, String alternativeAid) throws IOException {
        byte[] answer = select(aid);
        if (statusWord(answer) != SW_OK) {
            answer = select(alternativeAid);
        }
        if (statusWord(answer) != SW_OK) {
            throw new IOException("application not selected, SW " + Integer.toHexString(statusWord(answer)));
        }
        serialNumber = findTag(answer, 0, answer.length - 2, 0xC7);
        startupInfo = findTag(answer, 0, answer.length - 2, 0x53);
        return answer;
    }

    /** The record's data; any status but 9000 throws. */
    public byte[] readRecord(int sfi, int record) throws IOException {
        byte[] answer = send((byte) 0xB2, record, (sfi << 3) | 0x04, null);
        if (statusWord(answer) != SW_OK) {
            throw new IOException("record " + record + " of file " + sfi + " not read, SW " + Integer.toHexString(statusWord(answer)));
        }
        return data(answer);
    }

    /**
     * The traceability data as the card gives it (the caller checks its length), or the bare
     * status word 6D00 or 6E00 of a card that has none.
     */
    public byte[] readFabricationInfo() throws IOException {
        byte[] answer = send((byte) 0xCA, 0x01, 0x85, null);
        int sw = statusWord(answer);
        if (sw == SW_INS_NOT_SUPPORTED || sw == SW_CLA_NOT_SUPPORTED) {
            return new byte[]{answer[answer.length - 2], answer[answer.length - 1]};
        }
        if (sw != SW_OK) {
            throw new IOException("fabrication data not read, SW " + Integer.toHexString(sw));
        }
        return data(answer);
    }

    /** The 7 startup bytes of the selected application. */
    public byte[] readStartupInfo() throws IOException {
        if (startupInfo == null || startupInfo.length != 7) {
            throw new IOException("no startup information");
        }
        return startupInfo;
    }

    /** The serial number in lower-case hexadecimal without leading zeros, the form the stored alarms give their card. */
    public String getSerialNumberHex() {
        return new BigInteger(1, serialNumber).toString(16);
    }

    /** The serial number in decimal. */
    public String getSerialNumber() {
        return new BigInteger(1, serialNumber).toString();
    }

    private byte[] select(String aid) throws IOException {
        byte[] answer = send((byte) 0xA4, 0x04, 0x00, BitUtils.hexToBytes(aid));
        if (statusWord(answer) == SW_CLA_NOT_SUPPORTED && cla != CLA_CALYPSO) {
            cla = CLA_CALYPSO;
            answer = send((byte) 0xA4, 0x04, 0x00, BitUtils.hexToBytes(aid));
        }
        return answer;
    }

    private byte[] send(byte ins, int p1, int p2, byte[] body) throws IOException {
        int bodyLength = body == null ? 0 : body.length;
        byte[] command = new byte[4 + (bodyLength > 0 ? 1 + bodyLength : 0) + 1];
        command[0] = cla;
        command[1] = ins;
        command[2] = (byte) p1;
        command[3] = (byte) p2;
        if (bodyLength > 0) {
            command[4] = (byte) bodyLength;
            System.arraycopy(body, 0, command, 5, bodyLength);
        }
        byte[] answer = isoDep.transceive(command);
        if (answer == null || answer.length < 2) {
            throw new IOException("no status word");
        }
        return answer;
    }

    private static int statusWord(byte[] answer) {
        return ((answer[answer.length - 2] & 0xFF) << 8) | (answer[answer.length - 1] & 0xFF);
    }

    private static byte[] data(byte[] answer) {
        byte[] data = new byte[answer.length - 2];
        System.arraycopy(answer, 0, data, 0, data.length);
        return data;
    }

    /** The value of the first BER-TLV with the one-byte tag wanted, searched into constructed tags. */
    private static byte[] findTag(byte[] tlv, int from, int to, int wanted) {
        int i = from;
        while (i < to) {
            int first = tlv[i++] & 0xFF;
            int tag = first;
            if ((first & 0x1F) == 0x1F) {
                while (i < to && (tlv[i] & 0x80) != 0) tag = (tag << 8) | (tlv[i++] & 0xFF);
                if (i < to) tag = (tag << 8) | (tlv[i++] & 0xFF);
            }
            if (i >= to) return null;
            int length = tlv[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int k = 0; k < count && i < to; k++) length = (length << 8) | (tlv[i++] & 0xFF);
            }
            if (i + length > to) return null;
            if (tag == wanted) {
                byte[] value = new byte[length];
                System.arraycopy(tlv, i, value, 0, length);
                return value;
            }
            if ((first & 0x20) != 0) {
                byte[] inner = findTag(tlv, i, i + length, wanted);
                if (inner != null) return inner;
            }
            i += length;
        }
        return null;
    }
}
