/*
 * Carries the current value of one watermark entry together with its code, name and group; the
 * constructor sets all four, and they stay public and mutable.
 */
package com.gardevik.lib_camera.widget.watermark;

/**
 * 水印条目的当前值，发给水印渲染页（watermarkItemList）
 */
public class WatermarkChangeItem {
    public String code;
    public String name;
    public String value;
    public String group;

    public WatermarkChangeItem(String code, String name, String value, String group) {
        this.code = code;
        this.name = name;
        this.value = value;
        this.group = group;
    }
}
