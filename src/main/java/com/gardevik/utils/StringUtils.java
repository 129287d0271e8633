/*
 * Null-tolerant string helpers: a blank test, null to empty, and joining.
 */
package com.gardevik.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        // Empty text skips the loop and counts as blank; "  \t" is blank and " a " isn't, by
        // Character.isWhitespace.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String returnEmptyWhenNull(String s) {
        return s == null ? "" : s;
    }

    public static String join(String[] parts, String separator) {
        // A null array gives "" instead of throwing.
        return parts == null ? "" : String.join(separator, parts);
    }
}
