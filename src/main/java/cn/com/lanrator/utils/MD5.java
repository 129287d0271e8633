package cn.com.lanrator.utils;

/**
 * MD5 of a password as the meeting servers expect it: 32 lower-case hex digits of its UTF-8 bytes.
 */
public class MD5 {

    public static String getStringMD5(String str) {
        return CommonUtil.getString32MD5(str == null ? "" : str);
    }
}
