/*
 * Plays live and recorded video from one camera through an EZPlayer, and sends pan/tilt/zoom
 * commands and recording-day queries over HTTP to a separate service. startPlay or playBack
 * creates the player and binds it to the SurfaceView inside the given AutoFitLayout. It also
 * registers a surface callback and a message handler; the handler turns player message codes into
 * statuses through updateStatus. surfaceDestroyed saves the playback position and tears everything
 * down through release, and replay later rebuilds from the saved VideoInfo and container. initSdk
 * sets up the SDK library with the app key and access token carried by the VideoInfo.
 */
package com.gardevik.videolib.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gardevik.base.BaseApplication;
import com.gardevik.playlib.R;
import com.gardevik.playlib.util.FileUtils;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.utils.VHttpUtil;
import com.gardevik.videolib.views.AutoFitLayout;
import com.gardevik.videolib.views.video.VideoInterface;
import com.google.gson.Gson;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class YsyVideoController extends BaseVideoController {
    private static final String TAG = "YsyVideoController";
    private EZPlayer mEZPlayer;
    private SurfaceView customSurfaceView;
    /**
     * Last width and height reported by MSG_VIDEO_SIZE_CHANGED. Each time a player is created this
     * is reset to 0,0, so surfaceCreated does not apply a size left over from an earlier stream.
     */
    private int[] videoSize = {0, 0};
    private VideoInfo mVideoBean;
    /**
     * Held weakly so the controller does not keep the view hierarchy alive. The handler, the HTTP
     * callbacks and setVideoScale all call get() and stop when it returns null. The field itself
     * stays null until startPlay runs.
     */
    private WeakReference<AutoFitLayout> playContainer;
    /**
     * Static single-thread executor shared by every controller instance, so setQuality jobs from
     * any instance run one at a time in the order they were submitted.
     */
    private static ExecutorService cloudControllerService = Executors.newSingleThreadExecutor();

    /**
     * Returns without doing anything if either argument is null. Otherwise it sets the loading
     * status, releases any previous player and creates one for the serial and channel; a null
     * player is reported as STATUS_REAL_PLAY_ERROR. Level 1 starts real play at once. Any other
     * level goes through setQuality. For example, level 0 sets the fluent video level on the
     * background thread and then stops and restarts real play.
     */
    @Override
    public void startPlay(final VideoInfo videoInfo, final AutoFitLayout viewGroup) {
        if (videoInfo == null) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        updateStatus(VideoInfo.STATUS_REAL_PLAY_LOADING);
        this.mVideoBean = videoInfo;
        this.playContainer = new WeakReference<>(viewGroup);

        if (mEZPlayer != null) {
            Log.e(TAG, "prePlayer is not null");
            // release also removes the surface callback and clears customSurfaceView, so the old
            // surface no longer feeds the new player.
            release();
        }

        mEZPlayer = EZOpenSDK.getInstance().createPlayer(videoInfo.deviceSerial, videoInfo.channelNo);
        if (mEZPlayer == null) {
            updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
            return;
        }
        videoSize[0] = videoSize[1] = 0;
        // The container must hold a SurfaceView with id_surface_view; the cast and the calls that
        // follow depend on it.
        customSurfaceView = (SurfaceView) viewGroup.findViewById(R.id.id_surface_view);
        customSurfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = customSurfaceView.getHolder();
        // The holder is handed to the player in surfaceCreated, and again in the live and playback
        // success cases of playerHandler.
        surfaceHolder.addCallback(surfaceCallback);
        mEZPlayer.setPlayVerifyCode(videoInfo.validateCode);
        mEZPlayer.setHandler(playerHandler);
        enableAudio(videoInfo.isAudioEnable);
        if (videoInfo.qualityLevel == 1) {
            mEZPlayer.startRealPlay();
        }else{
            setQuality(videoInfo.qualityLevel);
        }
    }

    /**
     * surfaceCreated gives the player the holder and applies any video size already known.
     * surfaceDestroyed stores the current OSD time in playBackTime if playback was running, then
     * releases both the player and the surface.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            customSurfaceView.setVisibility(View.VISIBLE);
            mEZPlayer.setSurfaceHold(customSurfaceView.getHolder());
            if (videoSize[0] > 0 && videoSize[1] > 0) {
                setVideoScale(customSurfaceView, videoSize[0], videoSize[1]);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "customSurfaceView surfaceChanged: " + format + "/" + width + "/" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mVideoBean != null && mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS) {
                mVideoBean.playBackTime = getPlayTime();
                stopPlayBack();
            }
            release();
            Log.d(TAG, "customSurfaceView surfaceDestroyed");
        }
    };

    // Handles the message codes posted by the EZ player
    private Handler playerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages are dropped once the container has been collected or its Activity is
            // finishing. Every path returns false.
            AutoFitLayout playContainer = YsyVideoController.this.playContainer.get();
            if (playContainer == null) {
                return false;
            }
            if(playContainer.getContext() instanceof Activity){
                if(((Activity)playContainer.getContext()).isFinishing()){
                    return false;
                }
            }
            switch (msg.what) {
                case EZConstants.MSG_REALPLAY_PLAY_SUCCESS:
                    // Only this code and 205 rebind the surface holder. The other codes
                    // just map to a status.
                    if (YsyVideoController.this.mEZPlayer != null && customSurfaceView != null) {
                        YsyVideoController.this.mEZPlayer.setSurfaceHold(customSurfaceView.getHolder());
                    }
                    updateStatus(VideoInfo.STATUS_REAL_PLAY_SUCCESS);
                    break;
                case EZConstants.MSG_REALPLAY_PLAY_FAIL:
                    updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
                    break;
                case 201:
                    updateStatus(VideoInfo.STATUS_BACK_PLAY_FINISH);
                    break;
                case 205:
                    if (YsyVideoController.this.mEZPlayer != null && customSurfaceView != null) {
                        YsyVideoController.this.mEZPlayer.setSurfaceHold(customSurfaceView.getHolder());
                    }
                    updateStatus(VideoInfo.STATUS_BACK_PLAY_SUCCESS);
                    break;
                case 206:
                    updateStatus(VideoInfo.STATUS_BACK_PLAY_ERROR);
                    break;
                case EZConstants.MSG_VIDEO_SIZE_CHANGED:
                    LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");
                    try {
                        // msg.obj is expected in the form "width:height". For example, "1920:1080"
                        // gives videoSize {1920, 1080}. A parse error is caught and logged, and
                        // any entry already written stays.
                        String[] ss = ((String) msg.obj).split(":");
                        videoSize[0] = Integer.parseInt(ss[0]);
                        videoSize[1] = Integer.parseInt(ss[1]);

                        if (videoSize[0] > 0 && videoSize[1] > 0) {
                            setVideoScale(customSurfaceView, videoSize[0], videoSize[1]);
                        }
                        Integer.parseInt(ss[0]);
                        Integer.parseInt(ss[1]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Always sets the container to a fixed 16:9 ratio (about 1.778), whatever surface and pixel
     * size are passed in. Does nothing once the container is collected.
     */
    private void setVideoScale(View surface, int pixelW, int pixelH) {
        AutoFitLayout playContainer = this.playContainer.get();
        if (playContainer == null) {
            return;
        }
        playContainer.setAutoScale(16.f / 9);
    }

    /**
     * Stops and frees the player, and detaches the handler so late messages no longer reach
     * playerHandler. Resets the status to STATUS_DEFAULT. Unlike release, it leaves the surface
     * view and its callback in place.
     */
    @Override
    public void stopPlay() {
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
            mEZPlayer.setHandler(null);
            mEZPlayer = null;
        }
        updateStatus(VideoInfo.STATUS_DEFAULT);
    }

    /**
     * Needs mVideoBean to be set. During playback it records the OSD time in playBackTime and
     * stops playback, so replay can resume from that time. Otherwise it marks live play as paused.
     */
    @Override
    public void pause() {
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
        if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS) {
            mVideoBean.playBackTime = getPlayTime();
            stopPlayBack();
            updateStatus(VideoInfo.STATUS_BACK_PLAY_PAUSE);
        } else {
            updateStatus(VideoInfo.STATUS_REAL_PLAY_PAUSE);
        }
    }

    /**
     * Takes one of three routes. A paused playback with a saved time resumes at that time. An
     * existing player restarts live play. With no player, the whole setup is rebuilt through
     * startPlay.
     */
    @Override
    public void replay() {
        updateStatus(VideoInfo.STATUS_REAL_PLAY_LOADING);
        if (mVideoBean != null && mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_PAUSE && mVideoBean.playBackTime != null) {
            playBack(mVideoBean.playBackTime);
            // The saved time is cleared after use, so a later replay cannot reuse it.
            mVideoBean.playBackTime = null;
        } else {
            if (mEZPlayer != null) {
                mEZPlayer.startRealPlay();
            } else {
                // If the container has been collected, get() returns null and startPlay returns
                // without playing.
                startPlay(mVideoBean, playContainer.get());
            }
        }
    }

    /**
     * Frees the player and detaches and hides the surface, but does not change the status. Calling
     * it a second time does nothing.
     */
    @Override
    public void release() {
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
            mEZPlayer.setHandler(null);
            mEZPlayer = null;
        }
        if (customSurfaceView != null) {
            customSurfaceView.getHolder().removeCallback(surfaceCallback);
            customSurfaceView.setVisibility(View.GONE);
            customSurfaceView = null;
        }
    }

    @Override
    public void enableAudio(boolean enable) {
        if (mEZPlayer != null) {
            if (enable) {
                mEZPlayer.openSound();
            } else {
                mEZPlayer.closeSound();
            }
        }
    }

    /**
     * Captures the current frame to a JPEG in the app's disk directory, named with the current
     * millisecond time. It decodes the file into a Bitmap and then deletes it. Returns null when
     * there is no player or capturePicture returns a non-zero result. The field is read once into
     * a local variable for the check and the call.
     */
    @Override
    public Bitmap captureImage() {
        String imagePath = FileUtils.getDiskFileDir(BaseApplication.getInstance()) + "/ysy_" + System.currentTimeMillis() + ".jpg";
        EZPlayer player = mEZPlayer;
        if (player != null && player.capturePicture(imagePath) == 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            File tmpPic = new File(imagePath);
            if (tmpPic.exists()) {
                LogUtil.d("EZPlayer", "delete tmpPic: " + tmpPic.delete());
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Needs both a player and a VideoInfo. On the shared executor, level 1 maps to HD and every
     * other level to fluent. The finally block stops and restarts real play even if setVideoLevel
     * threw. It reads the player field again at that point, so nothing restarts if the player was
     * released in the meantime.
     */
    @Override
    public void setQuality(final int level) {
        if (mEZPlayer == null || mVideoBean == null) {
            return;
        }
        // The static executor is created when the class loads; this only replaces it if the field
        // has become null.
        if (cloudControllerService == null) {
            cloudControllerService = Executors.newSingleThreadExecutor();
        }
        updateStatus(VideoInfo.STATUS_REAL_PLAY_LOADING);
        cloudControllerService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int defaultVideoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
                    if (level == 1) {
                        // level 1 selects HD
                        defaultVideoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel();
                    }
                    EZOpenSDK.getInstance().setVideoLevel(mVideoBean.deviceSerial, mVideoBean.channelNo, defaultVideoLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    EZPlayer player = YsyVideoController.this.mEZPlayer;
                    if (player != null) {
                        player.stopRealPlay();
                        player.startRealPlay();
                    }
                }
            }
        });
    }

    /**
     * Returns the OSD time of the current frame in epoch milliseconds. Returns null if there is no
     * player or the player reports no time. pause and surfaceDestroyed use it to remember where
     * playback stopped.
     */
    @Override
    public Long getPlayTime() {
        if (mEZPlayer != null) {
            Calendar calendar = mEZPlayer.getOSDTime();
            if (calendar != null) {
                Date date = calendar.getTime();
                if (date != null) {
                    return date.getTime();
                }
            }
        }
        return null;
    }

    /**
     * POSTs cmd and speed to the PTZ endpoint built from host, projectId and deviceId. A
     * controllable flag of exactly false shows a message and sends nothing; a null flag is treated
     * as allowed. An empty host is replaced by a fixed default. The caller gets no result; a
     * non-zero returnCode or a parse error is only logged.
     */
    private void controlByService(String cmd, String speed) {
        AutoFitLayout playContainer = this.playContainer.get();
        if (playContainer == null) {
            return;
        }
        if (mVideoBean.controllable != null && !mVideoBean.controllable) {
            ToolKits.showMessage(playContainer.getContext(), playContainer.getContext().getResources().getString(R.string.m04af7c5e0a17a7ff1afa484b09c5b490));
            return;
        }
        if(TextUtils.isEmpty(mVideoBean.host)) {
            mVideoBean.host = "https://ivs-test.example:38001";
        }
        if(TextUtils.isEmpty(mVideoBean.host)) {
            Log.e(TAG, "controlByService: host is null");
            return;
        }
        String url = mVideoBean.host + "/ivs/api/ptz/projects/" + mVideoBean.projectId + "/devices/" + mVideoBean.deviceId;
        HashMap headerMap = new HashMap();
        String token = mVideoBean.zlToken;
        // Adds the Bearer prefix only once: "abc" becomes "Bearer abc", while "Bearer abc" is left
        // as it is. A null token is stored in the header map as null.
        if (token != null && !token.startsWith("Bearer ")) {
            token = "Bearer " + token;
        }
        headerMap.put("Authorization", token);
        headerMap.put("Content-Type", "application/json");

        HashMap<String, String> params = new HashMap<>();
        params.put("sourceType", mVideoBean.sourceType);
        params.put("cmd", cmd);
        params.put("speed", speed);
        VHttpUtil.getNoRetryInstance().doPost(url, headerMap, params, new VHttpUtil.NetCallBack() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    JSONObject result = new JSONObject(resultStr);
                    int requestCode = result.getInt("returnCode");
                    if (requestCode != 0) {
                        String errorMsg = result.getString("errorString");
                        Log.e(TAG, "requestCode:" + requestCode + "," + errorMsg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onFailure: ", e);
            }
        });
    }

    /**
     * The context must be an Activity, because it is cast to reach the Application. SDK logging
     * and P2P are switched on before initLib. Returns false if initLib or setAccessToken throws.
     */
    @Override
    public boolean initSdk(Context context, VideoInfo videoBean) {
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(true);
        try {
            EZOpenSDK.initLib(((Activity)context).getApplication(), videoBean.appKey);
            EZOpenSDK.getInstance().setAccessToken(videoBean.accessToken);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "EZOpenSDK init failed");
            return false;
        }
        return true;
    }

    /**
     * Each of the six PTZ commands sends a fixed speed of "100" through controlByService.
     */
    @Override
    public void controlMoveLeft() {
        controlByService("LEFT", "100");
    }

    @Override
    public void controlMoveRight() {
        controlByService("RIGHT", "100");
    }

    @Override
    public void controlMoveUp() {
        controlByService("UP", "100");
    }

    @Override
    public void controlMoveDown() {
        controlByService("DOWN", "100");
    }

    @Override
    public void controlZoomIn() {
        controlByService("ZOOM_IN", "100");
    }

    @Override
    public void controlZoomOut() {
        controlByService("ZOOM_OUT", "100");
    }

    @Override
    public void startLocalRecord() {

    }

    @Override
    public void stopLocalRecord() {

    }

    /**
     * Reports failure to the callback with fixed codes. Code 3 means play was never started. Code
     * 2 means a transport failure and code 1 means a response that could not be parsed. Any other
     * code is the server's own non-zero returnCode. Returns silently, with no callback, if the
     * container has been collected. On success the time slots are merged before being passed on.
     */
    @Override
    public void getRecordTimeSlots(String year, String month, final String day,
                                   final VideoInterface.OnTimesSlotCallBack onTimesSlotCallBack) {
        if (playContainer == null) {
            if (onTimesSlotCallBack != null) {
                onTimesSlotCallBack.fail(3, "player is null");
            }
            return;
        }
        AutoFitLayout playContainer = this.playContainer.get();
        if (playContainer == null) {
            return;
        }
        if(TextUtils.isEmpty(mVideoBean.host)) {
            mVideoBean.host = "https://ivs-test.example:38001";
        }
        if(TextUtils.isEmpty(mVideoBean.host)) {
            Log.e(TAG, "controlByService: host is null");
            return;
        }
        // The date parts and ids are joined into the query string as they are, without URL
        // encoding.
        String url = mVideoBean.host + "/ivs/api/replay/resource/day" +
                "?objectType=project"
                + "&objectId=" + mVideoBean.projectId
                + "&deviceId=" + mVideoBean.deviceId
                + "&year=" + year
                + "&month=" + month
                + "&day=" + day
                + "&sourceType=" + mVideoBean.sourceType;
        HashMap headerMap = new HashMap();
        String token = mVideoBean.zlToken;
        if (token != null && !token.startsWith("Bearer ")) {
            token = "Bearer " + token;
        }
        headerMap.put("Authorization", token);
        headerMap.put("Content-Type", "application/json");
        VHttpUtil.getNoRetryInstance().doGet(url, headerMap, new VHttpUtil.NetCallBack() {
            @Override
            public void onSuccess(String resultStr) {
                // The response is dropped without calling the callback if the container was
                // collected while the request was running.
                if (YsyVideoController.this.playContainer.get() == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    TimeSlotResult result = gson.fromJson(resultStr, TimeSlotResult.class);
                    if (result.returnCode != 0) {
                        if (onTimesSlotCallBack != null) {
                            onTimesSlotCallBack.fail(result.returnCode, result.errorString);
                        }
                        return;
                    }
                    if (result.result != null) {
                        result.result.mergeTimeSlots();
                    }
                    if (onTimesSlotCallBack != null) {
                        onTimesSlotCallBack.success(result);
                    }
                } catch (Exception e) {
                    if (onTimesSlotCallBack != null) {
                        onTimesSlotCallBack.fail(1, e.getMessage());
                    }
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (onTimesSlotCallBack != null) {
                    onTimesSlotCallBack.fail(2, e.getMessage());
                }
                e.printStackTrace();
                Log.e(TAG, "onFailure: ", e);
            }
        });
    }

    /**
     * If there is no player, it builds one the same way startPlay does, but with sound off and
     * without changing quality or status. It then plays a window of 24 hours starting at
     * timeStamp. For example, 1,000,000 ms runs to 1,000,000 + 86,400,000 = 87,400,000 ms.
     */
    @Override
    public void playBack(long timeStamp) {
        if (mEZPlayer == null) {
            if (mVideoBean == null) {
                return;
            }
            AutoFitLayout playContainer = this.playContainer.get();
            if (playContainer == null) {
                return;
            }
            mEZPlayer = EZOpenSDK.getInstance().createPlayer(mVideoBean.deviceSerial, mVideoBean.channelNo);
            if (mEZPlayer == null) {
                return;
            }
            videoSize[0] = videoSize[1] = 0;
            customSurfaceView = (SurfaceView) playContainer.findViewById(R.id.id_surface_view);
            customSurfaceView.setVisibility(View.VISIBLE);
            SurfaceHolder surfaceHolder = customSurfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            mEZPlayer.setPlayVerifyCode(mVideoBean.validateCode);
            mEZPlayer.closeSound();
            mEZPlayer.setHandler(playerHandler);
        }
        if (mEZPlayer != null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(timeStamp);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(timeStamp + 1000 * 60 * 60 * 24);

            // Any playback already running is stopped first, so the new window replaces it.
            mEZPlayer.stopPlayback();
            mEZPlayer.startPlayback(startCalendar, endCalendar);

        }
    }

    /**
     * Stops only the playback stream; the player and the surface stay bound, so playBack can start
     * again without a rebuild.
     */
    @Override
    public void stopPlayBack() {
        if (mEZPlayer != null) {
            mEZPlayer.stopPlayback();
        }
    }
}
