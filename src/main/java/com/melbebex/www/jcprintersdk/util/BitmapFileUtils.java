/*
 * Shared int constants for printing: three codes for the cutting position, left, right or both
 * sides, and the maximum label width for each of three printer series.
 */
package com.melbebex.www.jcprintersdk.util;

public class BitmapFileUtils {

    /**
     * 切割位置 左侧
     */
    public static int CUTTING_POSITION_LEFT = 1;

    /**
     * 切割位置 右侧
     */
    public static int CUTTING_POSITION_RIGHT = 2;

    /**
     * 切割位置 两侧
     */
    public static int CUTTING_POSITION_BOTH_SIDES = 3;

    /**
     * B11 B50系列的最大标签纸宽度
     */
    public static int MAX_LABEL_WIDTH_B11_B50 = 48;

    /**
     * B3系列的最大标签纸宽度
     */
    public static int MAX_LABEL_WIDTH_B3 = 74;

    /**
     * B3S系列的最大标签纸宽度
     */
    public static int MAX_LABEL_WIDTH_B3S = 72;
}
