package com.uuzuche.lib_zxing.face;

import android.graphics.Bitmap;

/**
 * What the detector found in one preview frame: the face boxes (of type T), their count, the light in the
 * frame (0 to 255) and the frame itself, upright, for the caller to score and keep.
 */
public class DetectorData<T> {
    private T faceRectList;
    private int facesCount;
    private double lightIntensity;
    private Bitmap faceBitmap;

    public T getFaceRectList() {
        return faceRectList;
    }

    public void setFaceRectList(T faceRectList) {
        this.faceRectList = faceRectList;
    }

    public int getFacesCount() {
        return facesCount;
    }

    public void setFacesCount(int facesCount) {
        this.facesCount = facesCount;
    }

    public double getLightIntensity() {
        return lightIntensity;
    }

    public void setLightIntensity(double lightIntensity) {
        this.lightIntensity = lightIntensity;
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        this.faceBitmap = faceBitmap;
    }

    /** Drops the frame once the caller is done with it. */
    public void clearBitmap() {
        faceBitmap = null;
    }
}
