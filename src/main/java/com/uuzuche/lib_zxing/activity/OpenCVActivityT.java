/*
 * Runs object detection on one image file whose path arrives in the "imageDataUrl" extra, and
 * returns the detector's JSON output. onResume initializes OpenCV from the app's own libraries and
 * calls the loader callback directly. That callback loads the "alpr" library once and creates the
 * detector handle. A button click decodes the image, converts it to an RGB Mat, and passes it to
 * Detect2Json. It then finishes with the JSON in "rawResult", or with RESULT_CANCELED if anything
 * throws.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.gardevik.datasmart.ObjectDetector;
import com.gardevik.localehelper.LocaleAwareCompatActivity;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;

import evan.wang.DeepAssetUtil;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class OpenCVActivityT extends LocaleAwareCompatActivity {
    private static final String TAG = "OpenCVActivityT";
    /**
     * The handle is static, so it is shared by all instances. It is replaced each time the
     * callback reports success.
     */
    public static long handle;
    private boolean isLoadOpenCVSuccess = false;
    private String imageDataUrl;
    private EditText et_carnumber;
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS: {
                    // The flag keeps the native library from loading twice in this instance. The
                    // handle is still created on every SUCCESS call.
                    if (!isLoadOpenCVSuccess) {
                        System.loadLibrary("alpr");
                        isLoadOpenCVSuccess = true;
                    }
                    handle = DeepAssetUtil.initEncryptRecognizer(OpenCVActivityT.this);
                    break;
                }
                default: {
                    super.onManagerConnected(status);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.init(getApplication());
        setContentView(R.layout.activity_countthings);
        et_carnumber = (EditText)findViewById(R.id.et_carnumber);
        findViewById(R.id.bt_startcount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // bitmapToMat accepts ARGB_8888 bitmaps and yields a four-channel RGBA Mat, which
                // is then converted to RGB.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null for a missing or unreadable file. The getWidth call then
                // throws, and the catch block finishes with RESULT_CANCELED.
                Bitmap bitmap = BitmapFactory.decodeFile(imageDataUrl, options);
                try
                {
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    Mat ret = new Mat(w, h, CvType.CV_8UC4);
                    // The true flag asks OpenCV to undo premultiplied alpha while copying the
                    // pixels.
                    org.opencv.android.Utils.bitmapToMat(bitmap, ret, true);
                    Imgproc.cvtColor(ret, ret, Imgproc.COLOR_RGBA2RGB);
                    long start = System.currentTimeMillis();
                    // The native address of the Mat is passed so the native side reads the pixels
                    // directly. The handle is only set if OpenCV initialized in onResume.
                    String json = ObjectDetector.Detect2Json(ret.getNativeObjAddr(), handle, 0.f, 0.f, 0);
                    Log.e(TAG, "handle spend " + (int) (System.currentTimeMillis() - start) + "ms");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("rawResult", json);
                    // The result is set before finish so the calling activity receives it.
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "detect failed", e);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                finally
                {
                }
            }
        });
        // The path is read in onCreate, before any click can be dispatched, so the listener always
        // sees it.
        imageDataUrl = getIntent().getStringExtra("imageDataUrl");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLoadOpenCVSuccess) {
            // initDebug loads OpenCV from the app's packaged libraries. If it returns false,
            // nothing runs and the handle keeps its earlier value, or 0 if it was never set.
            if (OpenCVLoader.initDebug()) {
                mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
