package cn.valvivia.glass.camera.encoder.biz;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Encodes the camera's NV21 frames to H.264 on its own thread; each encoded frame goes to the listener and, while
 * one is set, to the muxer.
 */
public class H264EncodeConsumer extends Thread {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;

    public interface OnH264EncodeResultListener {
        void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts);
    }

    private final int mWidth;
    private final int mHeight;
    private final boolean mHighQuality;
    private volatile boolean mExit;
    private volatile Mp4MediaMuxer mMuxer;
    private OnH264EncodeResultListener mListener;
    private byte[] mPendingFrame;
    private final Object mFrameLock = new Object();

    public H264EncodeConsumer(int width, int height, boolean highQuality) {
        super("H264EncodeConsumer");
        mWidth = width;
        mHeight = height;
        mHighQuality = highQuality;
    }

    public void setOnH264EncodeResultListener(OnH264EncodeResultListener listener) {
        mListener = listener;
    }

    public void setTmpuMuxer(Mp4MediaMuxer muxer) {
        mMuxer = muxer;
    }

    /** The latest frame waits for the encoder; a frame not yet taken is replaced. */
    public void setRawYuv(byte[] yuv, int width, int height) {
        if (width != mWidth || height != mHeight) {
            return;
        }
        synchronized (mFrameLock) {
            mPendingFrame = yuv;
            mFrameLock.notifyAll();
        }
    }

    public void exit() {
        mExit = true;
    }

    @Override
    public void run() {
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, mWidth, mHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * (mHighQuality ? 6 : 3));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            long start = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mExit && !isInterrupted()) {
                byte[] frame;
                synchronized (mFrameLock) {
                    if (mPendingFrame == null) {
                        mFrameLock.wait(100);
                    }
                    frame = mPendingFrame;
                    mPendingFrame = null;
                }
                if (frame == null) {
                    continue;
                }
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(frame, 0, Math.min(frame.length, buffer.remaining()));
                    codec.queueInputBuffer(in, 0, buffer.position(), (System.nanoTime() - start) / 1000, 0);
                }
                drain(codec, info);
            }
        } catch (Exception e) {
            // interrupted or no encoder: the recording ends here
        } finally {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        while (out != MediaCodec.INFO_TRY_AGAIN_LATER) {
            Mp4MediaMuxer muxer = mMuxer;
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxer != null) {
                    muxer.addTrack(codec.getOutputFormat(), true);
                }
            } else if (out >= 0) {
                ByteBuffer data = codec.getOutputBuffer(out);
                byte[] bytes = new byte[info.size];
                data.position(info.offset);
                data.get(bytes);
                if (mListener != null) {
                    mListener.onEncodeResult(bytes, 0, info.size, info.presentationTimeUs);
                }
                if (muxer != null) {
                    data.position(info.offset);
                    muxer.pumpStream(data, info, true);
                }
                codec.releaseOutputBuffer(out, false);
            }
            out = codec.dequeueOutputBuffer(info, 0);
        }
    }
}
