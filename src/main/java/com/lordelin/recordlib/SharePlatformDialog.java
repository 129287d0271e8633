/*
 * Records an MP3 into a path the caller supplies, on a window anchored to the bottom of the
 * screen, and hands that path back as the activity result. A ClickStartView calls btn_StartRecord
 * and btn_StopRecord through RecordButtonInterface. Start creates an MP3Recorder that feeds
 * AudioWaveView's list. Stop freezes the waveform into a bitmap and shows SendViewLittle's back
 * and select choices. Back deletes the take and restores the controls, while select writes a PNG
 * thumbnail beside the MP3 and returns the path. Every step shares mp3Path, and the overridden
 * finish deletes that file, so only returnVideoPath keeps it.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.localehelper.LocaleAwareActivity;
import com.lordelin.recordlib.view.AudioPlayer;
import com.lordelin.recordlib.view.AudioWaveView;
import com.lordelin.recordlib.view.ClickStartView;
import com.lordelin.recordlib.view.MP3Recorder;
import com.lordelin.recordlib.view.SendViewLittle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePlatformDialog
        extends LocaleAwareActivity implements RecordButtonInterface {


    /**
     * Created anew on each start and null until the first one, which is why resolveError and
     * resolveStopRecord check it.
     */
    private MP3Recorder mRecorder;

    /**
     * Intent extra key under which the caller passes the MP3 file path; the thumbnail is later
     * written to this path plus "-thumb.png".
     */
    public static final String RECORD_MP3_PATH = "mp3_path";

    private String mp3Path;


    private TextView record_tv;
    private LinearLayout recordLayout;
    private ImageView recorder_cancel;
    private AudioPlayer audioPlayer;
    private AudioWaveView audioWave;
    private ImageView iv_complebitmap;
    private SendViewLittle send;

    /**
     * Limit handed to the record button; it is 6000 when the caller sends no "max_time" extra.
     */
    private int maxTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this screen is open, so it does not switch off
        // mid-recording.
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
                R.layout.__record_share_platforms, null);
        setContentView(menuView);
        setDialogLayout();
    }

    private void setDialogLayout() {
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // 220 dp converted to pixels and truncated, so at density 2.75 this is 605 px; the width
        // is the full screen width and the gravity anchors the window to the bottom.
        layoutParams.height = (int) (220 * getResources().getDisplayMetrics().density);
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        audioWave = (AudioWaveView) findViewById(R.id.audioWave);
        send = (SendViewLittle) findViewById(R.id.view_send);
        recordLayout = (LinearLayout) findViewById(R.id.recording_layout);
        recorder_cancel = (ImageView) findViewById(R.id.recorder_cancel);
        iv_complebitmap = (ImageView) findViewById(R.id.iv_complebitmap);
        // The close icon goes through the overridden finish, so any recording at mp3Path is
        // deleted as the screen closes.
        recorder_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePlatformDialog.this.finish();
            }
        });
        record_tv = (TextView) findViewById(R.id.record_tv);
        ClickStartView mRecorderBtn = (ClickStartView) findViewById(R.id.recorder_videobtn);
        mRecorderBtn.setOnRecordButtonListener(this);
        mRecorderBtn.setMaxTime(maxTime);
    }

    /**
     * True when the touch lies past the decor view's edges by more than the window touch slop.
     * With a slop of 32 and a decor view 1080 px wide, x = 1112 counts as inside and x = 1113 as
     * outside.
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
        // A down-touch outside the window is consumed here and never reaches the base handler;
        // every other event passes through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(SharePlatformDialog.this, event)
                    && getWindow().peekDecorView() != null) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key closes the screen through finish, which also discards the recording file.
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
        // The label shows the stop hint while a take runs, and btn_StopRecord switches it back.
        record_tv.setText(R.string.__record_click_to_stop);
        resolveRecord();
    }

    @Override
    public void btn_StopRecord() {
        record_tv.setText(R.string.__record_click_to_record);
        resolveStopRecord();
    }


    private void resolveRecord() {
        // Each take replaces the previous recorder, and this recorder writes to the file at
        // mp3Path.
        mRecorder = new MP3Recorder(new File(mp3Path));

        // Screen width divided, in integer division, by the pixel size Utils gives for 1 dp. For
        // example, 1080 px at 3 px per dp gives 360, and this count goes to the recorder together
        // with the wave view's list.
        int ms_pis = (Utils.getInstance().getWidthPixels(this)/Utils.getInstance().dp2px
                (this,1f));
        mRecorder.setDataList(audioWave.getRecList(), ms_pis );

        mRecorder.setErrorHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // error reported by the recorder, shown as missing record permission
                if(msg.what == 22){
                    Toast.makeText(SharePlatformDialog.this,R.string.__record_no_record_permission,Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        // If start throws, the wave view is never started and resolveError removes any file
        // already created.
        try {
            mRecorder.start();
            audioWave.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,R.string.__record_record_error,Toast.LENGTH_SHORT).show();
            resolveError();
        }

    }

    /**
     * Deletes the file first, then stops the recorder and wave view if a take is running. It does
     * nothing when no path was given.
     */
    private void resolveError(){
            if (mp3Path != null) {
                File mFile = new File(mp3Path);
                if (mFile.exists()) {
                    mFile.delete();
                }
                if(mRecorder != null && mRecorder.isRecording()){
                    mRecorder.stop();
                    audioWave.stopView();
                }
            }
    }

    private void resolveStopRecord() {
        // Ignored unless a take is running, so a stop callback with no started recorder changes
        // nothing.
        if (mRecorder != null  && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
            audioWave.stopView();
            // Hides the recording controls and the close icon, and shows the frozen waveform
            // bitmap in their place.
            recordLayout.setVisibility(View.INVISIBLE);
            recorder_cancel.setVisibility(View.INVISIBLE);
            iv_complebitmap.setVisibility(View.VISIBLE);
            iv_complebitmap.setImageBitmap(audioWave.getmCompleBitmap());
            // The back and select listeners are attached only here, so the send choices respond
            // only after a finished take.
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
     * Throws away the finished take and brings back the recording controls for another try. The
     * recorder was already stopped in resolveStopRecord.
     */
    public void cancelVideo() {
        send.stopAnim();
        File mFile = new File(mp3Path);
        if (mFile.exists()) {
            mFile.delete();
        }
        recordLayout.setVisibility(View.VISIBLE);
        recorder_cancel.setVisibility(View.VISIBLE);

        iv_complebitmap.setVisibility(View.GONE);
    }

    /**
     * 使用当前声音返回该页面
     */
    public void useVideo() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The completed waveform is encoded in memory as a quality-100 PNG, then written
            // beside the MP3. For example, "/sdcard/a.mp3" gives "/sdcard/a.mp3-thumb.png".
            audioWave.getmCompleBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
            String finalPath = (mp3Path + "-thumb.png");
            FileOutputStream stream = new FileOutputStream(finalPath);
            try {
                stream.write(bos.toByteArray());
                stream.flush();
            } finally {
                stream.close();
            }
            // Asks the media scanner to index the new thumbnail file.
            Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(finalPath));
            sendIntent.setData(contentUri);
            this.sendBroadcast(sendIntent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        returnVideoPath(mp3Path);
    }

    /**
     * Calls super.finish directly to skip the overridden finish, whose resolveError would delete
     * the very file whose path is returned. The result code is 1000, with the path under
     * "TAKE_VIDEO_PATH".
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
            resolveError();
        super.finish();
        overridePendingTransition(-1, -1);
    }
}
