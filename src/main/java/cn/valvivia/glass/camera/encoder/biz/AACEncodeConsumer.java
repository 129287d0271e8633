package cn.valvivia.glass.camera.encoder.biz;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

/**
 * Records the microphone and encodes it to AAC on its own thread; each encoded buffer goes to the listener and,
 * while one is set, to the muxer.
 */
public class AACEncodeConsumer extends Thread {
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 16000;
    private static final long TIMEOUT_US = 10000;

    public interface OnAACEncodeResultListener {
        void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts);
    }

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
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 2048));
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            record.startRecording();
            long start = System.nanoTime();
            byte[] pcm = new byte[2048];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mExit && !isInterrupted()) {
                int read = record.read(pcm, 0, pcm.length);
                if (read <= 0) {
                    continue;
                }
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(pcm, 0, Math.min(read, buffer.remaining()));
                    codec.queueInputBuffer(in, 0, buffer.position(), (System.nanoTime() - start) / 1000, 0);
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                while (out != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Mp4MediaMuxer muxer = mMuxer;
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (muxer != null) {
                            muxer.addTrack(codec.getOutputFormat(), false);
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
                            muxer.pumpStream(data, info, false);
                        }
                        codec.releaseOutputBuffer(out, false);
                    }
                    out = codec.dequeueOutputBuffer(info, 0);
                }
            }
        } catch (Exception e) {
            // interrupted, no microphone or no encoder: the recording ends here
        } finally {
            if (record != null) {
                record.release();
            }
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }
}
