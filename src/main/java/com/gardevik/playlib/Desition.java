/*
 * Holds a window's four edges as floats, and derives width and height from them. For example, left
 * 10 and right 110 give a width of 100.
 */
package com.gardevik.playlib;

/**
 * 播放窗口在父布局中的位置（左、上、右、下），拖动和缩放时记录
 */
public class Desition {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public void setDesition(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float Width() {
        return right - left;
    }

    public float Height() {
        return bottom - top;
    }
}
