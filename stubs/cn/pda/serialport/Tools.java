// Stand-in for the PDA serial-port kit's hex helpers (cn.pda.serialport.Tools).
package cn.pda.serialport;

public class Tools {

    /** "0A1B" gives {0x0A, 0x1B}; an odd last digit is dropped. */
    public static byte[] HexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** The first length bytes as upper-case hex. */
    public static String Bytes2HexString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
