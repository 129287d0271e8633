package com.lordelin.recordlib;

/**
 * What a record button (ClickStartView, PressStartView) tells its screen.
 */
public interface RecordButtonInterface {

    void btn_Zoom(boolean isZoom);

    void btn_StartRecord();

    void btn_StopRecord();
}
