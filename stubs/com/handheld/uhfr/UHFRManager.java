// Stand-in for the handheld UHF RFID reader SDK (com.handheld.uhfr): the reader on the device's serial port.
package com.handheld.uhfr;

import com.uhf.api.cls.Reader;

import java.util.List;

/** There is no UHF reader on this machine: getInstance, like the SDK when its serial port can't open, gives null. */
public class UHFRManager {

    public static UHFRManager getInstance() {
        return null;
    }

    public Reader.READER_ERR setPower(int readPower, int writePower) {
        return Reader.READER_ERR.MT_HARDWARE_ALERT_ERR_BY_UNKNOWN;
    }

    public Reader.READER_ERR setRegion(Reader.Region_Conf region) {
        return Reader.READER_ERR.MT_HARDWARE_ALERT_ERR_BY_UNKNOWN;
    }

    public boolean close() {
        return true;
    }

    public List<Reader.TAGINFO> tagInventoryByTimer(short readTime) {
        return java.util.Collections.emptyList();
    }

    public Reader.READER_ERR stopTagInventory() {
        return Reader.READER_ERR.MT_OK_ERR;
    }

    public byte[] getTagDataByFilter(int bank, int startAddress, int len, byte[] password, short timeout, byte[] filter,
                                     int filterBank, int filterStart, boolean matching) {
        return null;
    }

    public Reader.READER_ERR writeTagDataByFilter(char bank, int startAddress, byte[] data, int dataLen, byte[] password,
                                                  short timeout, byte[] filter, int filterBank, int filterStart,
                                                  boolean matching) {
        return Reader.READER_ERR.MT_HARDWARE_ALERT_ERR_BY_UNKNOWN;
    }
}
