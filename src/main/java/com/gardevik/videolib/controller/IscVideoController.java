/*
 * Plays a camera stream in two steps: it asks the video service for a pull URL, then gives that
 * URL to the player once a TextureView surface exists. startPlay and restorePlay pick openReal or
 * openBack from the current videoStatus, and each of those starts a PullUrlCall. That call's
 * callback drops its result unless it is still the current call for the same VideoInfo. On
 * success, openVideo adds a fresh TextureView with this controller as listener, and
 * onSurfaceTextureAvailable starts the stream on a background thread, moving the status from
 * loading to success or error. Pan, tilt, zoom and recording time-slot lookups go to the service
 * over HTTP, not through the player.
 */
package com.gardevik.videolib.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.utils.CloudCommonUtil;
import com.gardevik.videolib.utils.VHttpUtil;
import com.gardevik.videolib.utils.VUtils;
import com.gardevik.videolib.views.AutoFitLayout;
import com.gardevik.videolib.views.video.VideoInterface;
import com.google.gson.Gson;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 视频流控制器：海康
 */
public class IscVideoController extends BaseVideoController implements TextureView.SurfaceTextureListener {


    /**
     * Status codes (VideoInfo.STATUS_*) 101/102/104/106 are grouped as live
     * and 103/107/109 as playback in restorePlay. pause() sets 105 and 108.
     */
    private static final String TAG = "IscVideoController";
    /**
     * One player for the controller's whole life; release only stops it, so every later stream
     * reuses this instance.
     */
    private final HikVideoPlayer mPlayer;
    /**
     * Kept from the first surface that arrives while this field is null, and cleared when the view
     * is released.
     */
    private SurfaceTexture surfaceTexture;
    private TextureView textureView;
    /**
     * Holds the container without keeping it alive; each use calls get() and gives up when the
     * view is gone.
     */
    private WeakReference<AutoFitLayout> playContainer;
    private VideoInfo mVideoBean;
    /**
     * The live pull-URL request in flight; callbacks compare their own call with this field to
     * know whether they are still current, and it is nulled once a result is used.
     */
    private PullUrlCall getRealCall;
    private PullUrlCall getBackCall;

    /**
     * Callbacks compare the VideoInfo they were created with against this value, so a result for
     * an earlier startPlay is dropped.
     */
    public synchronized VideoInfo getVideoBean() {
        return mVideoBean;
    }

    public synchronized void setVideoBean(VideoInfo videoBean) {
        this.mVideoBean = videoBean;
    }

    private int[] videoSize = new int[]{0, 0};

    /**
     * The width and height arguments are not read; the container always gets the 16:9 ratio, about
     * 1.78.
     */
    private void setVideoScale(int width, int height) {
        AutoFitLayout playContainer = this.playContainer.get();
        if (playContainer == null) {
            return;
        }
        //固定 16:9
        playContainer.setAutoScale(16f / 9f);
    }

    /**
     * URL waiting for a surface; while it is null or empty, onSurfaceTextureAvailable stores the
     * surface but starts nothing.
     */
    private String mUrl = null;

    public IscVideoController() {
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
    }

