// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): encodes the camera's NV21 frames to H.264 with MediaCodec on its own thread.
package cn.valvivia.glass.camera.encoder.biz;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class H264EncodeConsumer extends Thread {
    private static final String MIME = "video/avc";

    private final int mWidth;
    private final int mHeight;
    private final boolean mHighQuality;
    private final LinkedBlockingQueue<byte[]> mFrames = new LinkedBlockingQueue<>(5);
    private volatile boolean mExit;
    private volatile Mp4MediaMuxer mMuxer;
    private OnH264EncodeResultListener mListener;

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

    /** Frames of another size than the encoder's, and frames beyond a short queue, are dropped. */
    public void setRawYuv(byte[] yuv, int width, int height) {
        if (width == mWidth && height == mHeight) {
            mFrames.offer(yuv);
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
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * (mHighQuality ? 6 : 3));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            long startNs = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mExit) {
                byte[] frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        input.clear();
                        putNv12(input, frame);
                        codec.queueInputBuffer(index, 0, input.position(), (System.nanoTime() - startNs) / 1000, 0);
                    }
                }
                drain(codec, info);
            }
        } catch (InterruptedException e) {
            // exit() and interrupt() end the thread
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
        }
    }

    /** The encoder takes NV12: the Y plane, then U/V pairs where NV21 has V/U. */
    private void putNv12(ByteBuffer input, byte[] nv21) {
        int ySize = mWidth * mHeight;
        int length = Math.min(nv21.length, Math.min(input.remaining(), ySize * 3 / 2));
        input.put(nv21, 0, Math.min(ySize, length));
        for (int i = ySize; i + 1 < length; i += 2) {
            input.put(nv21[i + 1]);
            input.put(nv21[i]);
        }
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            Mp4MediaMuxer muxer = mMuxer;
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxer != null) {
                    muxer.addTrack(codec.getOutputFormat(), true);
                }
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                if (output != null && info.size > 0) {
                    byte[] bytes = new byte[info.size];
                    output.position(info.offset);
                    output.get(bytes);
                    if (mListener != null) {
                        mListener.onEncodeResult(bytes, 0, bytes.length, info.presentationTimeUs);
                    }
                    if (muxer != null && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        output.position(info.offset);
                        muxer.pumpStream(output, info, true);
                    }
                }
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    public interface OnH264EncodeResultListener {
        void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts);
    }
}
