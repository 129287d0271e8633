/*
 * Runs a full-screen camera screen. It reads capture options from the launching intent, configures
 * a JCameraView, and returns photo or video paths to the caller through result codes. Captures,
 * single album picks and crops all return the same shape: a "photoUrls" list with timestamp
 * suffixes stripped by handleResult, plus a "categoryName" looked up in photoCategory at the
 * view's checked index. In continuous mode each shot is posted as a PhotoEvent on EventBus, and
 * the screen stays open until the view sets endEvent or the user backs out. When location
 * permission and a provider are available, an Rx subscription keeps feeding fresh locations into
 * the view until onDestroy disposes it.
 */
package com.gardevik.dormelor.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.activity.ImageClipActivity1;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.utils.GPSUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Sizes its layout through AutoSize's CustomAdapt, using the height-based values returned by the
 * last two overrides.
 */
public class CameraActivity extends V1BaseActivity implements CustomAdapt {

    private JCameraView jCameraView;

    /**
     * Limit on shots per session, passed to the view. A value of 1 also selects the single-photo
     * paths: cropping after capture, and returning an album pick at once.
     */
    private int maxBurstCount;
    public static final int REQUEST_CODE = 546;
    public static final int REQUEST_CLIP_CODE = 576;
    /**
     * Crop aspect ratio forwarded to ImageClipActivity1. Captures go through cropping only when
     * this is above zero and the shot limit is 1.
     */
    private double cropRate;
    private String filePath;
    /**
     * Category names indexed by the view's checked radio position. The chosen name is returned as
     * "categoryName".
     */
    private ArrayList<String> photoCategory;

    /**
     * Passed unchanged to the crop screen.
     */
    private int freeStyleCropEnabled;
    /**
     * 是否连拍
     */
    private boolean isContinue;

