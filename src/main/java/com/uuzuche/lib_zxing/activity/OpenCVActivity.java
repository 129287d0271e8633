/*
 * Reads a licence plate from the camera preview and returns it with pictures of the plate and of
 * the frame. Once the activity is resumed and has a surface, initCamera opens the camera and
 * creates an OpenCVActivityHandler with the model paths from the intent. That handler starts the
 * decode thread and the preview, drives the frame requests and calls handleDecode with the result.
 * handleDecode writes both bitmaps as JPEGs into the directory named in the intent and finishes.
 * onPause stops the handler and closes the camera.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.decoding.OpenCVActivityHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.OpenCVLoader;

/**
 * The licence-plate scanner: the camera's preview with a scan frame; frames go to the plate recogniser until
 * one plate is read twice. It returns the plate (SCAN_RESULT), the plate's picture (photoUrls), the whole frame
 * (origin) and the plate's corners in the frame (rect); going back cancels.
 */
public class OpenCVActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Extra keys shared by getStartIntent and by the reads in initCamera and handleDecode.
     */
    private static final String EXTRA_FILE_PATH = "filePath";
    private static final String EXTRA_MODULE_PATHS = "modulePaths";

    /**
     * Null while the camera is closed; created in initCamera and cleared in onPause, so each
     * resume starts a new decode thread.
     */
    private OpenCVActivityHandler handler;
    private boolean hasSurface;

    /** filePath: where the pictures are saved; modulePaths: the detection and recognition models. */
    public static Intent getStartIntent(Context context, String filePath, String[] modulePaths) {
        // Starting through this method keeps the extras' keys matched with the reads in this
        // class.
        return new Intent(context, OpenCVActivity.class)
                .putExtra(EXTRA_FILE_PATH, filePath)
                .putExtra(EXTRA_MODULE_PATHS, modulePaths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads OpenCV's native libraries packaged with the app, so OpenCV code running later in
        // this process can use them.
        OpenCVLoader.initDebug();
        CameraManager.init(getApplication());
        setContentView(R.layout.activity_opencv_scan);
        findViewById(R.id.opencv_scan_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // After a pause the surface can still exist and surfaceCreated won't come again, so the
        // camera is opened here directly.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler stops the preview and the decode thread before closeDriver releases the
            // camera.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Only one handler is made while the camera stays open, so a repeated initCamera keeps the
        // running decode thread.
        if (handler == null) {
            handler = new OpenCVActivityHandler(this, getIntent().getStringArrayExtra(EXTRA_MODULE_PATHS));
        }
    }

    /**
     * Main-thread handler that frame results pass through; null while the camera is closed.
     */
    public Handler getOpenHandler() {
        return handler;
    }

    /** A plate was read: its pictures are saved beside each other and the result goes back to the caller. */
    public void handleDecode(String plateNo, Bitmap plate, Bitmap origin, double[] rect) {
        try {
            // If the filePath extra is missing, new File(null) throws NullPointerException, which
            // the catch below turns into a cancelled result.
            File dir = new File(getIntent().getStringExtra(EXTRA_FILE_PATH));
            // The result of mkdirs is not read; if the folder can't be made, FileOutputStream
            // throws FileNotFoundException, which also ends in a cancelled result.
            dir.mkdirs();
            // One timestamp in both names pairs each plate picture with its frame, as plate_T.jpg
            // and plate_origin_T.jpg.
            long time = System.currentTimeMillis();
            File plateFile = save(plate, new File(dir, "plate_" + time + ".jpg"));
            File originFile = save(origin, new File(dir, "plate_origin_" + time + ".jpg"));
            setResult(RESULT_OK, new Intent()
                    .putExtra("SCAN_RESULT", plateNo)
                    .putExtra("photoUrls", plateFile.getAbsolutePath())
                    .putExtra("origin", originFile.getAbsolutePath())
                    .putExtra("rect", rect));
        } catch (IOException | RuntimeException e) {
            // Any failure while saving returns a cancelled result instead of partial paths.
            setResult(RESULT_CANCELED);
        }
        // Finishes after both success and failure, so a failed save still ends the scan.
        finish();
    }

    private static File save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume waits for surfaceCreated again.
        hasSurface = false;
    }
}
