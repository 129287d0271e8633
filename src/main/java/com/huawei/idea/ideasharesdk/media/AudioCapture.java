/*
 * Captures audio that other apps play, via a MediaProjection, and streams it as 16-bit mono PCM at
 * 48 kHz to belteRexSdkJni.sendAudioData. The constructor builds the recorder, startAudioRecording
 * starts it and spawns a thread running run(), and stopAudioCapture ends the loop by clearing
 * isRecording and then releases the recorder. The volatile flag is the only state shared between
 * the caller's thread and the capture thread.
 */
package com.huawei.idea.ideasharesdk.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Process;

import com.huawei.idea.ideasharesdk.exception.IdeaCustomException;
import com.huawei.idea.ideasharesdk.jni.BelteRexSdkJni;
import com.huawei.idea.ideasharesdk.utils.LogUtil;

public class AudioCapture implements Runnable {
    private final BelteRexSdkJni belteRexSdkJni;

    private AudioRecord audioRecord;

    /**
     * Volatile because start and stop write it on the caller's thread while the capture loop polls
     * it on its own thread.
     */
    private volatile boolean isRecording = false;

    private final String TAG = AudioCapture.class.getSimpleName();

    private static final int DEFAULT_SAMPLE_RATE = 48000;

    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public AudioCapture(MediaProjection mediaProjection, BelteRexSdkJni belteRexSdkJniApi) {
        this.belteRexSdkJni = belteRexSdkJniApi;

        // Only playback tagged with the media, unknown or game usage is captured.
        AudioPlaybackCaptureConfiguration config =
                new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build();

        AudioFormat audioFormat =
                new AudioFormat.Builder()
                        .setEncoding(DEFAULT_AUDIO_FORMAT)
                        .setSampleRate(DEFAULT_SAMPLE_RATE)
                        .setChannelMask(DEFAULT_CHANNEL_CONFIG)
                        .build();

        int minBufferSize =
                AudioRecord.getMinBufferSize(
                        DEFAULT_SAMPLE_RATE,
                        DEFAULT_CHANNEL_CONFIG,
                        DEFAULT_AUDIO_FORMAT);

        LogUtil.info(TAG, "audio buffer size = " + minBufferSize);
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            throw new IdeaCustomException("Fail to get buffer size...");
        }

        audioRecord =
                new AudioRecord.Builder()
                        .setAudioPlaybackCaptureConfig(config)
                        .setBufferSizeInBytes(minBufferSize)
                        .setAudioFormat(audioFormat)
                        .build();

        // The failed recorder's resources are freed before the exception leaves the constructor.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IdeaCustomException("Fail to Init AudioCapture...");
        }
    }

    public void startAudioRecording() {
        if (audioRecord == null) {
            throw new IdeaCustomException("Init Audio Failed...");
        }

        // A repeat call while recording only logs and starts no second thread.
        if (isRecording) {
            LogUtil.error(TAG, "startAudioRecording: Thread is running...");
        } else {
            // The flag is set before the thread starts, so the first loop check in run sees true.
            isRecording = true;
            audioRecord.startRecording();
            new Thread(this).start();
        }
    }

    public void stopAudioCapture() {
        LogUtil.info(TAG, "Audio capture shutdown... ");
        // Clearing the flag first lets the loop exit after its current read; once released, this
        // object cannot start again, because startAudioRecording throws on the null recorder.
        isRecording = false;
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        int audioReadSize = 0;
        // Local copy, so stopAudioCapture nulling the field does not change the loop's reference.
        AudioRecord record = audioRecord;
        while (isRecording && record != null) {
            // 960 bytes of 16-bit mono is 480 samples, which is 10 ms at 48000 Hz; a fresh array
            // on each pass means a chunk already handed on is never overwritten by the next read.
            byte[] buf = new byte[960];
            audioReadSize = record.read(buf, 0, buf.length);
            // Negative results are error codes: each is logged, the chunk is skipped, and
            // isRecording is checked again.
            if (audioReadSize == AudioRecord.ERROR_INVALID_OPERATION) {
                LogUtil.error(TAG, "Error ERROR_INVALID_OPERATION");
                continue;
            } else if (audioReadSize == AudioRecord.ERROR_BAD_VALUE) {
                LogUtil.error(TAG, "Error ERROR_BAD_VALUE");
                continue;
            } else if (audioReadSize < 0) {
                LogUtil.error(TAG, "Error " + audioReadSize);
                continue;
            }

            // A read may return fewer than 960 bytes, so the count travels with the buffer.
            belteRexSdkJni.sendAudioData(buf, audioReadSize);
        }
        LogUtil.info(TAG, "stop audio capturing........: ");
    }
}
