/*
 * Runs a test screen for a glasses camera and device SDK. Toggles open or release the camera,
 * start or stop recording, switch the light and LCD power, and pick the sync or async display, all
 * through one shared onCheckedChanged switch. The spinner chooses the preview size and format.
 * Opening the camera leads to onDeviceOpen, which starts the preview, and then to onPreviewStart,
 * which attaches the TextureView's surface. Two self-reposting Handler runnables drive the
 * once-a-second frame counter and a 30 ms face-rectangle loop. All results go through newLog,
 * which appends them on the UI thread.
 */
package com.gardevik.dormelor.rtmp.unused;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.valvivia.glass.camera.client.CameraSingleClient;
import cn.valvivia.glass.camera.client.ICameraClientCallback;
import cn.valvivia.glass.camera.client.ICameraClientFrameCallback;
import cn.valvivia.glass.camera.client.ICaptureStillImageCallback;
import cn.valvivia.glass.camera.encoder.OnRecordResultListener;
import cn.valvivia.glass.camera.utils.FileNameUtils;
import cn.valvivia.glass.sdk.ALGlassSDK;
import cn.valvivia.glass.sdk.core.data.ALFaceRect;
import cn.valvivia.glass.sdk.core.listener.CreateScreenCallback;
import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;
import cn.valvivia.glass.sdk.core.listener.IFactoryTestResultCallback;
import cn.valvivia.glass.sdk.core.listener.ITouchPadListener;

