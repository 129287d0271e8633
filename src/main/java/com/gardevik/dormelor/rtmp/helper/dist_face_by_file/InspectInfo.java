/*
 * Plain holder for one picture's hazard check. Each list is stored and returned as given, with no
 * copy and no check that the two lists agree, and stays null until its setter runs.
 */
package com.gardevik.dormelor.rtmp.helper.dist_face_by_file;

import java.util.List;

/**
 * The hazard check of one picture: the hazard names found and their boxes.
 */
public class InspectInfo {
    private List<String> danger;
    private List<DangerInfo> danger_info;

    public List<String> getDanger() {
        return danger;
    }

    public void setDanger(List<String> danger) {
        this.danger = danger;
    }

    public List<DangerInfo> getDanger_info() {
        return danger_info;
    }

    public void setDanger_info(List<DangerInfo> danger_info) {
        this.danger_info = danger_info;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so every DangerInfo shows its name and box; a
        // list that was never set prints as null.
        return "InspectInfo{danger=" + danger + ", danger_info=" + danger_info + '}';
    }
}
