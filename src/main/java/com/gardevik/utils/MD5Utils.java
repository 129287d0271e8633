/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the digest as 32 lower-case hex
 * characters.
 */
package com.gardevik.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Utils {

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String MD5Purity(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes a negative byte such as -1 print as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, including one from a null text, returns the input unchanged.
            return text;
        }
    }
}
