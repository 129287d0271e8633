/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack created in the constructor, and
 * captures microphone audio on a separate Saudioclient thread that passes each chunk it reads to
 * native code. startVoice starts a short-lived thread which, holding mVoiceLock, creates,
 * initialises and starts the capture thread and then applies the stored echo-cancellation and
 * algorithm settings. stopVoice takes the same lock, tells the capture thread to stop and clears
 * the recording flag. m_bPlaying decides whether playBuffer writes anything, and end stops capture
 * and releases the track. The track and its buffer size are static, so a new instance replaces
 * them for every instance.
 */
package com.gallelor.android.ActiveMeeting7;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import cn.com.lanrator.utils.CustomPhoneStateListener;
import cn.com.lanrator.utils.LOGUtils;

import com.belrelor.android.Natives.NativeFuncs;

public class AudioRecPlay extends Thread {
    private static final String TAG = "AudioRecPlay";

    private static int SAMPLE_RATE_OUT_HZ = 16000;
    private static int SAMPLE_RATE_OUT_HZ1 = 16000;
    private static int SAMPLE_RATE_IN_HZ = 16000;
    /**
     * Starts at 80 ms. setParams overwrites it from preferences, and setAECEnable replaces it with
     * 100, 60 or 50 while recording.
     */
    private static int echoTime = 80;
    private static int echoTimeChange = 0;

    public static final Object xlock = new Object();

    ActiveMeeting7Activity mContext;
    static AudioTrack m_out_trk = null;
    /**
     * Minimum AudioTrack buffer in bytes. PlaySilenceData also uses it as its write size.
     */
    static int m_out_buf_size = 0;
    Saudioclient mAudioRec = null;

    boolean m_bPlaying = false;
    boolean m_bRecording = false;
    boolean m_bSQEInitOK = false;

    private int isEACEnable = 1;//ACE

    /**
     * Guards mStartThread, mAudioRec and m_bRecording, so a start and a stop cannot interleave.
     */
    private final Object mVoiceLock = new Object();
    /**
     * Holds the most recent pending start thread. That thread goes on only if it is still this
     * value, so a later stopVoice or startVoice cancels it before it runs.
     */
    private Thread mStartThread = null;

    public AudioRecPlay(Context c) {
        // Resets every field first, including setting the shared static track to null, before a
        // new track is built.
        ClearAudioData();

        // The context must be an ActiveMeeting7Activity, or this cast throws ClassCastException.
        mContext = (ActiveMeeting7Activity) c;

        AudioManager amr = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

        m_out_buf_size = AudioTrack.getMinBufferSize(SAMPLE_RATE_OUT_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // This device flag selects the music stream instead of the voice-call stream.
        if (!ActiveMeeting7Activity.m_ActiveMeeting7Activity.isHisenseZ1) {
            m_out_trk = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE_OUT_HZ,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size, AudioTrack.MODE_STREAM);
        } else {
            m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_OUT_HZ,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size, AudioTrack.MODE_STREAM);
        }
        // SAMPLE_RATE_OUT_HZ * 2   16bit
        LOGUtils.d("ActiveMeeting7", "AudioTrack----getMinBufferSize= " + m_out_buf_size + ", Latency=" + (m_out_buf_size * 1000 / (SAMPLE_RATE_OUT_HZ * 2)));

