/*
 * Groups the interfaces a video player works through. Listener interfaces carry toolbar and
 * pan-tilt control clicks outward. The other interfaces name what a player backend supplies:
 * playback control, image capture and local recording, camera movement, SDK setup and
 * recorded-history access. Record time slots are fetched asynchronously, and the answer comes back
 * through OnTimesSlotCallBack.
 */
package com.gardevik.videolib.views.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.AutoFitLayout;

public class VideoInterface {

    public interface OnCloudControllerItemClickListener {
        void controlUp();

        void controlDown();

        void controlLeft();

        void controlRight();

        void controlSmall();

        void controlBig();

        void close();

        void capture();

        /**
         * The flag tells the listener whether history recording was switched on or off.
         */
        void recordHistory(boolean isRecord);
    }

    public interface OnControllerItemClickListener {

    }

    public interface OnToolBarItemClickListener {
        void layoutChange(int layoutNum);

        void historyClicked();

        void fullScreen(boolean isFullScreen);

        void consoleClick();

        void enableAudio(boolean audio2off);

        void replay();

        void pause();

        void qualityChange(int quality);
    }

    public interface IMediaController {
        void startPlay(VideoInfo videoInfo, AutoFitLayout autoFitLayout);  //播放视频

        void stopPlay(); //停止播放

        void pause();   //暂停播放

        void replay();

        void enableAudio(boolean audio2off);

        void setQuality(int quality);

        /**
         * Returns a boxed Long, so implementations may return null.
         */
        Long getPlayTime();

        void release();

    }

    public interface ICapture {

        Bitmap captureImage();

        void startLocalRecord();

        void stopLocalRecord();
    }

    public interface ICloudController {
        void controlMoveUp();

        void controlMoveDown();

        void controlMoveLeft();

        void controlMoveRight();

        void controlZoomIn();

        void controlZoomOut();
    }

    public interface ISdk {

        boolean initSdk(Context context, VideoInfo videoInfo);
    }

    public interface IRecord {
        void playBack(long time);

        void stopPlayBack();

        /**
         * The date is passed as separate year, month and day strings, and the result arrives
         * through the callback instead of a return value.
         */
        void getRecordTimeSlots(String year, String month, String day, OnTimesSlotCallBack timesSlotCallBack);
    }

    public interface OnTimesSlotCallBack {
        void success(TimeSlotResult timeSlotResult);

        /**
         * Reports failure with a numeric code and a message instead of a TimeSlotResult.
         */
        void fail(int errorCode, String message);
    }


}
