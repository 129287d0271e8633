// Stand-in for the smart-glasses SDK's HID protocol (app.glass.hid): a decoded HID packet keeps its payload.
package app.glass.hid;

import java.util.Arrays;

public class ParseResult {
    protected byte[] data;

    /** Keeps the bytes after the header byte; false for an empty packet. */
    public boolean parse(byte[] hidData) {
        if (hidData == null || hidData.length < 2) {
            return false;
        }
        data = Arrays.copyOfRange(hidData, 1, hidData.length);
        return true;
    }
}
