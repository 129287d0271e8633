package com.gardevik.dormelor.utils;

import java.security.SecureRandom;

/**
 * 字符串工具 of the login tasks.
 */
public class StringUtils extends com.gardevik.utils.StringUtils {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Random letters and digits (keys and salts of the login envelope).
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
