/*
 * Maps one raw HID report to a parsed packet object by its leading bytes, and returns null for
 * null, short, unmatched or unparseable input.
 */
package app.glass.util;

import app.glass.hid.ParseResult;
import app.glass.hid.packet.E0Packet;
import app.glass.hid.packet.E1Packet;
import app.glass.hid.packet.E2Packet;
import app.glass.hid.packet.E4Packet;
import app.glass.hid.packet.E5Packet;

public class DecoderFactory {

    public static ParseResult decode(byte[] hidData) {
        ParseResult result = null;
        // Java bytes are signed, so -32, -31, -30, -28 and -27 are the unsigned values 0xE0, 0xE1,
        // 0xE2, 0xE4 and 0xE5.
        if ((hidData != null) && (hidData.length >= 3) && (hidData[0] == -32) && (hidData[1] == 1)) {
            result = new E0Packet();
            // A packet whose parse returns false is dropped, so callers only receive fully parsed
            // results.
            if (!((E0Packet) result).parse(hidData)) {
                result = null;
            }
        } else if ((hidData != null) && (hidData.length >= 2) && (hidData[0] == -31)) {
            result = new E1Packet();
            if (!((E1Packet) result).parse(hidData)) {
                result = null;
            }
        } else if ((hidData != null) && (hidData.length >= 3) && (hidData[0] == -30)
                && ((hidData[1] == 2) || (hidData[1] == 0)) && (hidData[2] != 0)) {
            result = new E2Packet();
            if (!((E2Packet) result).parse(hidData)) {
                result = null;
            }
        } else if (((hidData != null) && (hidData.length >= 3) && (hidData[0] == -30) && (hidData[1] == 1))
                || ((hidData != null) && (hidData.length > 2) && (hidData[0] == -28) && (hidData[1] == 1))) {
            // these packets produce no result
        } else if ((hidData != null) && (hidData.length > 2) && (hidData[0] == -28)
                && (hidData[1] == 0)) {
            // Only -28 with second byte 0 gets here, because second byte 1 was taken by the empty
            // branch above. A -30 report with second byte 0 and third byte 0 matches no branch and
            // returns null.
            result = new E4Packet();
            if (!((E4Packet) result).parse(hidData)) {
                result = null;
            }
        } else if ((hidData != null) && (hidData.length > 1) && (hidData[0] == -27)) {
            result = new E5Packet();
            if (!((E5Packet) result).parse(hidData)) {
                result = null;
            }
        }
        return result;
    }
}