        // Playback starts only if the track initialised. Otherwise m_bPlaying stays false and
        // playBuffer drops every buffer.
        if (m_out_trk.getState() == AudioTrack.STATE_INITIALIZED) {
            m_bPlaying = true;
            m_out_trk.play(); // 开始播放
        }
    }

    /**
     * Only clears references, counters and flags. Nothing is stopped or released here; end does
     * the releasing.
     */
    public void ClearAudioData() {
        m_out_trk = null;
        m_out_buf_size = 0;

        mAudioRec = null;
        mContext = null;

        m_bPlaying = false;
        m_bRecording = false;
        m_bSQEInitOK = false;

        isEACEnable = 1;

        // 计算回调次数
        m_playCalcCount = 0;
        m_capCalcCount = 0;
    }

    /**
     * Has an effect only after login. While recording it also sends status ST_VOICECAST with value
     * 1.
     */
    public void setAudioAlgorithm(int audioAlgorithm) {
        if (ActiveMeeting7Activity.isLogined) {
            NativeFuncs.nativeSetAudioAlgorithm(audioAlgorithm);
            if (m_bRecording) {
                NativeFuncs.nativeChangeStatus(UserStatus.ST_VOICECAST, 1);
            }
        }
    }

    /**
     * Reads the "setting" preferences, with defaults of AEC mode 0, echo time 80 and algorithm 2.
     * While recording, setAECEnable replaces the echo time just loaded.
     */
    public void setParams() {
        SharedPreferences sp = mContext.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        isEACEnable = sp.getInt("isAECEnable1", 0);
        echoTime = sp.getInt("echoTime", 80);
        this.setAECEnable(isEACEnable);
        setAudioAlgorithm(sp.getInt("audioAlgorithm1", 2));
    }

    public void setParams1() {
        SharedPreferences sp = mContext.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        isEACEnable = sp.getInt("isAECEnable1", 0);
        echoTime = sp.getInt("echoTime", 80);
        this.setAECEnable(isEACEnable);
    }

    /**
     * Does nothing unless recording. AEC is first turned off with the current echo time. Mode 0
     * turns it back on with 100 ms and mode 1 with 60 ms; any other value leaves it off with 50
     * ms.
     */
    public void setAECEnable(int aecEnable) {
        if (m_bRecording) {
            NativeFuncs.nativeEnableAEC(0, SAMPLE_RATE_IN_HZ, echoTime);
            if (aecEnable == 0) {
                echoTime = 100;
                NativeFuncs.nativeEnableAEC(1, SAMPLE_RATE_IN_HZ, echoTime);
            } else if (aecEnable == 1) {
                echoTime = 60;
                if ("Xiaomi".equals(Build.BRAND))
                    echoTime = 60;
                NativeFuncs.nativeEnableAEC(1, SAMPLE_RATE_IN_HZ, echoTime);
            } else {
                echoTime = 50;
                if ("Xiaomi".equals(Build.BRAND))
                    echoTime = 50;
                NativeFuncs.nativeEnableAEC(0, SAMPLE_RATE_IN_HZ, echoTime);
            }
        }
    }

    /**
     * Returns at once; the capture setup runs on a new thread.
     */
    public void startVoice() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mVoiceLock) {
                // A stopVoice or newer startVoice has replaced this thread since it was queued, so
                // it quits.
                if (mStartThread != Thread.currentThread())
                    return;
                mStartThread = null;
                if (m_bRecording)
                    return;
                try {
                    AudioManager amr = (AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE);
                    // A capture thread already exists, so starting again is a no-op.
                    if (mAudioRec != null)
                        return;

                    mAudioRec = new Saudioclient();
                    mAudioRec.init();
                    mAudioRec.start();

                    // Set before setParams, because setAECEnable and setAudioAlgorithm skip their
                    // native calls when m_bRecording is false.
                    m_bRecording = true;
                    setParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        });
        // The thread is published under the lock before it starts, so its own identity check in
        // run sees it.
        synchronized (mVoiceLock) {
            mStartThread = thread;
        }
        thread.start();
    }

    public void stopVoice() {
        synchronized (mVoiceLock) {
        mStartThread = null;
        if (mAudioRec != null) {
            // free only clears the run flag. The capture thread stops and releases its recorder
            // after its current pass.
            mAudioRec.free();
            mAudioRec = null;
        }
        m_bRecording = false;
        }
    }

    public boolean isRecording() {
        return m_bRecording;
    }

    public void setPlaying(boolean bPlaying) {
        m_bPlaying = bPlaying;
    }

    public boolean isPlaying() {
        return m_bPlaying;
    }

    public void end() {

        stopVoice();
        m_bPlaying = false;
        // After this m_bPlaying is false, so playBuffer returns without touching the released
        // track.
        m_out_trk.release();
    }

    /**
     * Writes 20 zero-filled buffers. For example, with a 1280-byte minimum buffer that is 25600
     * bytes, or 800 ms at 32000 bytes per second.
     */
    public void PlaySilenceData() {
        byte[] arrData = new byte[m_out_buf_size];

        for (int i = 0; i < 20; i++) {
            m_out_trk.write(arrData, 0, m_out_buf_size);
        }
    }

    // 回调计数器，每回调15次音量更新1次
    public int m_playCalcCount = 0;

    /**
     * Incremented on each capture read.
     */
    public int m_capCalcCount = 0;

    /**
     * The counter advances before the write, so a short write still counts toward the next volume
     * calculation. For example, calls 1 to 14 only write, and call 15 calls CalcVolumeAndNotify
     * and resets the counter to 0.
     */
    public void playBuffer(byte[] buffer, int nOffset, int bytes) {
        if (!m_bPlaying) {
            return;
        }
        m_playCalcCount++;

        int ret = m_out_trk.write(buffer, nOffset, bytes);
        if (ret < bytes) {
            return;
        }
        if (m_playCalcCount % 15 == 0) {
            CalcVolumeAndNotify(buffer, ret, nOffset, true);
            m_playCalcCount = 0;
        }

    }

    /**
     * Returns 0 without examining its arguments.
     */
    int CalcVolumeAndNotify(byte[] lpData,// 数据
                            int nLen, // 长度
                            int nBPS, // bits/sample
                            boolean fIsPlaying // 是否正在播放
    ) {
        return (0);
    }

    /**
     * Capture thread. init must run before start, and free ends the loop.
     */
    public class Saudioclient extends Thread {
        protected AudioRecord m_in_rec = null;
        protected byte[] m_in_bytes;
        protected int m_in_buf_size = 0;
        /**
         * volatile, so a free call from another thread is seen by the loop in run.
         */
        protected volatile boolean m_keep_running = false;

        byte[] play_bytes = new byte[320];
        byte[] out_bytes = new byte[320];

        byte[] bufferNear8k = new byte[160];
        byte[] bufferFar8k = new byte[160];
        byte[] bufferOut8k = new byte[160];

        public void run() {
            try {
                // If init failed to create an initialised recorder, the thread ends without
                // recording.
                if (m_in_rec != null && m_in_rec.getState() == AudioRecord.STATE_INITIALIZED) {
                    m_in_rec.startRecording();
                    // If recording did not begin, the loop is skipped and the recorder is stopped
                    // and released straight away.
                    if (m_in_rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        m_keep_running = true;
                    } else {
                        m_keep_running = false;
                    }
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                    // Runs only while the activity's m_isExit is true; AvcDecoder treats false as
                    // exiting.
                    while (m_keep_running && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit) {
                        // While this phone-call flag is set, the loop keeps going without reading.
                        if(!CustomPhoneStateListener.m_callphoneok){
                            // 16000 * 2 / 30 = 1066 bytes, which is 533 samples or about 33 ms,
                            // well within the 20-times-minimum buffer.
                            int n = m_in_rec.read(m_in_bytes, 0, SAMPLE_RATE_IN_HZ * 2 / 30 );
                            m_capCalcCount++;
                            if (mContext != null) {
                                // n comes straight from read and is passed on unchanged, including
                                // negative error codes.
                                NativeFuncs.nativeRawVoiceCaptured(m_in_bytes, n);
                            }
                        }
                    }

                    m_in_rec.stop();
                    m_in_rec.release();
                }
                m_in_bytes = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The recorder buffer is 20 times the minimum. The plain MIC source is used only when
         * Bluetooth SCO is available off-call and already on; every other case uses
         * VOICE_COMMUNICATION.
         */
        public void init() {
            m_in_buf_size = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                AudioManager amr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (amr.isBluetoothScoAvailableOffCall()) {
                    if (amr.isBluetoothScoOn()) {
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Without the record permission, m_in_rec stays null, so run does
                                // nothing. This return also skips the buffer allocation and the
                                // log line.
                                return;
                            }
                        m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                m_in_buf_size * 20);

                    } else {
                        m_in_rec = new AudioRecord(
                                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                                SAMPLE_RATE_IN_HZ,
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, m_in_buf_size * 20);
                    }
                } else {
                    m_in_rec = new AudioRecord(
                            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            SAMPLE_RATE_IN_HZ,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, m_in_buf_size * 20);
                }

                // Read buffer matches the recorder buffer size. run sets m_keep_running again from
                // the actual recording state.
                m_in_bytes = new byte[m_in_buf_size * 20];
                m_keep_running = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            LOGUtils.d("ActiveMeeting7", "AudioRecord---getMinBufferSize= " + m_in_buf_size + ", Latency=" + (m_in_buf_size * 1000 / (SAMPLE_RATE_IN_HZ * 2)));
        }

        public void free() {
            m_keep_running = false;
        }

    }

    class vocData {
        byte[] arrData;
        int nLen;
    }
}
