/*
 * Opens the camera through the CameraInterface singleton, previews it on a SurfaceView, and
 * records with a start/stop pair guarded by the recording flag. A main-thread handler posts timeUp
 * after maxTime ms so a take stops by itself, and stopping removes that post. The recorder writes
 * into the target file's directory, and the finished file is renamed to videoPath before the
 * result is set. Preview is requested from both cameraHasOpened and surfaceCreated, whichever of
 * the camera or the surface becomes ready second.
 */
package com.lordelin.recordlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.dormelor.camera.CameraInterface;
import com.gardevik.localehelper.LocaleAwareActivity;

import java.io.File;

/**
 * Records a video into the file named by "video_path", for at most "max_time" ms. With
 * "video_shootMode" TAP_HOLD the button records while held, otherwise one tap starts and the next
 * stops. The take is returned as RecordVideoExe's caller expects: result code 1000 with the path
 * under "TAKE_VIDEO_PATH"; leaving without a take returns nothing.
 */
public class RecordVideoActivity extends LocaleAwareActivity implements SurfaceHolder.Callback, CameraInterface.CamOpenOverCallback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = this::stopRecord;
    private SurfaceView preview;
    private TextView recordBtn;
    private String videoPath;
    private int maxTime;
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__record_activity_video);
        videoPath = getIntent().getStringExtra("video_path");
        // Defaults to 10000 ms (10 s) when the extra is absent.
        maxTime = getIntent().getIntExtra("max_time", 10000);
        boolean tapHold = "TAP_HOLD".equals(getIntent().getStringExtra("video_shootMode"));
        // Only the directory goes to the recorder; stopRecord later moves its output to videoPath
        // itself.
        File dir = new File(videoPath).getParentFile();
        CameraInterface.getInstance().setSaveVideoPath(dir.getPath());
        preview = findViewById(R.id.video_preview);
        preview.getHolder().addCallback(this);
        recordBtn = findViewById(R.id.record_btn);
        recordBtn.setText(tapHold ? R.string.__record_hold_to_record : R.string.__record_click_to_record);
        if (tapHold) {
            // Hold mode: down starts and up stops; returning true consumes the whole gesture, so
            // no click fires.
            recordBtn.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord();
                }
                return true;
            });
        } else {
            recordBtn.setOnClickListener(v -> {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            });
        }
        findViewById(R.id.recorder_cancel).setOnClickListener(v -> finish());
        CameraInterface.getInstance().doOpenCamera(this);
    }

    private void startRecord() {
        // The flag makes repeated starts do nothing, for example a second down event.
        if (recording) {
            return;
        }
        recording = true;
        recordBtn.setText(R.string.__record_click_to_stop);
        // The second argument only clears the flag and shows a toast; the timeUp post below is
        // still made, and when it runs stopRecord finds recording false and returns.
        CameraInterface.getInstance().startRecord(preview.getHolder().getSurface(), () -> {
            recording = false;
            Toast.makeText(this, R.string.__record_record_error, Toast.LENGTH_SHORT).show();
        });
        handler.postDelayed(timeUp, maxTime);
    }

    private void stopRecord() {
        // Reached from the button, from the touch release and from the timeUp post, so it must
        // cope with being called when nothing is recording.
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(timeUp);
        CameraInterface.getInstance().stopRecord(false, (String url, Bitmap firstFrame) -> {
            // renameTo returns false rather than throwing, for example across file systems, so a
            // null url and a failed move end in the same toast and the screen stays open for
            // another try.
            if (url == null || !new File(url).renameTo(new File(videoPath))) {
                Toast.makeText(this, R.string.__record_record_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("TAKE_VIDEO_PATH", videoPath);
            setResult(1000, intent);
            finish();
        });
    }

    @Override
    public void cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(preview.getHolder(), 16f / 9);
    }

    @Override
    public void cameraSwitchSuccess(boolean cameraIsFaceing) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraInterface.getInstance().doStartPreview(holder, 16f / 9);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Removing timeUp first keeps a pending stop from running against a camera that has
        // already been shut.
        handler.removeCallbacks(timeUp);
        CameraInterface.getInstance().doStopCamera();
        super.onDestroy();
    }
}
