/*
 * Triple-DES encrypts and decrypts strings in one of two modes, picked by whether deviceId is
 * null, and adds two encoding helpers. With a deviceId, the key is its last 24 characters and the
 * IV its first 8, used with DESede/CBC/PKCS5Padding. With null, the fixed keyBytes array and the
 * plain DESede transformation are used, with the provider's default mode and padding and no IV.
 * encryptToken hides a timestamped string behind a random XOR in hex, and toBase64 applies Base64
 * repeatedly.
 */
package com.gardevik.dormelor.utils;

import android.util.Base64;

import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESedeUtils {
    private static final String algorithm = "DESede";
    private static final String algorithm3 = "DESede/CBC/PKCS5Padding";

    private static final byte[] keyBytes = {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00
    };

    /**
     * 加密
     */
    public static String encryptMode(String deviceId, String src) {
        try {
            // A deviceId shorter than 24 characters makes substring throw, which the catch turns
            // into null. With 28 characters, the key is characters 4 to 27 and the IV characters 0
            // to 7, so the two overlap.
            SecretKey deskey = new SecretKeySpec(deviceId== null? keyBytes :get3DesKey(deviceId).getBytes(), algorithm);
            Cipher c1 = Cipher.getInstance(deviceId == null?algorithm : algorithm3);
            if (deviceId != null) {
                IvParameterSpec iv = new IvParameterSpec(get3DesIV(deviceId).getBytes());
                c1.init(Cipher.ENCRYPT_MODE, deskey, iv);
            } else {
                c1.init(Cipher.ENCRYPT_MODE, deskey);
            }
            byte[] encryptByte = c1.doFinal(src.getBytes());
            // Base64.DEFAULT wraps lines and ends with a newline. decryptMode decodes with the
            // same flag, and both sides convert bytes with the platform default charset.
            return Base64.encodeToString(encryptByte, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密(base64解密)
     */
    public static String decryptMode(String deviceId, String src) {
        try {
            SecretKey deskey = new SecretKeySpec(deviceId== null? keyBytes :get3DesKey(deviceId).getBytes(), algorithm);
            Cipher c1 = Cipher.getInstance(deviceId == null?algorithm : algorithm3);
            if (deviceId != null) {
                IvParameterSpec iv = new IvParameterSpec(get3DesIV(deviceId).getBytes());
                c1.init(Cipher.DECRYPT_MODE, deskey, iv);
            } else {
                c1.init(Cipher.DECRYPT_MODE, deskey);
            }
            byte[] decryptByte = c1.doFinal(Base64.decode(src, Base64.DEFAULT));
            return new String(decryptByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptToken(String clearText){
        final Date date = new Date();
        String currentTime = date.getTime() + "";
        // Math.round(random × 14) gives 0 to 14, so the XOR value is 1 to 15 and its hex prefix is
        // always a single digit.
        Long randomTime = Math.round(Math.random() * 14) + 1;
        String randomTimeHex = Integer.toHexString(randomTime.intValue());

        //对时间和明文进行随机异或处理
        int i = 0;
        String currentTimeHex = "";
        clearText = currentTime + "#|,|#" + clearText;
        for (i = 0; i < clearText.length(); i++) {
            // Each character is XORed with that value and written as four hex digits. With value
            // 5, 'A' (0x41) becomes 0x44, written 0044. The output is one hex digit followed by
            // four per character of time#|,|#text.
            String tempHex = Integer.toHexString((randomTime.intValue() ^ (int)clearText.charAt(i)));
            if (tempHex.length() == 1) {
                tempHex = "000" + tempHex;
            } else if (tempHex.length() == 2) {
                tempHex = "00" + tempHex;
            } else if (tempHex.length() == 3) {
                tempHex = "0" + tempHex;
            }
            currentTimeHex += tempHex;
        }
        return randomTimeHex + currentTimeHex;
    }

    private static String get3DesKey(String deviceId) {
        return deviceId.substring(deviceId.length()-24);
    }
    private static String get3DesIV(String deviceId) {
        return  deviceId.substring(0, 8);
    }

    /**
     * Encodes time times. A time of 0 or below returns device unchanged, and time 2 gives Base64
     * of the Base64 text, newlines included.
     */
    public static  String toBase64(String device, int time) {
        if (time > 0) {
            String encoded = Base64.encodeToString(device.getBytes(), Base64.DEFAULT);
            for (int i = 1; i < time; i++) {
                encoded = Base64.encodeToString(encoded.getBytes(), Base64.DEFAULT);
            }
            return encoded;
        }
        return device;
    }
}
