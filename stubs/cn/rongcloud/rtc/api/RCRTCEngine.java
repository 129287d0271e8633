// Stand-in for RongCloud RTC SDK (the engine): default streams, joining and leaving rooms of the RongCloud service stand-in; no media is captured or sent.
package cn.rongcloud.rtc.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import cn.rongcloud.rtc.api.callback.IRCRTCEngineEventListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.probe.IRCRTCProbeTestListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

/**
 * A process-wide singleton: joins and leaves run on one lazily started looper thread and swap the
 * current room, leaving any previous room first; init keeps the config but replaces the default
 * streams only while no room is held. The engine and status-report listeners are stored but never
 * called, unlike the library, which reports errors and statistics through them.
 */
public class RCRTCEngine {
    private static final String DEFAULT_TAG = "RongCloudRTC";
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    /** Results come on the engine's own looper thread, as the library's do. */
    private Handler worker;

    private RCRTCConfig config;
    private RCRTCCameraOutputStream defaultVideoStream = new RCRTCCameraOutputStream(DEFAULT_TAG);
    private RCRTCMicOutputStream defaultAudioStream = new RCRTCMicOutputStream(DEFAULT_TAG);
    private volatile RCRTCRoom room;
    private volatile boolean speakerEnabled;
    private IRCRTCEngineEventListener eventListener;
    private IRCRTCStatusReportListener statusReportListener;
    private IRCRTCProbeTestListener probeTestListener;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the worker thread on first use; synchronized so two first callers cannot create two
     * threads.
     */
    synchronized void post(Runnable task) {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("RCRTCEngine");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        worker.post(task);
    }

    public void init(Context context, RCRTCConfig config) {
        this.config = config;
        if (room == null) {
            defaultVideoStream = new RCRTCCameraOutputStream(DEFAULT_TAG);
            defaultAudioStream = new RCRTCMicOutputStream(DEFAULT_TAG);
        }
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return defaultVideoStream;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return defaultAudioStream;
    }

    public RCRTCVideoOutputStream createVideoStream(String tag, RCRTCVideoStreamConfig config) {
        RCRTCVideoOutputStream stream = new RCRTCVideoOutputStream(tag);
        stream.setVideoConfig(config);
        return stream;
    }

    /** Joins a room as the user signed in to IM; fails while IM is not connected. */
    public void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        post(() -> {
            RongIMClient im = RongIMClient.getInstance();
            if (im.getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
                return;
            }
            if (roomId == null || roomId.isEmpty()) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                return;
            }
            if (room != null) {
                room.leave();
            }
            RCRTCRoom joined = new RCRTCRoom(roomId, im.getCurrentUserId());
            joined.join();
            room = joined;
            callback.onSuccess(joined);
        });
    }

    public RCRTCRoom getRoom() {
        return room;
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        post(() -> {
            RCRTCRoom left = room;
            if (left == null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
                return;
            }
            room = null;
            left.leave();
            callback.onSuccess();
        });
    }

    public void enableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public void registerEventListener(IRCRTCEngineEventListener listener) {
        this.eventListener = listener;
    }

    public void registerStatusReportListener(IRCRTCStatusReportListener listener) {
        this.statusReportListener = listener;
    }

    public void setRTCProbeTestListener(IRCRTCProbeTestListener listener) {
        this.probeTestListener = listener;
    }

    /** A probe needs the IM connection; nothing is measured here, so it completes with no results. */
    public void startRTCProbeTest(IRCRTCResultCallback callback) {
        post(() -> {
            if (RongIMClient.getInstance().getCurrentConnectionStatus()
                    != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
                return;
            }
            callback.onSuccess();
            IRCRTCProbeTestListener listener = probeTestListener;
            if (listener != null) {
                listener.onRTCProbeStatus(new ArrayList<>());
                listener.onRTCProbeCompete();
            }
        });
    }
}
