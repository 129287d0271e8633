package com.gardevik.dormelor.bluetooth.print;

/**
 * ESC/POS commands of the receipt printers that are sent on their own.
 */
public class PrinterUtils {

    /** ESC d n: prints the buffer and feeds n lines. */
    public static byte[] printAndFeedLines(byte n) {
        return new byte[] {0x1B, 0x64, n};
    }
}
