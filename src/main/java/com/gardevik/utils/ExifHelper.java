/*
 * Copies a fixed list of EXIF tags from one image file to another, and turns EXIF date-time text
 * into epoch milliseconds. For copying, call createInFile and then readExifData, which caches each
 * non-empty tag value in tagInfo and keeps the raw orientation; later, createOutFile and
 * writeExifData put those values into the target file and save it. getOrientation only works after
 * readExifData has found an Orientation value or resetOrientation has run. The static
 * getExifTimestamp reads DateTime, SubSecTime and OffsetTime, and convertToTimestamp joins them
 * into one string for the two shared SimpleDateFormat patterns.
 */
package com.gardevik.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExifHelper {
    /**
     * The Z pattern letter accepts offsets such as +0800, so normalizeTimezone rewrites every
     * offset as a sign plus four digits before parsing.
     */
    private static final SimpleDateFormat SDF_WITH_MILLIS = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSSZ", Locale.US);
    private static final SimpleDateFormat SDF_WITHOUT_MILLIS = new SimpleDateFormat("yyyy:MM:dd HH:mm:ssZ", Locale.US);

    // 严格匹配时区格式
    private static final Pattern TIMEZONE_PATTERN = Pattern.compile("([+-])(\\d{1,2})(?::(\\d{2}))?");

    // 需要从源文件复制到目标文件的 EXIF 标签，部分标签只在 Android7 以上加入
    private static final List<String> STANDARD_EXIF_TAGS = new ArrayList<String>() {{
        // 基础时间标签（所有版本支持）
        add(ExifInterface.TAG_DATETIME); // 主时间标签
        add(ExifInterface.TAG_USER_COMMENT); // 用户自定义信息

        // Below API 24 these tags are not in the list, so they are never read or copied.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            add(ExifInterface.TAG_DATETIME_ORIGINAL);    // 原始时间
            add(ExifInterface.TAG_DATETIME_DIGITIZED);   // 数字化时间
            add(ExifInterface.TAG_SUBSEC_TIME);          // 毫秒部分
            add(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);            // 原始毫秒
            add(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED);           // 数字化毫秒
        }

        // 时区信息
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            add(ExifInterface.TAG_OFFSET_TIME);              // 时区偏移
            add(ExifInterface.TAG_OFFSET_TIME_ORIGINAL);               // 原始时区偏移
            add(ExifInterface.TAG_OFFSET_TIME_DIGITIZED);              // 数字化时区偏移
        }

        // 地理位置信息
        add(ExifInterface.TAG_GPS_LATITUDE);          // 纬度
        add(ExifInterface.TAG_GPS_LATITUDE_REF);      // 纬度参考（N/S）
        add(ExifInterface.TAG_GPS_LONGITUDE);         // 经度
        add(ExifInterface.TAG_GPS_LONGITUDE_REF);     // 经度参考（E/W）
        add(ExifInterface.TAG_GPS_ALTITUDE);          // 海拔
        add(ExifInterface.TAG_GPS_ALTITUDE_REF);      // 海拔参考
        add(ExifInterface.TAG_GPS_TIMESTAMP);         // GPS 时间
        add(ExifInterface.TAG_GPS_DATESTAMP);         // GPS 日期
        add(ExifInterface.TAG_GPS_PROCESSING_METHOD); // 定位方法

        // 设备信息
        add(ExifInterface.TAG_MAKE);                // 厂商
        add(ExifInterface.TAG_MODEL);               // 型号

        // 拍摄参数
        add(ExifInterface.TAG_ORIENTATION);         // 方向

        add(ExifInterface.TAG_FOCAL_LENGTH);         // 焦距
        add(ExifInterface.TAG_APERTURE_VALUE);        // 光圈值
        add("ISO");                                   // 感光度
        add(ExifInterface.TAG_FLASH);                 // 闪光灯状态
        add(ExifInterface.TAG_WHITE_BALANCE);         // 白平衡

        // 分别管理快门速度相关信息
        // 曝光时间
        add(ExifInterface.TAG_EXPOSURE_TIME);         // 曝光时间
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            add(ExifInterface.TAG_SHUTTER_SPEED_VALUE);    // Android7.0+
            add(ExifInterface.TAG_EXPOSURE_BIAS_VALUE);    // 曝光补偿
        }

        // 图像参数
        add(ExifInterface.TAG_IMAGE_WIDTH);           // 图像宽度
        add(ExifInterface.TAG_IMAGE_LENGTH);          // 图像高度

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            add(ExifInterface.TAG_COMPRESSION);           // 压缩方式
            add(ExifInterface.TAG_X_RESOLUTION);          // X分辨率
            add(ExifInterface.TAG_Y_RESOLUTION);          // Y分辨率
        }
    }};

    /**
     * Maps a tag name to its non-empty value from readExifData. Entries build up over repeated
     * reads and are never cleared, and writeExifData writes every entry.
     */
    Map<String, String> tagInfo = new HashMap<>();
    /**
     * Holds the raw EXIF orientation string; it stays null until readExifData finds the tag or
     * resetOrientation sets it.
     */
    private String orientation = null;

    private ExifInterface inFile = null;
    private ExifInterface outFile = null;

    public ExifHelper() {

    }

    public void createInFile(String path) throws IOException {
        inFile = new ExifInterface(path);
    }

    public void createOutFile(String path) throws IOException {
        outFile = new ExifInterface(path);
    }

    /**
     * inFile must be set by createInFile first. Empty values are skipped, so the target keeps its
     * own value for those tags.
     */
    public void readExifData() {
        for (String tag : STANDARD_EXIF_TAGS) {
            String value = inFile.getAttribute(tag);
            if (!TextUtils.isEmpty(value)) {
                if (ExifInterface.TAG_ORIENTATION.equals(tag)) {
                    orientation = value;
                }
                tagInfo.put(tag, value);
            }
        }
    }

    /**
     * Does nothing until createOutFile has been called. An IOException from saveAttributes reaches
     * the caller.
     */
    public void writeExifData() throws IOException {
        if (outFile == null) {
            return;
        }
        Set<String> ref = tagInfo.keySet();
        for (String tag : ref) {
            outFile.setAttribute(tag, tagInfo.get(tag));
        }
        outFile.saveAttributes();
    }

    public void setTime(long time) {
        ImageUtils.setTimeExif(outFile, time);
    }

    public boolean hasTimeInfo() {
        return !TextUtils.isEmpty(tagInfo.get(ExifInterface.TAG_DATETIME));
    }

    /**
     * If orientation is still null or not numeric, parseInt throws NumberFormatException. Flip and
     * transpose codes fall to the default and return 0; code 6 (ROTATE_90) returns 90.
     */
    public int getOrientation() {
        int orientationValue = Integer.parseInt(orientation);
        switch (orientationValue) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Changes only the cached field. tagInfo still holds the Orientation value that was read, and
     * writeExifData copies that value.
     */
    public void resetOrientation() {
        orientation = ExifInterface.ORIENTATION_NORMAL + "";
    }

    /**
     * 读取 EXIF 时间戳（使用 DateTime 标签，缺少时区时使用本地标准时区）
     *
     * @param filePath 图片路径
     * @return 时间戳（毫秒），失败返回 -1
     */
    public static long getExifTimestamp(String filePath) throws IOException {
        // The constructor throws IOException when the file cannot be read, and the exception
        // reaches the caller.
        ExifInterface ei = new ExifInterface(filePath);
        String dt = ei.getAttribute(ExifInterface.TAG_DATETIME);
        String subSec = ei.getAttribute(ExifInterface.TAG_SUBSEC_TIME);
        String offsetTime = ei.getAttribute(ExifInterface.TAG_OFFSET_TIME);

        // The fallback offset still goes through normalizeTimezone, so text it cannot match makes
        // the result -1.
        if(TextUtils.isEmpty(offsetTime)){
            offsetTime = ImageUtils.getStandardTimeZoneOffset();
        }

        return convertToTimestamp(dt, subSec, offsetTime);
    }

    /**
     * 将时间信息转换成时间戳
     *
     * @return 时间戳（毫秒），失败返回 -1
     */
    public static long convertToTimestamp(String dt, String subSec, String offsetTime) {
        // 清洗输入
        String dateTime = (dt != null) ? dt.trim() : "";
        String tzStr = (offsetTime != null) ? offsetTime.trim() : "";

        // A missing date-time or offset gives -1 at once, before any parsing.
        if (dateTime.isEmpty() || tzStr.isEmpty()) {
            return -1;
        }

        // 处理毫秒部分
        long ms = 0;
        if (subSec != null && !subSec.trim().isEmpty()) {
            try {
                subSec = subSec.trim();
                // Only all-digit text is used. A value too large for an int, such as eleven
                // digits, makes the first parseInt throw; the catch logs it and ms stays 0.
                if (subSec.matches("\\d+")) {
                    int value = Integer.parseInt(subSec);
                    int digits = Math.min(subSec.length(), 3);
                    ms = Integer.parseInt(subSec.substring(0, digits));
                    // Short values are scaled: "12" becomes 120 ms, "5" becomes 500 ms, and
                    // "123456" is cut to 123 ms.
                    if (digits == 1) ms *= 100;
                    else if (digits == 2) ms *= 10;
                    ms = Math.max(0, Math.min(ms, 999));
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

        }

        // 标准化时区格式
        String normalizedTz = normalizeTimezone(tzStr);
        if (normalizedTz == null) {
            return -1;
        }

        // 尝试严格解析
        try {
            // For example, a date with the time 10:20:30, subsec "12" and offset "+0800" becomes
            // "... 10:20:30.120+0800", which matches SDF_WITH_MILLIS.
            String fullTimeMs = String.format(Locale.US,
                    "%s.%03d%s",
                    dateTime, ms, normalizedTz);
            // A parse failure throws ParseException, which sends control to the fallback below.
            Date date = SDF_WITH_MILLIS.parse(fullTimeMs);
            if (date != null) return date.getTime();
        } catch (Exception e) {
            LogUtils.e(e);
            // 尝试无毫秒的格式
            try {
                // The fallback parses without the fraction and then adds ms back by hand, so the
                // result equals what the millisecond pattern would have given.
                String fullTime = String.format(Locale.US,
                        "%s%s",
                        dateTime, normalizedTz);
                Date date = SDF_WITHOUT_MILLIS.parse(fullTime);
                if (date != null) return date.getTime() + ms;
            } catch (Exception ex) {
                LogUtils.e(ex);
            }
        }

        return -1;
    }

    /**
     * Turns an offset into sign plus HHMM, or returns null: "UTC+8" becomes "+0800", "-05:30"
     * becomes "-0530", and a bare "Z" becomes empty and gives null, which makes convertToTimestamp
     * return -1.
     */
    private static String normalizeTimezone(String tz) {
        // 移除可能的UTC/GMT/Z前缀
        tz = tz.replaceAll("^(UTC|GMT|Z)", "").trim();

        if (tz.isEmpty()) return null;

        // 匹配有效格式（±H、±HH 或 ±HH:MM）
        Matcher matcher = TIMEZONE_PATTERN.matcher(tz);
        if (!matcher.find()) {
            return null;
        }

        // Hours are padded to two digits and missing minutes become "00", so "+8" becomes "+0800".
        String sign = matcher.group(1);
        String hours = matcher.group(2);
        String minutes = matcher.group(3);

        // 标准化为 +HHMM 格式
        return sign + String.format(Locale.US, "%02d", Integer.parseInt(hours))
                + (minutes != null && !minutes.isEmpty() ? minutes : "00");
    }
}
