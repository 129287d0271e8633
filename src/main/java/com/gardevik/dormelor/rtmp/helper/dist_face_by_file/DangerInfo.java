package com.gardevik.dormelor.rtmp.helper.dist_face_by_file;

/**
 * One hazard found in the picture: its name and box.
 */
public class DangerInfo extends FrameInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DangerInfo{name='" + name + "', xmin=" + getXmin() + ", ymin=" + getYmin()
                + ", xmax=" + getXmax() + ", ymax=" + getYmax() + '}';
    }
}
