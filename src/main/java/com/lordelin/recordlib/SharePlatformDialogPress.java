/*
 * Runs the same record, review and return flow as the click-to-record screen, but drives it from a
 * PressStartView with its own layout and has no label text. The button's btn_StartRecord and
 * btn_StopRecord callbacks start an MP3Recorder writing to mp3Path and fill AudioWaveView's list,
 * then freeze the waveform and offer SendViewLittle's back and select choices. Back deletes the
 * take, and select saves a PNG thumbnail next to the MP3 and returns the path with result code
 * 1000. Because the overridden finish deletes the file at mp3Path, returnVideoPath must bypass it.
 */
package com.lordelin.recordlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardevik.localehelper.LocaleAwareActivity;
import com.lordelin.recordlib.view.AudioPlayer;
import com.lordelin.recordlib.view.AudioWaveView;
import com.lordelin.recordlib.view.MP3Recorder;
import com.lordelin.recordlib.view.PressStartView;
import com.lordelin.recordlib.view.SendViewLittle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePlatformDialogPress
        extends LocaleAwareActivity implements RecordButtonInterface {


    /**
     * Null until the first take starts, and replaced on each later one.
     */
    private MP3Recorder mRecorder;

    /**
     * Extra key holding the MP3 target path shared by recording, deletion and the thumbnail name.
     */
    public static final String RECORD_MP3_PATH = "mp3_path";
    private AudioPlayer audioPlayer;
    private String mp3Path;
    private PressStartView mRecorderBtn;
    private RelativeLayout recordLayout;
    private RelativeLayout recorder_cancel;
    private AudioWaveView audioWave;
    private ImageView iv_complebitmap;
    private SendViewLittle send;
    /**
     * Read from the "max_time" extra, defaulting to 6000, and given to the press button as its
     * limit.
     */
    private int maxTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays awake throughout recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mp3Path = getIntent().getStringExtra(RECORD_MP3_PATH);
            maxTime = getIntent().getIntExtra("max_time", 6000);
        }
        this.initMenuDialog();
    }

    private void initMenuDialog() {
        menuView = View.inflate(this,
                R.layout.__record_share_platforms_press, null);
        setContentView(menuView);
        setDialogLayout();
    }

    private void setDialogLayout() {
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Sets the window to 220 dp tall, e.g. 440 px at density 2.0, spanning the screen width
        // and pinned to the bottom.
        layoutParams.height = (int) (220 * getResources().getDisplayMetrics().density);
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        audioWave = (AudioWaveView) findViewById(R.id.audioWave);
        send = (SendViewLittle) findViewById(R.id.view_send);
        recordLayout = (RelativeLayout) findViewById(R.id.recording_layout);
        mRecorderBtn = (PressStartView) findViewById(R.id.recorder_mediastartview);
        // The press button reports start and stop through this activity's RecordButtonInterface
        // methods.
        mRecorderBtn.setOnRecordButtonListener(this);
        mRecorderBtn.setMaxTime(maxTime);
        recorder_cancel = (RelativeLayout) findViewById(R.id.btn_close);
        iv_complebitmap = (ImageView) findViewById(R.id.iv_complebitmap);
        // Closing goes through the overridden finish, which removes any file at mp3Path.
        recorder_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePlatformDialogPress.this.finish();
            }
        });
    }

    /**
     * Allows the window touch slop beyond each edge. For example, with a slop of 24, y = -24 is
     * still inside and y = -25 is outside.
     */
    private boolean isOutOfBounds(Context context,
                                  MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context)
                .getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();

        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallows a down-touch outside the window instead of passing it to the base handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(SharePlatformDialogPress.this, event)
                    && getWindow().peekDecorView() != null) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key dismisses the screen via finish, deleting the recording.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    dismissMenu();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void dismissMenu() {
        this.finish();
    }

    private View menuView;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void btn_Zoom(boolean isZoom) {

    }

    @Override
    public void btn_StartRecord() {
        resolveRecord();
    }

    @Override
    public void btn_StopRecord() {
        resolveStopRecord();
    }


    private void resolveRecord() {
        // A fresh recorder per take, writing to mp3Path; the press button's start callback
        // triggers it.
        mRecorder = new MP3Recorder(new File(mp3Path));
        // Integer count of dp across the screen width. For example, 720 px divided by 2 px per dp
        // is 360, which is passed with the wave view's list.
        int ms_pis = (Utils.getInstance().getWidthPixels(this) / Utils.getInstance().dp2px
                (this, 1f));
        mRecorder.setDataList(audioWave.getRecList(), ms_pis);

        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // error reported by the recorder, shown as missing record permission
                if (msg.what == 22) {
                    Toast.makeText(SharePlatformDialogPress.this, R.string.__record_no_record_permission, Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        // When start fails, the user sees an error toast and resolveError cleans up the partly
        // created file.
        try {
            mRecorder.start();
            audioWave.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.__record_record_error, Toast.LENGTH_SHORT).show();
            resolveError();
        }

    }

    /**
     * Skips everything when mp3Path is null. Otherwise it deletes the file, and only then stops a
     * recorder that is still running.
     */
    private void resolveError() {
        if (mp3Path != null) {
            File mFile = new File(mp3Path);
            if (mFile.exists()) {
                mFile.delete();
            }
            if (mRecorder != null && mRecorder.isRecording()) {
                mRecorder.stop();
                audioWave.stopView();
            }
        }
    }

    private void resolveStopRecord() {
        // Only a running take is stopped, so a release callback with nothing recording is ignored.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
            audioWave.stopView();
            // Swaps the recording controls for the finished waveform image; the close button is
            // left visible here.
            recordLayout.setVisibility(View.INVISIBLE);
            iv_complebitmap.setVisibility(View.VISIBLE);
            iv_complebitmap.setImageBitmap(audioWave.getmCompleBitmap());
            // Wires the send choices only once a take exists.
            send.backLayout.setOnClickListener(backClick);
            send.selectLayout.setOnClickListener(selectClick);
            send.startAnim();
        }
    }

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancelVideo();
        }
    };

    private View.OnClickListener selectClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            useVideo();
        }
    };

    /**
     * Deletes the finished take and shows the recording controls again; the recorder is already
     * stopped by this point.
     */
    public void cancelVideo() {
        send.stopAnim();
        File mFile = new File(mp3Path);
        if (mFile.exists()) {
            mFile.delete();
        }
        recordLayout.setVisibility(View.VISIBLE);
        iv_complebitmap.setVisibility(View.GONE);
    }

    /**
     * 使用当前声音返回该页面
     */
    public void useVideo() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Encodes the finished waveform as a lossless PNG in memory and writes it to the MP3
            // path plus "-thumb.png".
            audioWave.getmCompleBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
            String finalPath = (mp3Path + "-thumb.png");
            FileOutputStream stream = new FileOutputStream(finalPath);
            try {
                stream.write(bos.toByteArray());
                stream.flush();
            } finally {
                stream.close();
            }
            // Broadcasts the thumbnail file to the media scanner so it gets indexed.
            Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(finalPath));
            sendIntent.setData(contentUri);
            this.sendBroadcast(sendIntent);
        } catch (IOException e) {
            // An error while writing the thumbnail is only logged, and the MP3 path is still
            // returned.
            e.printStackTrace();
        }
        returnVideoPath(mp3Path);
    }

    /**
     * Uses super.finish so the overridden finish does not delete the file being returned; the
     * caller gets result code 1000 with the path under "TAKE_VIDEO_PATH".
     */
    public void returnVideoPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("TAKE_VIDEO_PATH", path);
        setResult(1000, intent);
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void finish() {
        // Cleans up before closing on every path except returnVideoPath: the file is deleted and a
        // running recorder is stopped.
        resolveError();
        super.finish();
        overridePendingTransition(-1, -1);
    }
}