import com.gardevik.dormelor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlassMainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        ICameraClientFrameCallback, View.OnClickListener, IFactoryTestResultCallback, ITouchPadListener,
        OnRecordResultListener {

    private static final String TAG = "GlassMainActivity";
    /**
     * Log text shown in the scrolling TextView; newLog appends to it and empties it once it grows
     * past 5 * 1024 characters.
     */
    private StringBuffer mLogBuffer = new StringBuffer();
    private TextureView mCameraPrewview;
    private Surface mActivitySurface;
    private TextView mLogTextView;
    /**
     * Created during construction of the activity, so it posts to the main looper; both the fps
     * runnable and the face-rect runnable run there.
     */
    private Handler mHandler = new Handler();
    private CameraSingleClient mCameraClient;
    private TextView mCameraInfo;
    private ScrollView mScrollView;
    private Spinner mCameraResolution;
    /**
     * Defaults match spinner position 0 (1920x1080 YUV). They are read again in onDeviceOpen, so a
     * selection made before the camera opens still takes effect.
     */
    private int cameraW = 1920;
    private int cameraH = 1080;
    // 0 = YUV, 1 = JPEG
    private int cameraFrameFormat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glass_activity_main);
        mLogTextView = (TextView) findViewById(R.id.log);
        mCameraInfo = (TextView) findViewById(R.id.cameraInfo);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        ToggleButton open = (ToggleButton) findViewById(R.id.openCamera);
        ToggleButton light = (ToggleButton) findViewById(R.id.openLight);
        ToggleButton test4 = (ToggleButton) findViewById(R.id.openTest4);
        ToggleButton drawFaceRect = (ToggleButton) findViewById(R.id.drawFaceRect);
        ToggleButton openLCDPower = (ToggleButton) findViewById(R.id.openLCDPower);
        ToggleButton openCameraPower = (ToggleButton) findViewById(R.id.openCameraPower);
        ToggleButton openSyncScreen = (ToggleButton) findViewById(R.id.openSyncScreen);
        mCameraResolution = (Spinner) findViewById(R.id.cameraResolution);
        List<String> list = new ArrayList<String>();
        list.add("1920X1080 YUV");
        list.add("1280X720 YUV");
        list.add("1920X1080 JPEG");
        list.add("1280X720 JPEG");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        mCameraResolution.setAdapter(arrayAdapter);
        mCameraResolution.setSelection(0);
        // Maps the spinner position to size and format, e.g. position 3 gives 1280x720 with format
        // 1 (JPEG). A running preview is reset at once; otherwise the new values wait for the next
        // onDeviceOpen.
        mCameraResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    cameraW = 1920;
                    cameraH = 1080;
                    cameraFrameFormat = 0;
                } else if (pos == 1) {
                    cameraW = 1280;
                    cameraH = 720;
                    cameraFrameFormat = 0;
                } else if (pos == 2) {
                    cameraW = 1920;
                    cameraH = 1080;
                    cameraFrameFormat = 1;
                } else if (pos == 3) {
                    cameraW = 1280;
                    cameraH = 720;
                    cameraFrameFormat = 1;
                }
                if (mCameraClient != null && mCameraClient.isPreview()) {
                    mCameraClient.resetPreviewParameter(cameraW, cameraH, cameraFrameFormat);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        openSyncScreen.setOnCheckedChangeListener(this);
        open.setOnCheckedChangeListener(this);
        light.setOnCheckedChangeListener(this);
        drawFaceRect.setOnCheckedChangeListener(this);
        openLCDPower.setOnCheckedChangeListener(this);
        openCameraPower.setOnCheckedChangeListener(this);
        test4.setOnCheckedChangeListener(this);
        this.findViewById(R.id.deviceInfo).setOnClickListener(this);
        this.findViewById(R.id.push).setOnClickListener(this);
        mCameraPrewview = (TextureView) findViewById(R.id.cameraSurfaceView);

        // The activity registers itself for device state and touchpad events; onDestroy removes
        // both registrations.
        ALGlassSDK.getInstance().registerDeviceStateListener(this);
        ALGlassSDK.getInstance().addTouchPadListener(this);

        // The callbacks are set right after construction, before any toggle can call open(), so
        // the first open already reaches onDeviceOpen.
        mCameraClient = new CameraSingleClient(this);
        mCameraClient.setCameraCallback(mCameraListener);
        mCameraClient.setFrameAvailableCallback(this);
        mCameraClient.setOnRecordResultListener(this);
        // Starts the one-second fps loop, which keeps reposting itself until stopFps removes it.
        startFps();
    }

    @Override
    protected void onDestroy() {
        // Both handler loops are removed first; each runnable reposts itself, so without this they
        // would keep running on the handler after the activity is gone.
        stopFps();
        stopFaceRect();
        ALGlassSDK.getInstance().removeTouchPadListener(this);
        ALGlassSDK.getInstance().unregisterDeviceStateListener(this);
        mCameraClient.release();
        super.onDestroy();
    }

    private void showTestGlass(Display display) {
        Toast.makeText(this, "onCreateSuccess", Toast.LENGTH_SHORT).show();
    }

    /**
     * Drives the preview through its stages: open sets the parameters and starts the preview,
     * start attaches the on-screen surface, and stop detaches it.
     */
    private ICameraClientCallback mCameraListener = new ICameraClientCallback() {

        @Override
        public void onDeviceOpen() {
            Log.e(TAG, "onDeviceOpen:" + Thread.currentThread().getName());
            ALGlassSDK.getInstance().getDeviceType();
            // Uses whatever the spinner last set, so the preview size and format follow the
            // current selection.
            mCameraClient.setPreviewParameter(cameraW, cameraH, cameraFrameFormat);
            mCameraClient.startPreview();
        }

        @Override
        public void onDeviceClose() {
            Log.e(TAG, "onDeviceClose:" + Thread.currentThread().getName());

        }

        @Override
        public void onPreviewStart() {
            Log.e(TAG, "onPreviewStart:" + Thread.currentThread().getName());

            // The Surface is built once from the TextureView's SurfaceTexture and reused each time
            // the preview restarts; this needs the texture to be available by then.
            if (null == mActivitySurface) {
                mActivitySurface = new Surface(mCameraPrewview.getSurfaceTexture());
            }
            mCameraClient.addSurface(mActivitySurface);
        }

        @Override
        public void onPreviewStop() {
            Log.e(TAG, "onPreviewStop:" + Thread.currentThread().getName());

            // Detaches the same Surface object that onPreviewStart added, which keeps the client's
            // surface list balanced.
            mCameraClient.removeSurface(mActivitySurface);
        }

        @Override
        public void onError(int type, String errString) {
            Log.e(TAG, "camera Error:" + type + ",msg:" + errString);

        }
    };

    @Override
    public void onFrameAvailable(byte[] data) {
        // Counts frames since the last fps tick; mRestFps reads this count and sets it back to
        // zero.
        count++;
    }

    private long count = 0l;
    /**
     * Every 1000 ms it shows the frames counted, e.g. "Fps:30" after 30 callbacks, resets the
     * count and schedules itself again.
     */
    private Runnable mRestFps = new Runnable() {

        @Override
        public void run() {
            cameraFps("Fps:" + count);
            count = 0;
            startFps();
        }
    };

    private void startFps() {
        mHandler.postDelayed(mRestFps, 1000);
    }

    private void stopFps() {
        mHandler.removeCallbacks(mRestFps);
    }

    @Override
    public void onDeviceStateChange(IDeviceStateListener.UsbState state) {
        // Each state only breaks, so every state, including unknown ones, ends up logged through
        // its own message.
        switch (state) {
            case BOOTSTART:
                break;
            case BOOTSUCCESS:
                break;
            case BOOTFAILED:
                break;
            case ATTACH:
                break;
            case CONNECTED:
                break;
            case DETTACH:
                break;
            case FAILED:
                break;
            case PERMISSIONREJECT:
                break;
            default:
                break;
        }
        newLog(state.getMsg());
    }

    @Override
    public void onTestResult(int type, byte[] result) {
        // Types 1, 2 and 3 get their own label prefix, and any other type is dropped. The bytes
        // are decoded with the platform default charset.
        if (type == 1) {
            newLog("主板测试结果:" + new String(result));
        } else if (type == 2) {
            newLog("超声前测试结果:" + new String(result));
        } else if (type == 3) {
            newLog("整机测试结果:" + new String(result));
        }
    }

    @Override
    public boolean onKeyEvent(int code) {
        // Codes 26 to 30 are logged. True is returned for every code, including ones that are not
        // logged.
        switch (code) {
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                newLog("onKeyEvent :" + code);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onRecordFinish(String saveFile) {
        newLog("录制成功:" + saveFile + ",线程:" + Thread.currentThread().getName());
    }

    @Override
    public void onRecordStart(String saveFile) {
        newLog("开始录制,视频将保存在:" + saveFile + ",线程:" + Thread.currentThread().getName());
    }

    @Override
    public void onRecordFail(String saveFile, Throwable reason) {
        newLog("录制失败, videoPath:" + saveFile);
        reason.printStackTrace();
    }

    private Runnable mDrawFaceRectRunnable = new Runnable() {

        @Override
        public void run() {
            ArrayList<ALFaceRect> faceRects = genTestFaceRect();
            ALGlassSDK.getInstance().drawFaceRect(faceRects);
            // Reposts itself every 30 ms, about 33 draws a second, until stopFaceRect or onDestroy
            // removes it.
            mHandler.postDelayed(this, 30);
        }
    };

    private void startFaceRect() {
        mHandler.postDelayed(mDrawFaceRectRunnable, 30);
    }

    private void stopFaceRect() {
        mHandler.removeCallbacks(mDrawFaceRectRunnable);
    }

    private ArrayList<ALFaceRect> genTestFaceRect() {
        ALFaceRect rect1 = null;
        ArrayList<ALFaceRect> faceRects = new ArrayList<ALFaceRect>();
        // Each coordinate is drawn on its own, x in 0..1279 and y in 0..719, so both corners fall
        // inside the 1280x720 frame passed alongside.
        rect1 = createALFaceRect(new Random().nextInt(1280), new Random().nextInt(720),
                new Random().nextInt(1280), new Random().nextInt(720), Color.GREEN, 1280, 720);
        faceRects.add(rect1);
        return faceRects;
    }

    private ALFaceRect createALFaceRect(int txtTopLeftX, int txtTopLeftY, int righeBottomX, int righeBottomY, int color,
                                        int videoWidth, int videoHeight) {
        ALFaceRect rect2 = new ALFaceRect();// 顺序: top_x,top_y,right_bottom_x,right_bottom_y,color,videoWidth,
        // videoHeight
        rect2.setFaceRect(txtTopLeftX, txtTopLeftY, righeBottomX, righeBottomY, color, videoWidth,
                videoHeight);
        return rect2;
    }

    /**
     * Can be called from any thread; runOnUiThread runs the update at once when already on the UI
     * thread and posts it otherwise.
     */
    public void cameraFps(final String vale) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mCameraInfo.setText(vale);
            }
        });
    }

    @Override
    public void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deviceInfo:
                newLog(ALGlassSDK.getInstance().getGlassInfo().toString());
                break;
            case R.id.push:
                // Only shows the toast while the camera is open; when it is closed, this click
                // does nothing further.
                if (mCameraClient.isOpen()) {
                    Toast.makeText(this, "请先关闭摄像头", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    private void captureStillImage() {
        File captureFile = FileNameUtils.getCaptureFile(Environment.DIRECTORY_DCIM, ".jpg");
        String imagePath = captureFile.getAbsolutePath();
        // The JPEG path comes from FileNameUtils under the DCIM directory. Success and failure are
        // both reported through newLog.
        mCameraClient.captureStillImageFinish(imagePath, new ICaptureStillImageCallback() {

            @Override
            public void onCaptureStillImageFinish(String savePath) {
                newLog("拍照成功:" + savePath);
            }

            @Override
            public void onCaptureError(int type, String errString) {
                newLog("拍照失败 code:" + type + ",msg:" + errString);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.openCamera:
                if (isChecked) {
                    // open() leads to onDeviceOpen, which sets the preview parameters and starts
                    // the preview; unchecking releases the client.
                    mCameraClient.open();
                } else {
                    mCameraClient.release();
                }
                break;
            case R.id.openLight:
                ALGlassSDK.getInstance().setLight(isChecked);
                break;
            case R.id.openTest4:
                if (isChecked) {
                    // Recording needs an open camera; otherwise the method only logs and returns,
                    // without recording.
                    if (!mCameraClient.isOpen()) {
                        newLog("请先打开摄像头");
                        return;
                    }
                    // The video file comes from FileNameUtils under the Movies directory with an
                    // .mp4 suffix and is logged before recording starts.
                    File capture = FileNameUtils.getCaptureFile(Environment.DIRECTORY_MOVIES, ".mp4");
                    String videoPath = capture.getAbsolutePath();
                    newLog("存储路径" + videoPath);
                    mCameraClient.startRecordVideo(videoPath,false,true);
                } else {
                    mCameraClient.stopRecordVideo();
                }
                break;
            case R.id.drawFaceRect:
                if (isChecked) {
                    startFaceRect();
                } else {
                    stopFaceRect();
                }
                newLog("drawFaceRect start:" + isChecked);
                break;
            case R.id.openLCDPower:
                ALGlassSDK.getInstance().setLCDPower(isChecked);
                newLog("openLCDPower :" + isChecked);
                break;
            case R.id.openCameraPower:
                ALGlassSDK.getInstance().setLCDCameraPreview(isChecked);
                newLog("摄像头LCD预览 :" + isChecked);
                break;
            case R.id.openSyncScreen:
                if (isChecked) {
                    //同步显示屏展示
                    ALGlassSDK.getInstance().replaceSynScreen(new CreateScreenCallback() {

                        @Override
                        public void onCreateSuccess(Display display) {
                        }

                        @Override
                        public void onCreateFailed() {

                        }
                    });
                } else {
                    //异步显示屏展示
                    ALGlassSDK.getInstance().replaceAsyncScreen(new CreateScreenCallback() {

                        @Override
                        public void onCreateSuccess(Display display) {
                            // Only the async screen callback shows a toast on success; the sync
                            // variant ignores both outcomes.
                            showTestGlass(display);
                        }

                        @Override
                        public void onCreateFailed() {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callable from camera, SDK or UI threads, since all buffer and view work is posted to the UI
     * thread.
     */
    public void newLog(final String str) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mLogBuffer.append(str + "\r\n");
                mLogTextView.setText(mLogBuffer.toString());
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // The check runs after the text is shown, so the oversized text stays on screen
                // until the next call. That call shows only its own line, e.g. after the buffer
                // reaches 5200 characters.
                if (mLogBuffer.length() > 5 * 1024) {
                    mLogBuffer.setLength(0);

                }
            }
        });

    }

}
