/*
 * Drives one live view of a Dahua device. It takes a player port at construction, and the caller
 * binds that port to a surface through initSurfaceView. startPlay then opens a stream on the port,
 * starts real play on the logged-in device and pipes the real data into the port. stopRealPlay
 * tears all of that down and releases the port. The channel list has one numbered label for each
 * channel the device info reports.
 */
package com.gardevik.playlib.dahuatech;

import android.content.Context;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.PlaySDK.IPlaySDK;
import com.gardevik.playlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Live play of one channel of a logged-in Dahua device into one surface: the channel and stream choices, and the
 * real play on a player port (the same steps as DahuaLiveActivity's playChannel and release).
 */
public class LivePreviewModule {
    private static final int STREAM_BUFFER_SIZE = 2 * 1024 * 1024;
    /** RealPlayEx's stream types: the main stream, then the sub stream. */
    private static final int STREAM_TYPE_MAIN = 2;

    private final Context mContext;
    private final long mLoginHandle;
    private final NET_DEVICEINFO_Ex mDeviceInfo;
    private int mPlayPort;
    private long mRealPlayHandle;

    public LivePreviewModule(Context context, long loginHandle, NET_DEVICEINFO_Ex deviceInfo) {
        mContext = context;
        mLoginHandle = loginHandle;
        mDeviceInfo = deviceInfo;
        mPlayPort = IPlaySDK.PLAYGetFreePort();
    }

    public List<String> getChannelList() {
        List<String> channels = new ArrayList<>();
        // An nChanNum of 4 gives labels for channels 1 to 4, since each label is built with i + 1.
        for (int i = 0; i < mDeviceInfo.nChanNum; i++) {
            channels.add(mContext.getString(R.string.live_preview_channel, i + 1));
        }
        return channels;
    }

    public List<String> getStreamTypeList(int channel) {
        List<String> streams = new ArrayList<>();
        streams.add(mContext.getString(R.string.live_preview_main_stream));
        streams.add(mContext.getString(R.string.live_preview_sub_stream));
        return streams;
    }

    public void initSurfaceView(SurfaceView view) {
        IPlaySDK.InitSurface(mPlayPort, view);
    }

    /** Opens the stream on the player port, then starts real play and feeds its data (type 0) to the port. */
    public boolean startPlay(int channel, int streamType, SurfaceView view) {
        // A port of 0, as stopRealPlay leaves it, is replaced with a fresh port that is bound to
        // the view here.
        if (mPlayPort == 0) {
            mPlayPort = IPlaySDK.PLAYGetFreePort();
            initSurfaceView(view);
        }
        if (IPlaySDK.PLAYOpenStream(mPlayPort, null, 0, STREAM_BUFFER_SIZE) == 0) {
            return false;
        }
        if (IPlaySDK.PLAYPlay(mPlayPort, view) == 0) {
            IPlaySDK.PLAYCloseStream(mPlayPort);
            return false;
        }
        // streamType is an index into getStreamTypeList. Index 0 gives type 2, the main stream,
        // and index 1 gives type 3, the sub stream.
        mRealPlayHandle = INetSDK.RealPlayEx(mLoginHandle, channel, STREAM_TYPE_MAIN + streamType);
        if (mRealPlayHandle == 0) {
            // Each failure undoes the player steps already taken, in reverse order.
            IPlaySDK.PLAYStop(mPlayPort);
            IPlaySDK.PLAYCloseStream(mPlayPort);
            return false;
        }
        // The port is captured once, so the callback keeps feeding this port even after
        // stopRealPlay resets the field to 0.
        final int port = mPlayPort;
        INetSDK.SetRealDataCallBackEx(mRealPlayHandle, new CB_fRealDataCallBackEx() {
            @Override
            public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param) {
                if (dwDataType == 0) {
                    IPlaySDK.PLAYInputData(port, pBuffer, pBuffer.length);
                }
            }
        }, 1);
        return true;
    }

    public void stopRealPlay() {
        // Acts only while a real play handle is held and zeroes both fields afterwards, so a
        // second call does nothing.
        if (mRealPlayHandle != 0) {
            INetSDK.StopRealPlayEx(mRealPlayHandle);
            IPlaySDK.PLAYStop(mPlayPort);
            IPlaySDK.PLAYCloseStream(mPlayPort);
            IPlaySDK.PLAYReleasePort(mPlayPort);
            mPlayPort = 0;
            mRealPlayHandle = 0;
        }
    }
}
