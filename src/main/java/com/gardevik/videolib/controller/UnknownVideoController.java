/*
 * Implements the controller contract without any player: startPlay only reports the live-play
 * error status, initSdk reports success, captureImage and getPlayTime return null, and every other
 * method does nothing.
 */
package com.gardevik.videolib.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.AutoFitLayout;
import com.gardevik.videolib.views.video.VideoInterface;

public class UnknownVideoController extends BaseVideoController {


    /**
     * Needs no setup and always reports success.
     */
    @Override
    public boolean initSdk(Context context, VideoInfo videoInfo) {
        // 未知，啥都不干
        return true;
    }

    @Override
    public void startPlay(VideoInfo videoInfo, AutoFitLayout viewGroup) {
        // Goes straight to the live error with no loading status first, so any status listener
        // sees the failure at once.
        updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void release() {

    }

    @Override
    public void enableAudio(boolean enable) {

    }

    @Override
    public Bitmap captureImage() {
        return null;
    }

    @Override
    public void setQuality(int quality) {

    }

    @Override
    public void startLocalRecord() {

    }

    @Override
    public void stopLocalRecord() {

    }

    @Override
    public void controlMoveLeft() {

    }

    @Override
    public void controlMoveRight() {

    }

    @Override
    public void controlMoveUp() {

    }

    @Override
    public void controlMoveDown() {

    }

    @Override
    public void controlZoomIn() {

    }

    @Override
    public void controlZoomOut() {

    }

    /**
     * Always null, so callers see that no play time is known.
     */
    @Override
    public Long getPlayTime() {
        return null;
    }

    /**
     * The callback is never called, so a caller waiting for success or fail receives neither.
     */
    @Override
    public void getRecordTimeSlots(String year, String month, String day, VideoInterface.OnTimesSlotCallBack onTimesSlotCallBack) {

    }

    @Override
    public void playBack(long timeStamp) {

    }

    @Override
    public void stopPlayBack() {

    }
}
