/*
 * Holds one colour choice as a string and whether it is checked; color starts null and checked
 * false until set.
 */
package com.gardevik.lib_camera.ui.edit;

/**
 * 水印样式里的一个可选颜色
 */
public class WaterStyleColorBean {
    private String color;
    private boolean checked;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
