// Stand-in for the Hikvision open-platform video player (HikVideoPlayer): status callback.
package com.hikvision.open.hikvideoplayer;

public interface HikVideoPlayerCallback {
    void onPlayerStatus(Status status, int errorCode);

    enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }
}
