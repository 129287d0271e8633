package com.gardevik.videolib.controller;

import com.gardevik.videolib.views.video.VideoInterface;

public abstract class BaseVideoController implements VideoInterface.IMediaController,
        VideoInterface.ISdk, VideoInterface.ICloudController, VideoInterface.ICapture,
        VideoInterface.IRecord {
    protected OnStatusChangeListener onStatusChangeListener;

    public interface OnStatusChangeListener {
        void statusChange(int status);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    /**
     * Reports a status code to the listener; does nothing when no listener is set, so codes sent
     * before registration are lost.
     */
    protected void updateStatus(int s) {
        if(onStatusChangeListener != null) {
            onStatusChangeListener.statusChange(s);
        }
    }

    public static class Builder {
        /**
         * Maps 0, 1 and 2 to the three concrete controllers; any other value returns an
         * UnknownVideoController rather than null.
         */
        public static BaseVideoController create(int type) {
            switch (type) {
                case 0:
                    return new YsyVideoController();
                case 1:
                    return new IjkVideoController();
                case 2:
                    return new IscVideoController();
                default:
                    return new UnknownVideoController();
            }
        }
    }
}
