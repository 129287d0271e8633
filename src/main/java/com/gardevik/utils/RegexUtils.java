/*
 * Checks whole strings against regular expressions, with a fixed pattern for email addresses.
 */
package com.gardevik.utils;

import java.util.regex.Pattern;

/**
 * 正则工具
 */
public class RegexUtils {

    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false without running the pattern. Pattern.matches requires
        // the whole input to fit.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch(REGEX_EMAIL, input);
    }
}
