package com.gardevik.dormelor.bluetooth;

import android.util.SparseArray;

import java.nio.charset.StandardCharsets;

/**
 * The parts of a BLE advertising record that pages get: the manufacturer data blocks by company id
 * and the advertised name.
 */
public class GLCScanRecord {
    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_COMPLETE_NAME = 0x09;
    private static final int TYPE_MANUFACTURER = 0xff;

    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
    private String deviceName;

    public static GLCScanRecord parseFromBytes(byte[] scanRecord) {
        GLCScanRecord record = new GLCScanRecord();
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xff;
            int from = i + 2;
            int size = length - 1;
            if (type == TYPE_MANUFACTURER && size >= 2) {
                int company = ((scanRecord[from + 1] & 0xff) << 8) | (scanRecord[from] & 0xff);
                byte[] data = new byte[size - 2];
                System.arraycopy(scanRecord, from + 2, data, 0, data.length);
                record.manufacturerSpecificData.put(company, data);
            } else if (type == TYPE_COMPLETE_NAME || (type == TYPE_SHORT_NAME && record.deviceName == null)) {
                record.deviceName = new String(scanRecord, from, size, StandardCharsets.UTF_8);
            }
            i += length + 1;
        }
        return record;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public byte[] getFirstManufacturerData() {
        return manufacturerSpecificData.size() > 0 ? manufacturerSpecificData.valueAt(0) : null;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
