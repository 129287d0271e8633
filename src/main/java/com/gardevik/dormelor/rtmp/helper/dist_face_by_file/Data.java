/*
 * Holds two lists, face entries and inspect entries, as plain fields; getters return the stored
 * list itself, so changes made through it show in this object.
 */
package com.gardevik.dormelor.rtmp.helper.dist_face_by_file;

import java.util.List;

public class Data {

    private List<FaceInfo> faceInfo;
    private List<InspectInfo> inspectInfo;

    public List<FaceInfo> getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(List<FaceInfo> faceInfo) {
        this.faceInfo = faceInfo;
    }

    public List<InspectInfo> getInspectInfo() {
        return inspectInfo;
    }

    public void setInspectInfo(List<InspectInfo> inspectInfo) {
        this.inspectInfo = inspectInfo;
    }

    /**
     * Prints each list through its elements' own toString, or null for an unset list.
     */
    @Override
    public String toString() {
        return "Data{" +
                "faceInfo=" + faceInfo +
                ", inspectInfo=" + inspectInfo +
                '}';
    }
}
