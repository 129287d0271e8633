/*
 * Scans a QR or barcode from the camera preview and returns its text. Once the activity is resumed
 * and the preview surface exists, initCamera opens the camera, starts the preview and asks for one
 * frame. Frames arrive on a main-thread handler that passes each one to decode. When decode finds
 * no code, the handler asks for the next frame, so frames are decoded one at a time until a read
 * finishes the activity. onPause drops the handler and closes the camera, and a camera that fails
 * to open cancels the scan.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR / barcode scanner: the camera's preview; each preview frame is decoded until a code is read, whose
 * text goes back to the caller in SCAN_RESULT. Going back cancels.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Message id that requestPreviewFrame puts on each frame and that the handler checks.
     */
    private static final int MSG_DECODE = 1;

    /**
     * One reader serves every frame: its hints are set once in onCreate and it is reset after each
     * attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Handler handler;
    /**
     * Whether the preview surface exists now; the surface callbacks set it and onResume reads it
     * to open the camera at once or wait for surfaceCreated.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init keeps the first instance it made, so calling it here again after ZXingLibrary has
        // no further effect.
        CameraManager.init(getApplication());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching each frame; CHARACTER_SET tells the reader to
        // decode the code's bytes as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler on each resume, because onPause sets it to null; it runs on the main
        // looper, so decoding happens on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Other message ids are ignored. A frame with no code requests the next one, and a
                // frame that is read ends the loop because no further frame is requested.
                if (msg.what == MSG_DECODE && !decode((byte[]) msg.obj, msg.arg1, msg.arg2)) {
                    CameraManager.get().requestPreviewFrame(this, MSG_DECODE);
                }
            }
        };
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
        // Drops frame messages still queued so none reaches decode after the camera is closed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // closeDriver stops the preview and releases the camera, so the next resume opens it
        // again.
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
        CameraManager.get().startPreview();
        // Only the first frame is requested here; the handler requests each one after it.
        CameraManager.get().requestPreviewFrame(handler, MSG_DECODE);
    }

    /** Decodes one preview frame (NV21, its luminance plane first); a code read ends the scan with its text. */
    public boolean decode(byte[] data, int width, int height) {
        // The crop is the whole frame, offsets 0 and full size, not mirrored; only the first
        // width*height bytes, the luminance plane, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } finally {
            // Runs after both a read and a miss, clearing the state decodeWithState leaves in the
            // reader.
            reader.reset();
        }
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
        finish();
        return true;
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