    /**
     * 必须在播放器启动前完成的初始化操作
     */
    @Override
    public boolean initSdk(Context context, VideoInfo videoBean) {
        // No result is checked, so setup always reports success.
        HikVideoPlayerFactory.initLib("",false);
        return true;
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlay(final VideoInfo videoBean, AutoFitLayout viewGroup) {
        // A null container returns before anything is stored, so the previous VideoInfo and
        // container stay in place.
        if (viewGroup == null) {
            return;
        }
        setVideoBean(videoBean);
        playContainer = new WeakReference<>(viewGroup);
        //用户进来就是看直播，之前的选的回放时间不保留
        mVideoBean.playBackTime = null;
        restorePlay();
    }

    /**
     * 进入恢复播放之前的状态
     */
    private void restorePlay() {
        AutoFitLayout viewGroup = playContainer.get();
        if (mVideoBean != null && playContainer != null && viewGroup != null) {
            // Both pending requests are cancelled first so a late answer from an older request
            // cannot start a second stream.
            if (getRealCall != null) {
                getRealCall.cancel();
            }
            if (getBackCall != null) {
                getBackCall.cancel();
            }
            // Statuses not listed, such as the two pause states, leave restorePlay doing nothing
            // after the cancels.
            switch (mVideoBean.videoStatus) {
                case VideoInfo.STATUS_DEFAULT:
                case VideoInfo.STATUS_REAL_PLAY_LOADING:
                case VideoInfo.STATUS_REAL_PLAY_SUCCESS:
                case VideoInfo.STATUS_REAL_PLAY_ERROR:
                    //真实直播
                    openReal(mVideoBean, viewGroup);
                    break;
                case VideoInfo.STATUS_BACK_PLAY_LOADING:
                case VideoInfo.STATUS_BACK_PLAY_SUCCESS:
                case VideoInfo.STATUS_BACK_PLAY_ERROR:
                    //点播
                    //点播的时间为空，就使用直播
                    if (mVideoBean.playBackTime != null) {
                        openBack(mVideoBean, viewGroup);
                    } else {
                        openReal(mVideoBean, viewGroup);
                    }
                    break;
            }
        }
    }

    /**
     * The viewGroup argument is not read; the container is fetched again when the URL arrives. The
     * loading status is set first because both the failure branch and the surface callback only
     * act while it is still loading.
     */
    public void openReal(final VideoInfo videoBean, AutoFitLayout viewGroup) {
        updateStatus(VideoInfo.STATUS_REAL_PLAY_LOADING);
        mUrl = null;
        getRealCall = new PullUrlCall();
        BasePullUrlCallBack callBack = new BasePullUrlCallBack(getRealCall) {
            @Override
            public void onSuccess(String url) {
                AutoFitLayout container = playContainer.get();
                // Drops the result if a newer openReal replaced getRealCall, if startPlay
                // installed a different VideoInfo, or if the container has been collected.
                if (getRealCall != pullUrlCall || videoBean != getVideoBean() || container == null) {
                    return;
                }
                // Cleared before opening so a later cancel does not target a finished request.
                getRealCall = null;
                mUrl = url;
                openVideo(url, container);
            }

            @Override
            public void onFailure(Exception e) {
                if (getRealCall != pullUrlCall || videoBean != getVideoBean()) {
                    return;
                }
                // Only a request still in the loading state becomes an error; any status set
                // meanwhile is left as it is.
                if (mVideoBean.videoStatus == VideoInfo.STATUS_REAL_PLAY_LOADING) {
                    release();
                    getRealCall = null;
                    mUrl = null;
                    updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
                }
            }
        };
        getRealCall.execute(mVideoBean, callBack);
    }

    /**
     * Mirrors openReal but asks for replay from playBackTime, so that field must be set first;
     * restorePlay checks it and playBack sets it.
     */
    public void openBack(final VideoInfo videoBean, AutoFitLayout viewGroup) {
        updateStatus(VideoInfo.STATUS_BACK_PLAY_LOADING);
        mUrl = null;
        getBackCall = new PullUrlCall();
        BasePullUrlCallBack callBack = new BasePullUrlCallBack(getBackCall) {
            @Override
            public void onSuccess(String url) {
                AutoFitLayout container = playContainer.get();
                if (getBackCall != pullUrlCall || videoBean != getVideoBean() || container == null) {
                    return;
                }
                getBackCall = null;
                mUrl = url;
                openVideo(url, container);
            }

            @Override
            public void onFailure(Exception e) {
                if (getBackCall != pullUrlCall || videoBean != getVideoBean()) {
                    return;
                }
                if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_LOADING) {
                    release();
                    getBackCall = null;
                    mUrl = null;
                    updateStatus(VideoInfo.STATUS_BACK_PLAY_ERROR);
                }
            }
        };
        // The replay start is sent as the decimal text of playBackTime.
        getBackCall.execute(mVideoBean, callBack, true, mVideoBean.playBackTime.toString());
    }


    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        // Cancelling both requests first keeps a pending callback from reopening video after the
        // stop; then player and view are released and the status returns to default.
        if (getRealCall != null) {
            getRealCall.cancel();
        }
        if (getBackCall != null) {
            getBackCall.cancel();
        }
        release();
        updateStatus(VideoInfo.STATUS_DEFAULT);
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Only STATUS_BACK_PLAY_SUCCESS counts as replay here; any other status, including loading
        // or error, becomes the live pause state.
        mPlayer.pause();
        //按照视频播放，保存播放时间
        if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS) {
            // Saving the on-screen time lets replay's fallback openBack restart near the paused
            // point; when no positive time is available the earlier playBackTime is kept.
            Long playTime = getPlayTime();
            if (playTime != null) {
                mVideoBean.playBackTime = playTime;
            }
            updateStatus(VideoInfo.STATUS_BACK_PLAY_PAUSE);
        } else {
            updateStatus(VideoInfo.STATUS_REAL_PLAY_PAUSE);
        }
    }

    /**
     * 继续播放
     */
    @Override
    public void replay() {
        if (mVideoBean != null) {
            // A successful resume restores the success status matching the pause type; a failed
            // one fetches a new pull URL from scratch.
            if (mPlayer.resume()) {
                updateStatus(mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_PAUSE ? VideoInfo.STATUS_BACK_PLAY_SUCCESS : VideoInfo.STATUS_REAL_PLAY_SUCCESS);
            } else {
                if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_PAUSE) {
                    //没有恢复成功啊，重头播放
                    openBack(mVideoBean, playContainer.get());
                } else {
                    openReal(mVideoBean, playContainer.get());
                }
            }
        } else {
            // Without a VideoInfo there is nothing to resume, so the live error is reported.
            updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void release() {
        release(true, true);
    }


    /**
     * 重载一下预防多余的surface destory
     */
    public void release(boolean isReleasePlayer, boolean isReleaseViewGroup) {
        // Stopping runs on a new thread, so the caller does not wait for the player to stop.
        if (isReleasePlayer) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) mPlayer.stopPlay();
                }
            }).start();
        }
        if (isReleaseViewGroup) {
            if (textureView != null) {
                // Detaching the listener first keeps the view's removal from calling
                // onSurfaceTextureDestroyed on this controller.
                textureView.setSurfaceTextureListener(null);
                final AutoFitLayout autoFitLayout = playContainer.get();
                if (autoFitLayout != null) {
                    if (VUtils.isMainThread()) {
                        autoFitLayout.removeView(textureView);
                    } else {
                        //字段下面会被置空，先保存要移除的窗口
                        final TextureView oldTextureView = textureView;
                        autoFitLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                autoFitLayout.removeView(oldTextureView);
                            }
                        });
                    }

                }
                // The fields are cleared at once even when the removal is still posted, so a new
                // view can be created straight away.
                textureView = null;
                surfaceTexture = null;
            }
        }
    }

    /**
     * 允许音频
     */
    @Override
    public void enableAudio(boolean enable) {
        //必须load成功了
        if (mPlayer != null) mPlayer.enableSound(enable);
    }


    /**
     * Compared with VideoInfo.qualityLevel in PullUrlCall.execute to choose the level parameter.
     */
    private static final int QUALITY_HD = 0;
    private static final int QUALITY_SD = 1;

    /**
     * 调清晰度
     */
    @Override
    public void setQuality(int quality) {

        // The argument is not read; the new request takes its level from mVideoBean.qualityLevel,
        // so that field must already hold the wanted quality.
        if (mVideoBean != null && playContainer.get() != null) {
            //出现播放失败或者播放之后进行清晰度的更换
            //重新加载流吧
            restorePlay();
        }
    }

    /**
     * 播放时间,必须在播放成功之后调用
     */
    @Override
    public Long getPlayTime() {
        // A time of zero or below is returned as null so callers can tell that no time is known.
        if (mPlayer != null) {
            long osdTime = mPlayer.getOSDTime();
            if (osdTime > 0) {
                return osdTime;
            }
        }
        return null;
    }


    //左（方向），速度100
    @Override
    public void controlMoveLeft() {
        controlByService("LEFT", "100");
    }

    //右（方向），速度100
    @Override
    public void controlMoveRight() {
        controlByService("RIGHT", "100");
    }

    //上（方向），速度100
    @Override
    public void controlMoveUp() {
        controlByService("UP", "100");
    }

    //下（方向），速度100
    @Override
    public void controlMoveDown() {
        controlByService("DOWN", "100");
    }

    //拉近，速度100
    @Override
    public void controlZoomIn() {
        controlByService("ZOOM_IN", "100");
    }

    //拉远，速度100
    @Override
    public void controlZoomOut() {
        controlByService("ZOOM_OUT", "100");
    }

    /**
     * 截屏，返回一个bitmap
     */
    @Override
    public Bitmap captureImage() {
        // Takes the frame currently shown in the TextureView; null while no view exists.
        if (textureView != null) {
            return textureView.getBitmap();
        }
        return null;
    }

    /**
     * 开始录像
     */
    @Override
    public void startLocalRecord() {

    }

    /**
     * 停止录像
     */
    @Override
    public void stopLocalRecord() {

    }

    /**
     * 获取回放切片(必须在调起播放之后才可以调用)
     *
     */
    @Override
    public void getRecordTimeSlots(String year, String month, String day, final VideoInterface.OnTimesSlotCallBack onTimesSlotCallBack) {
        // Error codes passed to fail: 3 when playback was never started, 2 for a network failure,
        // 1 when the response cannot be handled, otherwise the service's own returnCode. A
        // collected container returns with no callback at all.
        if (playContainer == null) {
            if (onTimesSlotCallBack != null)
                onTimesSlotCallBack.fail(3, "player is null");
            return;
        }
        final AutoFitLayout viewGroup = playContainer.get();
        if (viewGroup == null) {
            return;
        }

        //没有 host 时使用默认地址
        if (TextUtils.isEmpty(mVideoBean.host)) {
            mVideoBean.host = "https://video-test.example:38001";
        }
        if (TextUtils.isEmpty(mVideoBean.host)) {
            Log.e(TAG, "controlByService: host is null");
            return;
        }

        // Year, month and day are put into the query as given.
        String url = mVideoBean.host + "/ivs/api/replay/resource/day?objectType=project&objectId=" + mVideoBean.projectId + "&deviceId=" + mVideoBean.id + "&year=" + year + "&month=" + month + "&day=" + day + "&sourceType=" + mVideoBean.sourceType;
        HashMap<String, String> headMap = new HashMap<>();
        String authorization = mVideoBean.zlToken;
        // A token "abc" is sent as "Bearer abc"; "Bearer abc" stays unchanged and a null token
        // stays null.
        if (authorization != null && !authorization.startsWith("Bearer ")) {
            authorization = "Bearer " + authorization;
        }
        headMap.put("Authorization", authorization);
        headMap.put("Content-Type", "application/json");

        VHttpUtil.getNoRetryInstance().doGet(url, headMap, new VHttpUtil.NetCallBack() {
            @Override
            public void onSuccess(String data) {
                // The container is checked again because the view may be gone by the time the
                // response arrives; in that case no callback is made.
                final AutoFitLayout viewGroup = playContainer.get();
                if (viewGroup == null) {
                    return;
                }
                try {
                    TimeSlotResult timeSlotResult = new Gson().fromJson(data, TimeSlotResult.class);
                    // A non-zero returnCode is passed on with the service's error text; zero
                    // merges the result's slots before success.
                    if (timeSlotResult.returnCode != 0) {
                        if (onTimesSlotCallBack != null) {
                            onTimesSlotCallBack.fail(timeSlotResult.returnCode, timeSlotResult.errorString);
                        }
                    } else {
                        //把切片拿出来整理一下，方便UI操作
                        if (timeSlotResult.result != null) {
                            timeSlotResult.result.mergeTimeSlots();
                        }
                        if (onTimesSlotCallBack != null) {
                            onTimesSlotCallBack.success(timeSlotResult);
                        }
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
     * 播放回放录像(当前的视频切换成回放回放)
     */
    @Override
    public void playBack(long timeStamp) {
        //更改播放时间
        mVideoBean.playBackTime = timeStamp;
        // Only the live request is cancelled; a pending replay request is replaced in getBackCall
        // by openBack, so its callback drops its result.
        if (getRealCall != null) {
            getRealCall.cancel();
        }
        //调用播放
        openBack(mVideoBean, playContainer.get());
    }

    /**
     * 停止回放
     */
    @Override
    public void stopPlayBack() {
        // Only the player stops; the status, the URL and the view are left unchanged.
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }

    /**
     * 调用控制服务
     */
    private void controlByService(String cmd, String speed) {
        // Movement commands go to the service with the bean's device id and token; the player is
        // not involved.
        CloudCommonUtil.controlByService(mVideoBean, mVideoBean.id, mVideoBean.zlToken, cmd, speed);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first surface is kept in the field, but the surface passed in is the one given
        // to the player.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
        }
        //有窗口了，开始播放
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // The surface must be set before the stream starts. The same startRealPlay call serves
        // replay, because the start time was already sent when the URL was requested.
        mPlayer.setSurfaceTexture(surface);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mPlayer.startRealPlay(mUrl, new HikVideoPlayerCallback() {
                    @Override
                    public void onPlayerStatus(Status status, int type) {
                        // Each update only changes a status that is still loading, so a pause or
                        // stop made meanwhile is not overwritten.
                        if (status.equals(Status.SUCCESS)) {
                            //同步更新状态
                            if (mVideoBean.videoStatus == VideoInfo.STATUS_REAL_PLAY_LOADING) {
                                updateStatus(VideoInfo.STATUS_REAL_PLAY_SUCCESS);
                            } else if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_LOADING) {
                                updateStatus(VideoInfo.STATUS_BACK_PLAY_SUCCESS);
                            }
                        }
                    }
                })) {
                    // A false return marks the matching live or replay error, under the same
                    // loading check.
                    if (mVideoBean.videoStatus == VideoInfo.STATUS_REAL_PLAY_LOADING) {
                        updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
                    } else if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_LOADING) {
                        updateStatus(VideoInfo.STATUS_BACK_PLAY_ERROR);
                    }
                }
            }
        }).start();
        // Applies the bean's audio setting each time a stream is started.
        enableAudio(mVideoBean.isAudioEnable);
    }

    /**
     * 创建播放窗口，surface 可用后开始播放
     */
    private void openVideo(String url, final ViewGroup viewGroup) {
        // release first stops the old player and removes the old view; an empty URL or a null
        // group then stops here with nothing shown.
        release();
        if (TextUtils.isEmpty(url) || viewGroup == null) {
            return;
        }
        // The view is created and added on the main thread, posting when called from a network
        // callback; playback itself starts in onSurfaceTextureAvailable.
        if (VUtils.isMainThread()) {
            textureView = new TextureView(viewGroup.getContext());
            textureView.setSurfaceTextureListener(this);
            viewGroup.addView(textureView);
        } else {
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    textureView = new TextureView(viewGroup.getContext());
                    textureView.setSurfaceTextureListener(IscVideoController.this);
                    viewGroup.addView(textureView);
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is stopped but the view is not removed, since it is the one being destroyed;
        // returning true lets the framework release the SurfaceTexture.
        release(true, false);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //需要管理播放的状态，如果之前获取播放地址的回调还没结束，又调起了另一个
    //那么就要删除之前的调用
    public abstract static class BasePullUrlCallBack implements VHttpUtil.NetCallBack {

        /**
         * The request this callback belongs to; openReal and openBack compare it with their
         * current call field.
         */
        PullUrlCall pullUrlCall;

        public BasePullUrlCallBack(PullUrlCall pullUrlCall) {
            this.pullUrlCall = pullUrlCall;
        }
    }

    /**
     * Wraps one POST for a pull URL. The result goes to the callback at most once, after which the
     * callback and the call are cleared; cancel clears the callback first, so even a response
     * already under way reports nothing.
     */
    public static class PullUrlCall {

        private Call call;
        private BasePullUrlCallBack basePullUrlCallBack;

        public void execute(VideoInfo videoInfo, BasePullUrlCallBack callBack) {
            execute(videoInfo, callBack, false, null);
        }

        /**
         * Live requests send the bean's playType with startTime "0"; replay requests send "replay"
         * with the given time. Level, streamType and sourceType go with both.
         */
        public void execute(VideoInfo videoInfo, BasePullUrlCallBack callBack, boolean isGetBackUrl, String playtime) {
            basePullUrlCallBack = callBack;
            String url = videoInfo.host + "/ivs/api/projects/"
                    + videoInfo.projectId + "/devices/" + videoInfo.id + "/pullUrl";
            HashMap<String, String> params = new HashMap<>();
            int level = videoInfo.qualityLevel == QUALITY_HD ? QUALITY_SD : QUALITY_HD;
            params.put("level", String.valueOf(level));
            //直播：startTime 填写0；回放：playType 为 replay，startTime 填写对应时间
            if (isGetBackUrl) {
                //点播
                params.put("playType", "replay");
                params.put("startTime", playtime);
            } else {
                //直播
                params.put("playType", videoInfo.playType);
                params.put("startTime", "0");
            }
            params.put("streamType", videoInfo.streamType);
            //通用参数
            params.put("sourceType", videoInfo.sourceType);

            call = VHttpUtil.getInstance().doPost(url, videoInfo.zlToken, params, new VHttpUtil.NetCallBack() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // returnCode 0 with a non-empty pullLiveUrl succeeds; an empty URL fails
                        // with "UnknownError"; another code fails with errorString. A missing
                        // field throws and is reported through the catch.
                        if (object.getInt("returnCode") == 0) {
                            JSONObject result = object.getJSONObject("result");
                            String pullLiveUrl = result.optString("pullLiveUrl");
                            if (basePullUrlCallBack == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(pullLiveUrl)) {
                                basePullUrlCallBack.onSuccess(pullLiveUrl);
                            } else {
                                basePullUrlCallBack.onFailure(new Exception("UnknownError"));
                            }
                            basePullUrlCallBack = null;
                            call = null;
                        } else {
                            if (basePullUrlCallBack == null) {
                                return;
                            }
                            String errorStr = object.getString("errorString");
                            basePullUrlCallBack.onFailure(new Exception(errorStr));
                            basePullUrlCallBack = null;
                            call = null;
                        }
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Log.e(TAG, e.getMessage());
                        }
                        e.printStackTrace();
                        if (basePullUrlCallBack == null) {
                            return;
                        }
                        basePullUrlCallBack.onFailure(e);
                        basePullUrlCallBack = null;
                        call = null;
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (basePullUrlCallBack == null) {
                        return;
                    }
                    basePullUrlCallBack.onFailure(e);
                    basePullUrlCallBack = null;
                    call = null;
                }
            });
        }

        public void cancel() {
            // Acts only once the call exists, has been executed and is not cancelled yet; before
            // doPost returns, cancel does nothing and the result is still delivered.
            if (call != null && call.isExecuted() && !call.isCanceled()) {
                //这里为不需要再回调了
                basePullUrlCallBack = null;
                call.cancel();
            }
        }
    }
}
