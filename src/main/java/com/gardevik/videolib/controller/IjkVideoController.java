/*
 * Plays a camera stream with ijkplayer inside an AutoFitLayout and reports each status change
 * through updateStatus. startPlay stores the VideoInfo and container, and restorePlay cancels any
 * pending requests before choosing between openReal and openBack, which POST for a stream URL
 * through a PullUrlCall. On success openVideo swaps in a fresh TextureView, and when its surface
 * becomes available onSurfaceTextureAvailable builds the player, sets the URL and prepares it, and
 * onPrepared starts playback. Replay positions are kept as mVideoBean.playBackTime plus the
 * player's current position. Camera movement goes through CloudCommonUtil, and the recording
 * time-slot query is a direct GET through VHttpUtil.
 */
package com.gardevik.videolib.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 摄像机视频播放控制，使用ijkPlayer
 */
public class IjkVideoController extends BaseVideoController
        implements TextureView.SurfaceTextureListener {
    private static final String TAG = "IjkVideoController";
    /**
     * Last width and height from the player's size-change callback, as {width, height}; starts at
     * {0, 0}.
     */
    private int[] videoSize = new int[]{0, 0};
    /**
     * Stream URL from the latest successful pull request; it is null while a request is pending,
     * and onSurfaceTextureAvailable builds no player while it is empty.
     */
    private String mUrl = null;
    /**
     * The request builds the level parameter from these: qualityLevel QUALITY_HD (0) sends "1",
     * and any other value sends "0".
     */
    private static final int QUALITY_HD = 0;
    private static final int QUALITY_SD = 1;
    private IMediaPlayer iMediaPlayer;
    /**
     * Request currently in flight for each mode; callbacks compare themselves against these fields
     * by identity and ignore any response from a request that was replaced or finished.
     */
    private PullUrlCall getRealCall;
    private PullUrlCall getBackCall;
    private SurfaceTexture surfaceTexture;
    private Call getRealPullUrlCall;
    private Call getBackPullUrlCall;
    private TextureView textureView;
    private Surface mSurface;
    /**
     * Held weakly so the controller does not keep the layout alive; each use checks get() for null
     * before touching the view.
     */
    private WeakReference<AutoFitLayout> playContainer;
    private VideoInfo mVideoBean;

    /**
     * Synchronized together with setVideoBean, so a callback's comparison with getVideoBean()
     * reads the bean under the same lock as the write in startPlay.
     */
    public synchronized VideoInfo getVideoBean() {
        return mVideoBean;
    }

    public synchronized void setVideoBean(VideoInfo videoBean) {
        mVideoBean = videoBean;
    }

    /**
     * Remembers the PullUrlCall it was made for, so onSuccess and onFailure can tell whether that
     * request is still the current one.
     */
    public static abstract class BasePullUrlCallBack implements VHttpUtil.NetCallBack {
        PullUrlCall pullUrlCall;

        public BasePullUrlCallBack(PullUrlCall pullUrlCall) {
            this.pullUrlCall = pullUrlCall;
        }
    }

    /**
     * Wraps one pull-URL POST. The downstream callback is set to null after each outcome and on
     * cancel, so it fires at most once and a late response after cancel does nothing.
     */
    public static class PullUrlCall {
        private Call call;
        private BasePullUrlCallBack basePullUrlCallBack;

        public void execute(VideoInfo videoInfo,
                            BasePullUrlCallBack netCallBack) {
            execute(videoInfo, netCallBack, false, null);
        }

        public void execute(VideoInfo videoInfo,
                            BasePullUrlCallBack netCallBack,
                            boolean isBack, String playBackTime) {
            basePullUrlCallBack = netCallBack;
            // Endpoint is host + /ivs/api/projects/{projectId}/devices/{id}/pullUrl.
            String url = videoInfo.host + "/ivs/api/projects/" + videoInfo.projectId +
                    "/devices/" + videoInfo.id + "/pullUrl";
            HashMap<String, String> hashMap = new HashMap<>();
            //level:1表示sd画质流，0标识hd画质流。
            hashMap.put("level", String.valueOf(videoInfo.qualityLevel == QUALITY_HD ? QUALITY_SD : QUALITY_HD));
            // Replay sends playType "replay" and the given start time, while live sends the bean's
            // playType with startTime "0".
            if (isBack) {
                hashMap.put("playType", "replay");
                hashMap.put("startTime", playBackTime);
            } else {
                hashMap.put("playType", videoInfo.playType);
                hashMap.put("startTime", "0");
            }
            hashMap.put("streamType", videoInfo.streamType);
            hashMap.put("sourceType", videoInfo.sourceType);
            call = VHttpUtil.getInstance().doPost(url, videoInfo.zlToken, hashMap, new VHttpUtil.NetCallBack() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // returnCode 0 means success and the URL is read from result.pullLiveUrl;
                        // an empty URL is turned into an "UnknownError" failure.
                        Integer returnCode = jsonObject.getInt("returnCode");
                        if (returnCode == 0) {
                            JSONObject jResult = jsonObject.getJSONObject("result");
                            String pullLiveUrl = jResult.getString("pullLiveUrl");
                            // A null callback means cancel() ran, so the response is discarded.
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
                            String errorString = jsonObject.getString("errorString");
                            basePullUrlCallBack.onFailure(new Exception(errorString));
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

        /**
         * Acts only on a request that was executed and not yet cancelled; the callback is cleared
         * before cancelling so any response still on its way is ignored.
         */
        public void cancel() {
            if (call != null && call.isExecuted()) {
                if (!call.isCanceled()) {
                    basePullUrlCallBack = null;
                    call.cancel();
                }
            }
        }
    }

    /**
     * The width and height arguments are ignored and the layout always gets 16/9 ≈ 1.7777778.
     */
    private void setVideoScale(int width, int height) {
        AutoFitLayout autoFitLayout = playContainer.get();
        if (autoFitLayout == null) {
            return;
        }
        // 固定16:9
        autoFitLayout.setAutoScale(1.7777778F);
    }

    @Override
    public boolean initSdk(Context context, VideoInfo videoInfo) {
        // Loads the native libraries with the default loader; the method returns true without
        // checking anything.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        return true;
    }

    @Override
    public void startLocalRecord() {

    }

    @Override
    public void stopLocalRecord() {

    }

    /**
     * 开始播放
     *
     * @param videoBean
     * @param viewGroup
     */
    @Override
    public void startPlay(final VideoInfo videoBean, AutoFitLayout viewGroup) {
        // A null container returns before any state is stored.
        if (viewGroup == null) {
            return;
        }
        setVideoBean(videoBean);
        playContainer = new WeakReference<AutoFitLayout>(viewGroup);
        // Clearing playBackTime makes restorePlay choose openReal even when the status is a replay
        // one.
        mVideoBean.playBackTime = null;
        restorePlay();
    }

    /**
     * Both pending requests are cancelled first so their responses cannot start a second player; a
     * status that matches no case in the switch opens nothing.
     */
    private void restorePlay() {
        AutoFitLayout autoFitLayout = playContainer.get();
        if (mVideoBean == null
                || playContainer == null
                || autoFitLayout == null) {
            return;
        }
        if (getRealCall != null) {
            getRealCall.cancel();
        }
        if (getBackCall != null) {
            getBackCall.cancel();
        }
        switch (mVideoBean.videoStatus) {
            case VideoInfo.STATUS_DEFAULT:
            case VideoInfo.STATUS_REAL_PLAY_LOADING:
            case VideoInfo.STATUS_REAL_PLAY_SUCCESS:
            case VideoInfo.STATUS_REAL_PLAY_ERROR:
                openReal(mVideoBean, autoFitLayout);
                break;
            case VideoInfo.STATUS_BACK_PLAY_LOADING:
            case VideoInfo.STATUS_BACK_PLAY_SUCCESS:
            case VideoInfo.STATUS_BACK_PLAY_ERROR:
                if (mVideoBean.playBackTime != null) {
                    openBack(mVideoBean, autoFitLayout);
                } else {
                    openReal(mVideoBean, autoFitLayout);
                }
                break;
        }
    }

    public void openReal(final VideoInfo videoBean, AutoFitLayout viewGroup) {
        // mUrl is cleared so that a surface callback arriving before the new response cannot build
        // a player on the previous URL.
        updateStatus(VideoInfo.STATUS_REAL_PLAY_LOADING);
        mUrl = null;
        getRealCall = new PullUrlCall();
        BasePullUrlCallBack callBack = new BasePullUrlCallBack(getRealCall) {
            @Override
            public void onSuccess(String data) {
                AutoFitLayout autoFitLayout = playContainer.get();
                // Ignored when a newer openReal replaced getRealCall, the bean changed, or the
                // layout was collected; clearing getRealCall marks the request as done.
                if (getRealCall != pullUrlCall
                        || videoBean != getVideoBean()
                        || autoFitLayout == null) {
                    return;
                }
                getRealCall = null;
                mUrl = data;
                openVideo(data, autoFitLayout);
            }

            @Override
            public void onFailure(Exception e) {
                // An error is reported only while the real-play status is still loading; release()
                // drops any current player and view.
                if (getRealCall != pullUrlCall
                        || videoBean != getVideoBean()
                        || mVideoBean.videoStatus != VideoInfo.STATUS_REAL_PLAY_LOADING) {
                    return;
                }
                release();
                getRealCall = null;
                mUrl = null;
                updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
            }
        };
        getRealCall.execute(mVideoBean, callBack);
    }

    public void openBack(final VideoInfo videoBean, AutoFitLayout viewGroup) {
        updateStatus(VideoInfo.STATUS_BACK_PLAY_LOADING);
        mUrl = null;
        getBackCall = new PullUrlCall();
        BasePullUrlCallBack callBack = new BasePullUrlCallBack(getBackCall) {
            @Override
            public void onSuccess(String data) {
                AutoFitLayout autoFitLayout = playContainer.get();
                if (getBackCall != pullUrlCall
                        || videoBean != getVideoBean()
                        || autoFitLayout == null) {
                    return;
                }
                getBackCall = null;
                mUrl = data;
                openVideo(data, autoFitLayout);
            }

            @Override
            public void onFailure(Exception e) {
                if (getBackCall != pullUrlCall
                        || videoBean != getVideoBean()
                        || mVideoBean.videoStatus != VideoInfo.STATUS_BACK_PLAY_LOADING) {
                    return;
                }
                release();
                getBackCall = null;
                mUrl = null;
                updateStatus(VideoInfo.STATUS_BACK_PLAY_ERROR);
            }
        };
        // playBackTime must be non-null here because toString() is called on it; playBack sets it,
        // and restorePlay and replay check it before they reach this call.
        getBackCall.execute(mVideoBean, callBack, true, mVideoBean.playBackTime.toString());
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        if (getRealCall != null) {
            getRealCall.cancel();
        }
        if (getBackCall != null) {
            getBackCall.cancel();
        }
        release();
        updateStatus(VideoInfo.STATUS_DEFAULT);
    }

    @Override
    public void pause() {
        if (iMediaPlayer != null) {
            iMediaPlayer.pause();
        }
        // While replay is playing, the absolute position (base + player offset) is saved so that
        // replay() can resume from it; mVideoBean must already be set.
        if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS) {
            mVideoBean.playBackTime = getPlayTime();
            updateStatus(VideoInfo.STATUS_BACK_PLAY_PAUSE);
        } else {
            updateStatus(VideoInfo.STATUS_REAL_PLAY_PAUSE);
        }
    }

    @Override
    public void replay() {
        // Example: base 60000 and position 5000 at pause saves 65000; on resume 65000 − 5000
        // restores base 60000, so getPlayTime keeps returning base + position.
        if (mVideoBean != null
                && mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_PAUSE
                && mVideoBean.playBackTime != null) {
            if (iMediaPlayer != null) {
                // The player keeps its position, so the base time is taken back from the saved one.
                mVideoBean.playBackTime = mVideoBean.playBackTime - iMediaPlayer.getCurrentPosition();
                iMediaPlayer.start();
                updateStatus(VideoInfo.STATUS_BACK_PLAY_SUCCESS);
            } else {
                // With no player left, a new replay request starts from the saved time.
                openBack(mVideoBean, playContainer.get());
            }
        } else {
            if (iMediaPlayer != null) {
                iMediaPlayer.start();
                updateStatus(VideoInfo.STATUS_REAL_PLAY_SUCCESS);
            } else {
                // With no player, a fresh live request is made instead of resuming.
                openReal(mVideoBean, playContainer.get());
            }
        }
    }

    @Override
    public void release() {
        release(true, true);
    }

    /**
     * The first flag frees the player and the second removes the TextureView and its Surface; the
     * error and surface-destroyed paths free only the player.
     */
    public void release(boolean isreleaseplay, boolean isreleaseview) {
        if (isreleaseplay) {
            if (iMediaPlayer != null) {
                // The surface is detached and the listeners cleared on the calling thread, so no
                // callback reaches the controller after this point.
                iMediaPlayer.setSurface(null);
                clearPlayerListener(iMediaPlayer);
                // A local copy is needed because the field is set to null right after the thread
                // is started.
                final IMediaPlayer iMCache = iMediaPlayer;
                new Thread(new Runnable() {//避免主线程堵塞
                    @Override
                    public void run() {
                        iMCache.stop();
                        iMCache.release();
                    }
                }).start();
                iMediaPlayer = null;
            }
        }
        if (isreleaseview) {
            if (textureView != null) {
                textureView.setSurfaceTextureListener(null);
                //释放view
                AutoFitLayout autoFitLayout = playContainer.get();
                if (autoFitLayout != null) {
                    // removeView runs on the main thread; from any other thread it is posted with
                    // a captured reference, because textureView is nulled straight after.
                    if (VUtils.isMainThread()) {
                        autoFitLayout.removeView(textureView);
                    } else {
                        final TextureView removedView = textureView;
                        autoFitLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                autoFitLayout.removeView(removedView);
                            }
                        });
                    }
                }
                textureView = null;
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                surfaceTexture = null;
            }
        }
    }

    @Override
    public void enableAudio(boolean isOpenAudio) {
        if (iMediaPlayer != null) {
            // Both channels are set to 1 when audio is on and to 0 when it is off.
            iMediaPlayer.setVolume(isOpenAudio ? 1f : 0, !isOpenAudio ? 0f : 1f);
        }
    }

    @Override
    public void setQuality(int quality) {
        // The quality argument is not used; restorePlay re-requests the stream, and the request
        // reads the level from mVideoBean.qualityLevel.
        if (mVideoBean == null || playContainer.get() == null) {
            return;
        } else {
            restorePlay();
        }
    }

    @Override
    public Long getPlayTime() {
        // Returns null without a player or with no playBackTime (live). Example: base 60000 and
        // position 15000 give 75000.
        if (iMediaPlayer != null) {
            long position = iMediaPlayer.getCurrentPosition();
            Log.e(TAG, "getPlayTime: " + position + " " + iMediaPlayer.getDuration());
            if (mVideoBean.playBackTime != null) {
                return mVideoBean.playBackTime + position;
            }
        }
        return null;
    }

    @Override
    public void controlMoveLeft() {
        // Each movement sends a direction name with the fixed step "100".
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
    public Bitmap captureImage() {
        // Grabs the current frame from the TextureView, or returns null when no view exists.
        if (textureView != null) {
            return textureView.getBitmap();
        }
        return null;
    }

    @Override
    public void getRecordTimeSlots(String year, String month, String day, final VideoInterface.OnTimesSlotCallBack onTimesSlotCallBack) {
        // Failure codes are 3 when no container was ever set, 2 for a network failure, 1 when
        // parsing throws, or otherwise the server's returnCode; a collected container returns with
        // no callback at all.
        if (playContainer == null) {
            if (onTimesSlotCallBack != null) {
                onTimesSlotCallBack.fail(3, "player is null");
            }
            return;
        }
        AutoFitLayout container = playContainer.get();
        if (container == null) {
            return;
        }
        if (TextUtils.isEmpty(mVideoBean.host)) {
            // An empty host is replaced by a fixed default before the URL is built.
            mVideoBean.host = "https://test-server.example:38001";
        }
        if (TextUtils.isEmpty(mVideoBean.host)) {
            Log.e(TAG, "controlByService: host is null");
            return;
        }
        String str = mVideoBean.host + "/ivs/api/replay/resource/day";
        str += "?objectType=project";
        str += "&objectId=" + mVideoBean.projectId;
        str += "&deviceId=" + mVideoBean.id;
        str += "&year=" + year;
        str += "&month=" + month;
        str += "&day=" + day;
        str += "&sourceType=" + mVideoBean.sourceType;
        HashMap<String, String> headers = new HashMap<>();
        String ztt = mVideoBean.zlToken;
        // The token gets a "Bearer " prefix unless it already has one; a null token is put into
        // the header as null.
        if(ztt != null) {
            if (!ztt.startsWith("Bearer ")) {
                ztt = "Bearer "+ztt;
            }
        }
        headers.put("Authorization", ztt);
        headers.put("Content-Type", "application/json");
        VHttpUtil.getNoRetryInstance().doGet(str, headers, new VHttpUtil.NetCallBack() {
            @Override
            public void onSuccess(String data) {
                // Once the layout is gone the response is dropped without calling back.
                AutoFitLayout autoFitLayout = playContainer.get();
                if (autoFitLayout == null) {
                    return;
                }
                try {
                    TimeSlotResult value = new Gson().fromJson(data, TimeSlotResult.class);
                    if (value.returnCode != 0) {
                        if(onTimesSlotCallBack != null) {
                            onTimesSlotCallBack.fail(value.returnCode, value.errorString);
                        }
                    } else {
                        if(value.result != null) {
                            // Overlapping slots are merged before the result is handed to the
                            // caller.
                            value.result.mergeTimeSlots();
                        }
                        if(onTimesSlotCallBack != null) {
                            onTimesSlotCallBack.success(value);
                        }
                    }
                } catch (Exception e) {
                    if(onTimesSlotCallBack != null) {
                        onTimesSlotCallBack.fail(1, e.getMessage());
                    }
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if(onTimesSlotCallBack != null) {
                    onTimesSlotCallBack.fail(2, e.getMessage());
                }
                e.printStackTrace();
                Log.e(TAG, "onFailure: ", e);
            }
        });
    }

    @Override
    public void playBack(long begin) {
        // The pending live request is cancelled, and openBack replaces getBackCall, so the
        // identity check discards any older replay response.
        mVideoBean.playBackTime = begin;
        if (getRealCall != null) {
            getRealCall.cancel();
        }
        openBack(mVideoBean, playContainer.get());
    }

    @Override
    public void stopPlayBack() {
        // Stops the player but keeps the object and sends no status.
        if (iMediaPlayer != null) {
            iMediaPlayer.stop();
        }
    }

    private IMediaPlayer createPlayer() {
        IjkMediaPlayer iMediaPlayer;
        iMediaPlayer = new IjkMediaPlayer();
        // A new player starts muted; onSurfaceTextureAvailable applies the bean's audio setting
        // before preparing.
        iMediaPlayer.setVolume(0, 0);
        return iMediaPlayer;
    }

    /**
     * Sets the three mediacodec player options to 1 when enabled and to 0 when disabled.
     */
    private void setEnableMediaCodec(IjkMediaPlayer ijkMediaPlayer, boolean isEnable) {
        //是否启用 mediacodec
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", (long) ((isEnable ? 1 : 0)));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", isEnable ? 1 : 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", isEnable ? 1 : 0);
    }

    /**
     * 处理播放器的回调
     */
    private void setPlayerListener(IMediaPlayer iMediaPlayer) {
        iMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.e(TAG, "onCompletion:");
            }
        });
        // A loading status becomes the matching error status; the player is freed but the view is
        // kept. Returning false leaves the event unhandled.
        iMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.e(TAG, "onError:" + what + "/" + extra);
                if (playContainer != null && playContainer.get() != null) {
                    if (mVideoBean.videoStatus == VideoInfo.STATUS_REAL_PLAY_LOADING) {
                        updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
                    } else if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_LOADING) {
                        updateStatus(VideoInfo.STATUS_BACK_PLAY_ERROR);
                    }
                    release(true, false);
                }

                return false;
            }
        });
        iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.e(TAG, "onInfo:" + what + "/" + extra);
                return false;
            }
        });
        // Playback starts once prepared, and the success status is sent only when the status is
        // still a loading one.
        iMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (playContainer != null && playContainer.get() != null) {
                    iMediaPlayer.start();
                    if (mVideoBean.videoStatus == VideoInfo.STATUS_REAL_PLAY_LOADING) {
                        updateStatus(VideoInfo.STATUS_REAL_PLAY_SUCCESS);
                    } else if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_LOADING) {
                        updateStatus(VideoInfo.STATUS_BACK_PLAY_SUCCESS);
                    }
                }
            }
        });
        iMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                if (playContainer != null && playContainer.get() != null) {
                    videoSize[0] = width;
                    videoSize[1] = height;
                    // Only the fixed ratio is applied, whatever size is reported.
                    setVideoScale(width, height);
                    Log.e(TAG, "onVideoSizeChanged:" + width + "/" + height + "/" + sarNum + "/" + sarDen);
                }

            }
        });
        iMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Log.e(TAG, "onSeekComplete:");
            }
        });
    }

    private void controlByService(String action, String step) {
        CloudCommonUtil.controlByService(mVideoBean, mVideoBean.id, mVideoBean.zlToken, action, step);
    }

    /**
     * Detaches all six listeners so a player being released on its background thread cannot call
     * back into the controller.
     */
    private void clearPlayerListener(IMediaPlayer iMediaPlayer) {
        if (iMediaPlayer == null) {
            return;
        }
        iMediaPlayer.setOnCompletionListener(null);
        iMediaPlayer.setOnErrorListener(null);
        iMediaPlayer.setOnInfoListener(null);
        iMediaPlayer.setOnPreparedListener(null);
        iMediaPlayer.setOnVideoSizeChangedListener(null);
        iMediaPlayer.setOnSeekCompleteListener(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Keeps the latest SurfaceTexture delivered; a Surface built on an older one is dropped.
        if (this.surfaceTexture != surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }
        // The URL is set just before openVideo adds the view, so an empty URL means no stream is
        // ready yet.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // An existing player is reset and reused instead of being created again.
        if (iMediaPlayer == null) {
            iMediaPlayer = createPlayer();
        } else {
            iMediaPlayer.reset();
        }
        try {
            iMediaPlayer.setDataSource(mUrl);
        } catch (IOException e) {
            e.printStackTrace();
            // If setDataSource fails, a loading status becomes an error, and the player is freed
            // while the view stays.
            if (mVideoBean.videoStatus == VideoInfo.STATUS_REAL_PLAY_LOADING) {
                updateStatus(VideoInfo.STATUS_REAL_PLAY_ERROR);
            } else if (mVideoBean.videoStatus == VideoInfo.STATUS_BACK_PLAY_LOADING) {
                updateStatus(VideoInfo.STATUS_BACK_PLAY_ERROR);
            }
            release(true, false);
            return;
        }
        setPlayerListener(iMediaPlayer);
        // The Surface is built from the stored SurfaceTexture, or from the view's own texture when
        // none was delivered; with neither, nothing is prepared.
        if (mSurface == null) {
            if (this.surfaceTexture != null) {
                mSurface = new Surface(this.surfaceTexture);
            } else if (textureView.getSurfaceTexture() != null) {
                mSurface = new Surface(textureView.getSurfaceTexture());
            }
        }
        if (mSurface == null) {
            return;
        }
        // Audio and surface must be set before prepareAsync, whose completion continues in
        // onPrepared.
        enableAudio(mVideoBean.isAudioEnable);
        iMediaPlayer.setSurface(mSurface);
        iMediaPlayer.prepareAsync();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Only the player is freed; the view itself is removed by release() or openVideo.
        release(true, false);
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 开始播放
     *
     * @param url
     * @param viewGroup
     */
    private void openVideo(String url, final ViewGroup viewGroup) {
        // release() first tears down any old player and view, so each stream gets a fresh
        // TextureView; its surface callback then creates the player.
        release();
        if (TextUtils.isEmpty(url) || viewGroup == null) {
            return;
        }
        if (VUtils.isMainThread()) {
            textureView = new TextureView(viewGroup.getContext());
            textureView.setSurfaceTextureListener(this);
            viewGroup.addView(textureView);
        } else {
            // Adding a view needs the main thread, so from other threads the creation is posted to
            // the container.
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    textureView = new TextureView(viewGroup.getContext());
                    textureView.setSurfaceTextureListener(IjkVideoController.this);
                    viewGroup.addView(textureView);
                }
            });
        }
    }
}
