/*
 * Parses a decimal string to an Integer, giving null instead of throwing for null, empty or
 * unparsable input, and logs the parse failure.
 */
package com.gardevik.dormelor.rtmp.utils;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

/**
 * 转换工具类
 */
public class ConvertUtil {

    /**
     * String类型转换成Int类型
     */
    public static Integer convertToInt(String needConvertStr) {
        if (needConvertStr == null) {
            return null;
        }
        if (needConvertStr.length() == 0) {
            return null;
        }
        // Input is not trimmed, so " 12" yields null.
        try {
            return Integer.parseInt(needConvertStr);
        } catch (Exception e) {
            LogUtil.log("将字符串转换成整数时失败", e);
            return null;
        }
    }
}
