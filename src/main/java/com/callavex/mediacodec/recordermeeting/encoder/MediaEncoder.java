/*
 * Base class for hardware encoders that drain on their own thread. startRecording sets the flags
 * and starts the thread, each frameAvailableSoon call raises a drain counter and wakes it, and
 * stopRecording asks it to finish. The thread pulls encoded buffers from mMediaCodec, keeps
 * codec-config output aside, puts it in front of key frames and passes every non-empty frame to
 * the native sender. mSync guards the flags and counter that the feeding and draining threads
 * share. Subclasses create the codec in prepare before recording starts; release stops the codec
 * and tells the listener.
 */
package com.callavex.mediacodec.recordermeeting.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.util.Log;

import com.belrelor.android.Natives.NativeFuncs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the meeting's hardware encoders: a thread drains the MediaCodec whenever a frame was fed
 * and hands each encoded frame (key frames with the codec's SPS/PPS in front) to the native sender.
 */
public abstract class MediaEncoder implements Runnable {

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    /**
     * This is the wait per dequeueOutputBuffer call, in microseconds: 10000 µs is 10 ms.
     */
    protected static final int TIMEOUT_USEC = 10000;

    protected final String TAG;
    protected final Object mSync = new Object();
    protected final Context mContext;
    public MediaCodec mMediaCodec;
    public volatile boolean mIsCapturing;
    public volatile boolean mRequestStop;
    protected boolean mIsEndOfStream;
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected int mchannel;
    protected int m_videoEncoderWidth;
    protected int m_videoEncoderHeight;
    /** The codec configuration (SPS/PPS) last output, put in front of each key frame. */
    protected byte[] m_info;
    /** Encoded frames waiting to be sent. */
    public List<byte[]> mEncoderBufferList = new ArrayList<>();
    protected final MediaEncoderListener mMediaEncoderListener;
    private int mRequestDrain;
    private boolean mSendData = true;
    private MediaCodec.BufferInfo mBufferInfo;

    public MediaEncoder(String tag, MediaEncoderListener listener, Context context) {
        TAG = tag;
        mMediaEncoderListener = listener;
        mContext = context;
        InitData();
    }

    protected void InitData() {
        synchronized (mSync) {
            mBufferInfo = new MediaCodec.BufferInfo();
            mRequestDrain = 0;
        }
    }

    public abstract void prepare(int frameRate, int bitRate, int channel);

    /** Whether encoded frames go out to the meeting (they are still drained when not). */
    public void SetSendData(boolean send) {
        mSendData = send;
    }

    /** A frame is about to be fed: wakes the drain thread. False once capturing stopped. */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            // Each call adds one pending drain. Three quick calls make the thread drain three
            // times, once per loop pass.
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    /** True while the encoder runs and no stop was asked for. */
    public boolean GetRequestStop() {
        return mIsCapturing && !mRequestStop;
    }

    public void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
        }
        new Thread(this, TAG).start();
    }

    public void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    @Override
    public void run() {
        // Each pass takes one pending drain under the lock but does the slow codec work outside
        // it, so a drain never holds up feeding threads.
        while (true) {
            boolean stop;
            int drain;
            synchronized (mSync) {
                stop = mRequestStop;
                drain = mRequestDrain;
                if (drain > 0) {
                    mRequestDrain--;
                }
            }
            // On stop, the thread drains what is left, marks end of stream, drains again and
            // releases the codec before leaving the loop.
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drain > 0) {
                drain();
            } else {
                synchronized (mSync) {
                    try {
                        // The 100 ms timeout makes the loop recheck the stop flag even when no
                        // notify arrives.
                        mSync.wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        synchronized (mSync) {
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    public void signalEndOfInputStream() {
        mIsEndOfStream = true;
    }

    protected void drain() {
        MediaCodec codec = mMediaCodec;
        if (codec == null) {
            return;
        }
        try {
            while (mIsCapturing) {
                int index = codec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                if (index < 0) {
                    // Before end of stream, an empty poll ends this drain. After
                    // signalEndOfInputStream, the loop keeps polling until a buffer carries the
                    // end-of-stream flag or capturing stops. Other negative indexes, such as a
                    // format change, are skipped.
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !mIsEndOfStream) {
                        break;
                    }
                    continue;
                }
                ByteBuffer out = codec.getOutputBuffer(index);
                byte[] data = new byte[mBufferInfo.size];
                if (out != null && mBufferInfo.size > 0) {
                    out.position(mBufferInfo.offset);
                    out.get(data, 0, mBufferInfo.size);
                }
                codec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    m_info = data;
                } else if (data.length > 0) {
                    // Codec-config buffers are stored rather than sent. A 30-byte config with a
                    // 5000-byte key frame goes out as one 5030-byte array, config first; other
                    // frames go out unchanged.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 && m_info != null) {
                        byte[] key = new byte[m_info.length + data.length];
                        System.arraycopy(m_info, 0, key, 0, m_info.length);
                        System.arraycopy(data, 0, key, m_info.length, data.length);
                        data = key;
                    }
                    send(data);
                }
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "drain", e);
        }
    }

    private void send(byte[] data) {
        // With sending off, frames are dropped here after being drained from the codec.
        if (!mSendData) {
            return;
        }
        mEncoderBufferList.add(data);
        // Queued frames are flushed oldest first, each sent with the encoder size and mchannel.
        while (!mEncoderBufferList.isEmpty()) {
            byte[] frame = mEncoderBufferList.remove(0);
            NativeFuncs.nativeSendCmpVideo(m_videoEncoderWidth, m_videoEncoderHeight, frame, frame.length, 3, mchannel);
        }
    }

    public void release() {
        try {
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "release", e);
        }
        // The field is cleared even if stop or release threw, so a later drain returns at once.
        mMediaCodec = null;
        if (mMediaEncoderListener != null) {
            mMediaEncoderListener.onStopped(this);
        }
    }
}
