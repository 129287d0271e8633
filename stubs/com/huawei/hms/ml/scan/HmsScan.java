// Stand-in for the HMS Scan Kit (not served): one decoded code.
package com.huawei.hms.ml.scan;

/**
 * Only text and type here; the Scan Kit's HmsScan also gives corner points.
 */
public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 1;
    public static final int EAN8_SCAN_TYPE = 1 << 2;
    public static final int EAN13_SCAN_TYPE = 1 << 3;
    public static final int UPCCODE_A_SCAN_TYPE = 1 << 4;
    public static final int CODE39_SCAN_TYPE = 1 << 5;
    public static final int CODE93_SCAN_TYPE = 1 << 6;
    public static final int CODE128_SCAN_TYPE = 1 << 7;
    public static final int ITF14_SCAN_TYPE = 1 << 8;

    private final String originalValue;
    private final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }
}