    private boolean allowSkip;
    /**
     * Holds the location polling subscription so onDestroy can stop it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ImmersionBar.with(this)
                    .fullScreen(true)
                    .init();
        }

        //设置布局
        setContentView(R.layout.activity_camera);

        // Without camera permission the screen shows a message and closes before it reads any
        // extras or configures the view.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            ToolKits.showMessage(CameraActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m472d7ed7d07c871956bbfbe2586c621c));
            finish();
            return;
        }

        //获取传递过来的参数
        Intent intent = getIntent();
        maxBurstCount = intent.getIntExtra("maxBurstCount", 0);
        int encodingType = intent.getIntExtra("encodingType", 0);
        int targetWidth = intent.getIntExtra("targetWidth", -1);
        int targetHeight = intent.getIntExtra("targetHeight", -1);
        // If reading the crop ratio fails, it falls back to 0, which turns cropping off.
        try {
            cropRate = intent.getDoubleExtra("cropRate", 0);
        } catch (Exception e) {
            cropRate = 0;
        }
        String mWatermark = intent.getStringExtra("watermark");
        String mconfigcolor = intent.getStringExtra("waterColor");
        int quality = intent.getIntExtra("quality", 70);
        boolean allowVideo = intent.getBooleanExtra("allowVideo", false);
        isContinue = intent.getBooleanExtra("isContinue", false);
        allowSkip = intent.getBooleanExtra("allowSkip", false);
        freeStyleCropEnabled = intent.getIntExtra("freeStyleCropEnabled", 0);
        boolean isHideAlbumbtn = intent.getBooleanExtra("hideAlbumBtn", false);
        // Falls back to 8000 when the caller passes nothing.
        int maxDuration = intent.getIntExtra("maxDuration", 8000);

        filePath = intent.getStringExtra("filePath");
        photoCategory = intent.getStringArrayListExtra("photoCategory");

        // The view gets one second more than the requested recording limit, so the default 8000
        // becomes 9000.
        jCameraView = findViewById(R.id.jcameraview);
        //设置最大录像时间
        jCameraView.setDuration(maxDuration + 1000);
        jCameraView.setMaxBurstCount(maxBurstCount);
        //设置默认保存路径
        jCameraView.setSaveVideoPath(filePath);
        jCameraView.setWaterMark(mWatermark, mconfigcolor);
        jCameraView.setPhotoCategory(photoCategory);
        jCameraView.setAllowSkip(allowSkip);
        jCameraView.hideAlbumBtnMethod(isHideAlbumbtn);
        jCameraView.setContinueModle(isContinue);
        //设置只能录像或只能拍照或两种都可以
        if (allowVideo) {
            // Recording is offered only when allowVideo is true; otherwise the button can only
            // take photos.
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        } else {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        }
        //设置图片质量和视频质量
        jCameraView.setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE, quality);
        //JCameraView监听
        jCameraView.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                //错误监听
                Intent intent = new Intent();
                // Camera errors return code 103, the same code as back navigation, with no extras.
                setResult(103, intent);
                CameraActivity.this.finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(CameraActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m07977bc47557ae38480dad0d4af1e79c), Toast.LENGTH_SHORT).show();
            }
        });
        jCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(ArrayList<String> photoUrl) {
                // Strips timestamp suffixes in place, so the same list sent on below already holds
                // clean paths.
                handleResult(photoUrl);
                // A single-shot session with a positive crop ratio goes to cropping, and the final
                // result is then produced in onActivityResult.
                if (maxBurstCount == 1 && cropRate > 0) {
                    Intent intent = new Intent(CameraActivity.this, ImageClipActivity1.class);
                    intent.putStringArrayListExtra("photoUrls", photoUrl);
                    intent.putExtra("cropRate", cropRate);
                    intent.putExtra("freeStyleCropEnabled", freeStyleCropEnabled);
                    startActivityForResult(intent, REQUEST_CLIP_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("photoUrls", photoUrl);
                    String category = "";
                    int checkRadio = jCameraView.getCheckRadio();
                    // -1 means no category was picked, and the extra is then an empty string.
                    if (checkRadio != -1) {
                        category = photoCategory.get(checkRadio);
                        intent.putExtra("categoryName", category);
                    } else {
                        intent.putExtra("categoryName", "");
                    }
                    // In continuous mode, until the view reports endEvent, each capture is posted
                    // as an in-progress event (flag true). The album strip is then cleared and
                    // continuous mode re-armed, so the screen stays open.
                    if (isContinue && !jCameraView.endEvent) {
                        PhotoEvent event = new PhotoEvent(photoUrl, category, true);
                        EventBus.getDefault().post(event);
                        jCameraView.showAlbumImage(new ArrayList<String>());
                        jCameraView.setContinueModle(isContinue);
                    } else {
                        // When the view has ended the session, a closing event (flag false) is
                        // posted before the result, so EventBus listeners also get the last batch.
                        if (jCameraView.endEvent) {
                            PhotoEvent event = new PhotoEvent(photoUrl, category, false);
                            EventBus.getDefault().post(event);
                        }
                        // Code 101 marks photo results.
                        setResult(101, intent);
                        finish();
                    }
                }
            }

            @Override
            public void recordSuccess(ArrayList<String> photoUrl) {
                // Follows the same steps as captureSuccess, but returns code 102 and does not
                // re-arm continuous mode after an in-progress event.
                handleResult(photoUrl);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("photoUrls", photoUrl);
                String category = "";
                int checkRadio = jCameraView.getCheckRadio();
                if (checkRadio != -1) {
                    category = photoCategory.get(checkRadio);
                    intent.putExtra("categoryName", category);
                } else {
                    intent.putExtra("categoryName", "");
                }
                if (isContinue && !jCameraView.endEvent) {
                    PhotoEvent event = new PhotoEvent(photoUrl, category, true);
                    EventBus.getDefault().post(event);
                    jCameraView.showAlbumImage(new ArrayList<String>());
                } else {
                    if (jCameraView.endEvent) {
                        PhotoEvent event = new PhotoEvent(photoUrl, category, false);
                        EventBus.getDefault().post(event);
                    }
                    setResult(102, intent);
                    finish();
                }
            }

            // Goes through onBackPressed, so quitting shares its closing event and code 103.
            @Override
            public void quit() {
                //退出按钮
                CameraActivity.this.onBackPressed();
            }

            @Override
            public void skip() {
                Intent intent = new Intent();
                // Skipping returns code 110 with an empty intent.
                setResult(110, intent);
                CameraActivity.this.finish();
            }
        });
        // Polling starts only after the view is configured, because each location update is pushed
        // into it.
        regularlyGetLocation();
    }

    @Override
    public void onBackPressed() {
        // In continuous mode, listeners get an empty closing event (flag false) so they know the
        // session is over.
        if (isContinue) {
            PhotoEvent event = new PhotoEvent(new ArrayList<String>(), "", false);
            EventBus.getDefault().post(event);
        }
        Intent intent = new Intent();
        setResult(103, intent);
        CameraActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLIP_CODE) {
            // Any result other than RESULT_CLIPPED removes the uncropped shot from the view,
            // leaving the user free to take it again.
            if (resultCode == ImageClipActivity1.RESULT_CLIPPED) {
                //裁切成功
                String category = "";
                int checkRadio = jCameraView.getCheckRadio();
                if (checkRadio != -1) {
                    category = photoCategory.get(checkRadio);
                    // The category is added to the crop screen's own result data, which is
                    // returned with code 101.
                    data.putExtra("categoryName", category);
                } else {
                    data.putExtra("categoryName", "");
                }
                setResult(101, data);
                finish();
            } else {
                //取消裁切，清除裁切前的拍照中的图片
                jCameraView.removeLastPicture();
            }
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // An empty selection leaves the screen open and unchanged.
                if (selectedPhotos.size() <= 0) {
                    return;
                }
                // A single-shot session returns the pick at once; otherwise the picked photos join
                // the captures in the view's album strip.
                if (maxBurstCount == 1) {
                    handleResult(selectedPhotos);
                    final Intent intent = new Intent();
                    intent.putStringArrayListExtra("photoUrls", selectedPhotos);

                    int checkRadio = jCameraView.getCheckRadio();
                    if (checkRadio != -1) {
                        intent.putExtra("categoryName", photoCategory.get(checkRadio));
                    } else {
                        intent.putExtra("categoryName", "");
                    }

                    setResult(101, intent);
                    finish();
                } else {
                    jCameraView.showAlbumImage(selectedPhotos);
                }
            }
        } else if (requestCode == PictureProcessingActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            //通知列表更新对应位置的图片
            String imageFileUri = data.getStringExtra("imageFileUri");
            // The position arrives as a string and is parsed here, so a non-numeric value throws
            // NumberFormatException.
            int position = Integer.parseInt(data.getStringExtra("position"));
            jCameraView.recyclerviewNotify(imageFileUri, position);
        }
    }

    //周期性获取位置
    private void regularlyGetLocation() {
        // Without fine location permission or an enabled provider, polling never starts and
        // disposable stays null.
        boolean PermissionOpen = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isProviderEnabled = GPSUtils.isLocationProviderEnabled(this);
        if (!PermissionOpen || !isProviderEnabled) {
            return;
        }

        // The first tick fires at once, then every 6000 ms (2 × 3000). Each tick requests a
        // location, and every location emitted is forwarded to the view.
        this.disposable = Observable.interval(0, 2 * 3000, TimeUnit.MILLISECONDS)
                .flatMap(i -> GPSUtils.getInstance(this).getCurrentLocation(5000L, 0))
                .subscribe(loc -> {
                    // Location callbacks can run after setup, so the view reference is checked
                    // before use.
                    if (jCameraView != null) {
                        jCameraView.setLocation(loc);
                    }
                });
    }

    /**
     * Does nothing when polling never started or has already been disposed.
     */
    public void dispose() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Below KitKat only the fullscreen flag is set. Newer versions add sticky immersive mode,
        // hidden navigation and a stable layout. Running this in onStart applies them again each
        // time the screen becomes visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume and pause on to the camera view so it follows the activity lifecycle.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        this.dispose();
        // Clears the error listener on the CameraInterface singleton so it no longer refers to
        // this activity after destruction.
        CameraInterface.getInstance().setErrorLinsenter(null);
        super.onDestroy();
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes AutoSize scale by screen height instead of width.
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Design height in dp: 1404 when FeatureSwitchUtils.isHDApp() is true, otherwise 736.
        return FeatureSwitchUtils.isHDApp() ? 1404 : 736;
    }

    /** 摄像头处理的url添加了时间戳，此方法去掉时间戳获取正确的照片地址 */
    private void handleResult(List<String> result) {
        // A null list is left alone; the list is changed in place, so callers see the cleaned
        // paths.
        if (result == null) {
            return;
        }
        // 去掉后缀
        for (int i = 0; i < result.size(); i++) {
            String current = result.get(i);
            // Cuts everything from the first "?timestamp=" on, so "/dcim/a.jpg?timestamp=42"
            // becomes "/dcim/a.jpg". Paths without the marker stay unchanged.
            int index = current.indexOf("?timestamp=");
            if (index > -1) {
                result.set(i, current.substring(0, index));
            }
        }
    }
}
