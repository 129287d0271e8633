// Stand-in for the handheld UHF RFID reader SDK (com.handheld.uhfr): the reader on the device's serial port.
package com.handheld.uhfr;

import com.uhf.api.cls.Reader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handheld's reader. No antenna here: it inventories, reads and writes the tags placed in {@link #field}
 * (none unless a test places some). Addresses and lengths count 16-bit words; a filter is matched against
 * the filter bank from its start word (the EPC starts at word 2 of bank 1, after the CRC and PC words).
 */
public class UHFRManager {

    /** Tags within the reader's reach. */
    public static final List<Tag> field = new CopyOnWriteArrayList<>();

    private static final UHFRManager READER = new UHFRManager();

    /** A tag's memory: banks 0 reserved (passwords), 1 EPC (CRC, PC, EPC), 2 TID, 3 user. */
    public static class Tag {
        public final byte[][] banks;
        public final int rssi;

        public Tag(byte[] epc, int rssi) {
            byte[] epcBank = new byte[4 + 32];
            // PC word: the EPC's length in words in its top five bits
            epcBank[2] = (byte) (epc.length / 2 << 3);
            System.arraycopy(epc, 0, epcBank, 4, epc.length);
            this.banks = new byte[][] {new byte[8], epcBank, new byte[12], new byte[64]};
            this.rssi = rssi;
        }

        public byte[] epc() {
            int length = (banks[1][2] & 0xFF) >> 3;
            return Arrays.copyOfRange(banks[1], 4, 4 + length * 2);
        }

        private boolean matches(byte[] filter, int filterBank, int filterStart) {
            int from = filterStart * 2;
            byte[] bank = banks[filterBank];
            return from + filter.length <= bank.length
                    && Arrays.equals(filter, Arrays.copyOfRange(bank, from, from + filter.length));
        }
    }

    public static UHFRManager getInstance() {
        return READER;
    }

    public Reader.READER_ERR setPower(int readPower, int writePower) {
        return readPower > 0 && readPower <= 33 && writePower > 0 && writePower <= 33
                ? Reader.READER_ERR.MT_OK_ERR : Reader.READER_ERR.MT_HARDWARE_ALERT_ERR_BY_UNKNOWN;
    }

    public Reader.READER_ERR setRegion(Reader.Region_Conf region) {
        return Reader.READER_ERR.MT_OK_ERR;
    }

    public boolean close() {
        return true;
    }

    public List<Reader.TAGINFO> tagInventoryByTimer(short readTime) {
        List<Reader.TAGINFO> seen = new ArrayList<>();
        for (Tag tag : field) {
            Reader.TAGINFO info = new Reader.TAGINFO();
            info.EpcId = tag.epc();
            info.RSSI = tag.rssi;
            seen.add(info);
        }
        return seen;
    }

    public Reader.READER_ERR stopTagInventory() {
        return Reader.READER_ERR.MT_OK_ERR;
    }

    /** The len words of the bank from startAddress, of the first tag the filter matches; null if none. */
    public byte[] getTagDataByFilter(int bank, int startAddress, int len, byte[] password, short timeout, byte[] filter,
                                     int filterBank, int filterStart, boolean matching) {
        Tag tag = find(filter, filterBank, filterStart, matching);
        if (tag == null || bank < 0 || bank > 3 || (startAddress + len) * 2 > tag.banks[bank].length) {
            return null;
        }
        return Arrays.copyOfRange(tag.banks[bank], startAddress * 2, (startAddress + len) * 2);
    }

    public Reader.READER_ERR writeTagDataByFilter(char bank, int startAddress, byte[] data, int dataLen, byte[] password,
                                                  short timeout, byte[] filter, int filterBank, int filterStart,
                                                  boolean matching) {
        Tag tag = find(filter, filterBank, filterStart, matching);
        if (tag == null || bank > 3 || startAddress * 2 + dataLen > tag.banks[bank].length) {
            return Reader.READER_ERR.MT_HARDWARE_ALERT_ERR_BY_UNKNOWN;
        }
        System.arraycopy(data, 0, tag.banks[bank], startAddress * 2, dataLen);
        return Reader.READER_ERR.MT_OK_ERR;
    }

    private static Tag find(byte[] filter, int filterBank, int filterStart, boolean matching) {
        for (Tag tag : field) {
            if (filter == null || tag.matches(filter, filterBank, filterStart) == matching) {
                return tag;
            }
        }
        return null;
    }
}
