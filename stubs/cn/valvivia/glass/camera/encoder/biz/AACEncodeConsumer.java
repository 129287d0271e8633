// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): records the microphone and encodes it to AAC with MediaCodec on its own thread.
package cn.valvivia.glass.camera.encoder.biz;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

public class AACEncodeConsumer extends Thread {
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;

    private volatile boolean mExit;
    private volatile Mp4MediaMuxer mMuxer;
    private OnAACEncodeResultListener mListener;

    public AACEncodeConsumer() {
        super("AACEncodeConsumer");
    }

    public void setOnAACEncodeResultListener(OnAACEncodeResultListener listener) {
        mListener = listener;
    }

    public void setTmpuMuxer(Mp4MediaMuxer muxer) {
        mMuxer = muxer;
    }

    public void exit() {
        mExit = true;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        MediaCodec codec = null;
        try {
            int bufferSize = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            record.startRecording();
            long startNs = System.nanoTime();
            byte[] pcm = new byte[bufferSize];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mExit && !isInterrupted()) {
                int read = record.read(pcm, 0, pcm.length);
                int index = read > 0 ? codec.dequeueInputBuffer(10000) : -1;
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    int length = Math.min(read, input.remaining());
                    input.put(pcm, 0, length);
                    codec.queueInputBuffer(index, 0, length, (System.nanoTime() - startNs) / 1000, 0);
                }
                drain(codec, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
        }
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            Mp4MediaMuxer muxer = mMuxer;
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxer != null) {
                    muxer.addTrack(codec.getOutputFormat(), false);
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
                        muxer.pumpStream(output, info, false);
                    }
                }
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    public interface OnAACEncodeResultListener {
        void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts);
    }
}
