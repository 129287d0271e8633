/*
 * Base for the video controllers: it holds one status listener that subclasses notify through
 * updateStatus, and its nested Builder picks a concrete controller from a VideoPlayerType value.
 */
package com.gardevik.videolib.controller;

import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayerType;

public abstract class BaseVideoController implements VideoInterface.IMediaController,
        VideoInterface.ISdk, VideoInterface.ICloudController, VideoInterface.ICapture,
        VideoInterface.IRecord {
    /**
     * Single listener slot; setting a new one replaces the old, and null turns notifications off.
     */
    protected OnStatusChangeListener onStatusChangeListener;

    public interface OnStatusChangeListener {
        void statusChange(int status);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    /**
     * Only forwards the status code to the listener and stores nothing, so a call with no listener
     * set is dropped.
     */
    protected void updateStatus(int s) {
        if(onStatusChangeListener != null) {
            onStatusChangeListener.statusChange(s);
        }
    }

    public static class Builder {
        /**
         * Maps TYPE_YSY, TYPE_IJK and TYPE_ISC to the three concrete controllers; any other value returns an
         * UnknownVideoController rather than null.
         */
        public static BaseVideoController create(int type) {
            switch (type) {
                case VideoPlayerType.TYPE_YSY:
                    return new YsyVideoController();
                case VideoPlayerType.TYPE_IJK:
                    return new IjkVideoController();
                case VideoPlayerType.TYPE_ISC:
                    return new IscVideoController();
                default:
                    return new UnknownVideoController();
            }
        }
    }
}
