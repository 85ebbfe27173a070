package calypso;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import util.BitUtils;

/**
 * STAND-IN for a contactless Calypso transit card (a device, not rebuilt): it answers the APDUs that
 * calypso.CalypsoReader sends from files held in memory (select by AID with the FCI holding the serial number,
 * tag C7, and the startup information, tag 53; read record; get data of the traceability information), and the
 * commands a sales server has it relay to write it (update record, which really changes the record; open and
 * close secure session, answered without any key or signature checked), with
 * 6A82 for an unknown application or file, 6A83 for a missing record, 6D00 for an unknown instruction and, for
 * a card of the older kind, 6E00 to class 00. Tests reach it through the app's own IsoDep path: run with
 * {@code @Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)}, put the card in {@link #present} and hand
 * {@link #tag()} to the reader.
 */
public class FakeCalypsoCard {

    /** The card on the reader, answering every IsoDep.transceive. */
    public static FakeCalypsoCard present;

    /** Forwards IsoDep.transceive to the card that is present. */
    @Implements(IsoDep.class)
    public static class ShadowCardIsoDep extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] command) throws IOException {
            return present.transceive(command);
        }
    }

    private final byte[] serialNumber;
    private final byte[] startupInfo;
    private final List<String> applications;
    private final Map<Integer, List<byte[]>> files = new HashMap<>();
    private final List<String> commands = new ArrayList<>();
    private byte[] fabricationInfo;
    private boolean calypsoClassOnly;
    private int answersLeft = Integer.MAX_VALUE;
    private String selected;

    public FakeCalypsoCard(byte[] serialNumber, byte[] startupInfo, String... applications) {
        this.serialNumber = serialNumber;
        this.startupInfo = startupInfo;
        this.applications = Arrays.asList(applications);
    }

    /** The records of one file (SFI), record 1 first. */
    public FakeCalypsoCard file(int sfi, byte[]... records) {
        files.put(sfi, new ArrayList<>(Arrays.asList(records)));
        return this;
    }

    /** Traceability data; without it the card answers 6D00. */
    public FakeCalypsoCard fabricationInfo(byte[] data) {
        fabricationInfo = data;
        return this;
    }

    /** An older card that only takes class 94. */
    public FakeCalypsoCard calypsoClassOnly() {
        calypsoClassOnly = true;
        return this;
    }

    /** Takes the card off the reader: every later exchange fails as a lost tag. */
    public void remove() {
        removeAfter(0);
    }

    /** Takes the card off the reader once it has answered that many more commands. */
    public void removeAfter(int answers) {
        answersLeft = answers;
    }

    /** The current content of a record. */
    public byte[] record(int sfi, int number) {
        return files.get(sfi).get(number - 1);
    }

    /** The commands received, in hex. */
    public List<String> commands() {
        return commands;
    }

    /** A tag of this card, for the IsoDep path. */
    public Tag tag() {
        return Tag.createMockTag(serialNumber, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    public byte[] transceive(byte[] command) throws IOException {
        if (answersLeft-- <= 0) {
            throw new TagLostException("Tag was lost.");
        }
        commands.add(BitUtils.bytesToHex(command));
        if (calypsoClassOnly && command[0] != (byte) 0x94) {
            return status(0x6E00);
        }
        int p1 = command[2] & 0xFF;
        int p2 = command[3] & 0xFF;
        switch (command[1] & 0xFF) {
            case 0xA4:
                String aid = BitUtils.bytesToHex(Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF)));
                if (!applications.contains(aid)) {
                    return status(0x6A82);
                }
                selected = aid;
                return answer(fci(aid), 0x9000);
            case 0xB2:
            case 0xDC:
                List<byte[]> records = selected == null ? null : files.get(p2 >> 3);
                if (records == null) {
                    return status(0x6A82);
                }
                if (p1 < 1 || p1 > records.size()) {
                    return status(0x6A83);
                }
                if ((command[1] & 0xFF) == 0xDC) {
                    records.set(p1 - 1, Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF)));
                    return status(0x9000);
                }
                return answer(records.get(p1 - 1), 0x9000);
            case 0x8A:
            case 0x8E:
                // open secure session (the card's challenge) and close secure session (its signature)
                return answer(new byte[4], 0x9000);
            case 0xCA:
                return fabricationInfo == null ? status(0x6D00) : answer(fabricationInfo, 0x9000);
            default:
                return status(0x6D00);
        }
    }

    private byte[] fci(String aid) {
        byte[] discretionary = concat(tlv(0xC7, serialNumber), tlv(0x53, startupInfo));
        byte[] proprietary = tlv(0xA5, concat(new byte[]{(byte) 0xBF, 0x0C, (byte) discretionary.length}, discretionary));
        return tlv(0x6F, concat(tlv(0x84, BitUtils.hexToBytes(aid)), proprietary));
    }

    private static byte[] tlv(int tag, byte[] value) {
        return concat(new byte[]{(byte) tag, (byte) value.length}, value);
    }

    private static byte[] answer(byte[] data, int sw) {
        return concat(data, status(sw));
    }

    private static byte[] status(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
