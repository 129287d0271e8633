package com.gardevik.dormelor.utils;

/**
 * The MIME type of an image from its first two bytes (for data URLs).
 */
public class ImageFileType {

    /** "image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp"; other bytes read as JPEG. */
    public static String getFileType(byte[] head) {
        int b0 = head[0] & 0xff;
        int b1 = head[1] & 0xff;
        if (b0 == 0x89 && b1 == 0x50) {
            return "image/png";
        } else if (b0 == 0x47 && b1 == 0x49) {
            return "image/gif";
        } else if (b0 == 0x42 && b1 == 0x4d) {
            return "image/bmp";
        } else if (b0 == 0x52 && b1 == 0x49) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
