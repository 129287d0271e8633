/*
 * Encodes NV21 camera frames to H.264 with a MediaCodec set up once in the constructor, and passes
 * each encoded frame to the native sender. Each offerEncoder call queues one input frame and then
 * drains all output that is ready. Codec-config output is kept in mConfig and put in front of
 * later key frames. After setup fails or StopVideoCompress runs, mCodec is null and offerEncoder
 * returns at once.
 */
package com.gallelor.android.ActiveMeeting7;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.belrelor.android.Natives.NativeFuncs;

import java.nio.ByteBuffer;

/**
 * H.264 encoder of camera (NV21) frames; each encoded frame, key frames with the SPS/PPS in front,
 * goes to the meeting through the native sender on the given channel.
 */
public class AvcEncoder {

    private static final String TAG = "AvcEncoder";
    private final int mWidth;
    private final int mHeight;
    private final int mChannel;
    private MediaCodec mCodec;
    private byte[] mConfig;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    public AvcEncoder(int width, int height, int fps, int bitrateKbps, int channel) {
        mWidth = width;
        mHeight = height;
        mChannel = channel;
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // The bitrate is given in kbps but counted here with 1024, so 512 becomes 524288 bits
            // per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1024);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            mCodec = MediaCodec.createEncoderByType("video/avc");
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "no encoder", e);
            if (mCodec != null) {
                mCodec.release();
            }
            // A null codec marks a failed setup, so offerEncoder drops every frame instead of
            // throwing.
            mCodec = null;
        }
    }

    /** Encodes one NV21 frame and sends what comes out. */
    public void offerEncoder(byte[] nv21, long ptsUs) {
        if (mCodec == null) {
            return;
        }
        try {
            // Waits up to 10 ms for an input buffer; if none is free the frame is skipped, but
            // output is still drained below.
            int in = mCodec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buffer = mCodec.getInputBuffer(in);
                buffer.clear();
                // NV21 stores V before U after the Y plane, and semi-planar input expects U first,
                // so the loop swaps each pair; for 640x480, ySize is 307200 and 153600 chroma
                // bytes follow.
                int ySize = mWidth * mHeight;
                int n = Math.min(nv21.length, buffer.remaining());
                buffer.put(nv21, 0, Math.min(ySize, n));
                for (int i = ySize; i + 1 < n; i += 2) {
                    buffer.put(nv21[i + 1]);
                    buffer.put(nv21[i]);
                }
                mCodec.queueInputBuffer(in, 0, nv21.length, ptsUs, 0);
            }
            int out;
            // A zero timeout keeps the drain from blocking; it stops at the first negative status,
            // such as try-again or a format change.
            while ((out = mCodec.dequeueOutputBuffer(mInfo, 0)) >= 0) {
                ByteBuffer buffer = mCodec.getOutputBuffer(out);
                byte[] data = new byte[mInfo.size];
                buffer.position(mInfo.offset);
                buffer.get(data);
                // The bytes are copied out first, so the buffer can go back to the codec before
                // the native send.
                mCodec.releaseOutputBuffer(out, false);
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mConfig = data;
                    continue;
                }
                // With the SPS/PPS in front, the receiver can start decoding at any key frame.
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 && mConfig != null) {
                    byte[] key = new byte[mConfig.length + data.length];
                    System.arraycopy(mConfig, 0, key, 0, mConfig.length);
                    System.arraycopy(data, 0, key, mConfig.length, data.length);
                    data = key;
                }
                NativeFuncs.nativeSendCmpVideo(mWidth, mHeight, data, data.length, 3, mChannel);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "encode", e);
        }
    }

    public void StopVideoCompress() {
        if (mCodec != null) {
            try {
                mCodec.stop();
                mCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
            // Cleared even when stop or release threw, so later calls do nothing.
            mCodec = null;
        }
    }
}
