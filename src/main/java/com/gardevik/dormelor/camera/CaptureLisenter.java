package com.gardevik.dormelor.camera;

/** The capture button: a tap takes a picture, a long press records (too short, zoomed while held, or failed). */
public interface CaptureLisenter {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
