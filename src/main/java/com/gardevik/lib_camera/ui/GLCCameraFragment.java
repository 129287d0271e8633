/*
 * Runs a capture screen that gathers photos, camera videos, voice recordings with live
 * transcription, or album picks into viewModel.mPhotos, shown in the rvPhotos strip and, in album
 * mode, in the vp2Photos pager. The config arrives as a Serializable under "intent_info_key", and
 * initViewObservable reads it before any other setup, because every later visibility and mode
 * decision reads viewModel.mConfig or the selected category. Captured photos are combined with a
 * snapshot of the mcWatermarkContainer overlay at shutter time. Album items take their overlay
 * from their pager page and are combined (videos through WatermarkUtils.rxCombine) only when the
 * user confirms, continues or sends. The volatile isTakingPicture flag is shared by the picture,
 * video and audio paths and blocks mode switches and new captures until the running one ends.
 * Results leave as a Gson JSON string in the activity result, as a ContinueResult posted on RxBus,
 * or as fields written into the config held by CameraCacheUtils.
 */
package com.gardevik.lib_camera.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.bus.RxBus;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraFragmentCameraBinding;
import com.gardevik.lib_camera.databinding.CameraFragmentToolsPopBinding;
import com.gardevik.lib_camera.entities.GLCCameraAiPageEvent;
import com.gardevik.lib_camera.ui.album.GLCAlbumPhotoAdapter;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryAdapter2;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.ui.edit.GLCWatermarkFragment;
import com.gardevik.lib_camera.ui.select.GLCWatermarkDialog;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.utils.WatermarkUtils;
import com.gardevik.lib_camera.widget.CancelableProgressDialog;
import com.gardevik.lib_camera.widget.watermark.WatermarkContainer;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.lib_xunfei.IFlyManager;
import com.gardevik.other.GObservableListCallback;
import com.gardevik.pictureSelector.GlideEngine;
import com.gardevik.rx.CTPRxView;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.ConvertUtils;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GPhotoUtils;
import com.gardevik.utils.ImageUtils;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ScreenUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.TimeUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.utils.activityHelper.PermissionUtils;
import com.gardevik.widget.MiddleDividerItemDecoration;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.overlay.OverlayLayout;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The view model owns the config, the photo list, the selected watermark and category and the
 * enable switch that every method here reads. This class keeps the view handles, the adapters, the
 * capture flag and the timers.
 */
public class GLCCameraFragment extends V2BaseFragment<CameraFragmentCameraBinding, GLCCameraViewModel> {
    private static final String TAG = "GLCCameraFragment";
    /**
     * Volatile because the photo pipeline clears it on an io thread while click handlers read it
     * on the main thread. startRecord and onStartAudioRecord also set it, so while any capture or
     * recording runs, the mode tabs, a second shutter and a second recording are ignored.
     * onStopRecord, onStopAudioRecord and the photo pipeline's doFinally clear it.
     */
    private volatile boolean isTakingPicture = false;//是否正在拍照
    /**
     * Start of the current video or audio recording in milliseconds. Both countdown timers and the
     * minimum-duration check in stopRecord read it, and stopRecord treats 0 as a recording that
     * never started.
     */
    long startTime;
    private GLCPhotoAdapter mGLCPhotoAdapter;
    private CameraCategoryAdapter2 mCategoryAdapter2;


    /**
     * wordsResult is the transcript shown while recording. backUpWords keeps the text from earlier
     * recognizer sessions of the same recording, so that a restarted session appends to it instead
     * of replacing it.
     */
    private String wordsResult="";
    private String backUpWords="";

    /**
     * Same as the three-argument start with no callback, so the screen is opened with plain
     * startActivity and any result it sets is not delivered to this caller.
     */
    public static void start(FragmentActivity activity, GLCCameraConfig config) {
        start(activity, config, null);
    }

    /**
     * With a non-null config that does not use the camera, the permission prompt is skipped.
     * Otherwise camera and microphone are requested first, and the screen opens only if the
     * request emits true; a refusal does nothing. A null config still goes through the prompt, and
     * initViewObservable then shows an error toast and finishes.
     */
    public static void start(FragmentActivity activity, GLCCameraConfig config, ActivityResultHelper.Callback callback) {
        if (config != null && !config.isUseCamera()) {
            realStart(activity, config, callback);
            return;
        }
        PermissionUtils.requestPermission(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, AssetsUtil.getString(R.string.res_tip_camera_need))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(b -> {
                    if (b) {
                        realStart(activity, config, callback);
                    }
                });
    }

    /**
     * The config is stored under "intent_info_key", which initViewObservable reads back from the
     * arguments. ContainerActivity is given this fragment's canonical class name to host. With a
     * callback the launch goes through ActivityResultHelper, so the RESULT_OK intent that
     * commitResult sets reaches the caller.
     */
    private static void realStart(FragmentActivity activity, GLCCameraConfig config, ActivityResultHelper.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_info_key", config);
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("fragment", GLCCameraFragment.class.getCanonicalName());
        intent.putExtra("bundle", bundle);
        intent.putExtra("use_auto_size", false);
        if (callback != null) {
            ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.camera_fragment_camera;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


//  ############## 更多工具相关 ################################

    private PopupWindow popTools;
    private CameraFragmentToolsPopBinding popBinding;
    /**
     * Builds the tools popup once and reuses it. Its slider and switch subscriptions are made only
     * on that first build and live until the fragment is destroyed. Each call then re-syncs the
     * sliders from the overlay's current width, transparency and scale, and turns off overlay
     * rotation while the popup is open; the dismiss listener turns it back on.
     */
    private void showToolsPop(){
        QMUIDisplayHelper.getScreenWidth(getContext());
        if (popTools == null) {
            popBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.camera_fragment_tools_pop, null, false);
            popBinding.setViewModel(viewModel);
            popBinding.setLifecycleOwner(this);
            // When the config hides watermarks, the opacity, zoom and width controls are hidden,
            // because nothing they change would be shown.
            if(viewModel.mConfig.watermarkHidden){
                popBinding.llWaterControl.setVisibility(View.GONE);
            }
            // 水印透明度调节
            CTPRxView.seekChange(popBinding.seekBar)
                    .compose(RxUtils.bindToLifecycleUtilDestroy(this))
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer progress) throws Exception {
                            // The entity is read at each slider change, so the slider always edits
                            // the currently selected watermark. With no selection, or no style
                            // DTO, the change is dropped.
                            WatermarkEntity entity =viewModel.mSelectWatermark.getValue();
                            if (entity != null) {
                                // The slider shows opacity while the style stores transparency:
                                // progress 80 gives f = 0.8 and transModified = 0.2. The value at
                                // show time converts the other way from getTransparency, so 0.2
                                // shows as 80.
                                float f = progress * 1f / 100f;
                                if(Objects.nonNull(entity.watermarkTemplateStyleDTO)){
                                    entity.watermarkTemplateStyleDTO.transModified = 1-f;
                                   updateWatermarkView();
                                }
                            }
                        }
                    });

            //水印缩放
            CTPRxView.seekChange(popBinding.sbZoom)
                    .compose(RxUtils.bindToLifecycleUtilDestroy(this))
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer progress) throws Exception {
                            // Maps progress p to (p + 100) / 200, so 0 gives 0.5 and 100 gives
                            // 1.0. The value at show time inverts this as scale * 200 - 100, so a
                            // scale of 1.0 shows as 100.
                            float zoom = (progress+100)*1f/200f;
                            binding.mcWatermarkContainer.zoom(zoom);
                        }
                    });

            // 水印宽度调整
            CTPRxView.seekChange(popBinding.sbWidth)
                    .compose(RxUtils.bindToLifecycleUtilDestroy(this))
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer progress) throws Exception {
                            WatermarkEntity entity = viewModel.mSelectWatermark.getValue();
                            if (entity != null) {
                                // Progress 0 to 100 becomes a width ratio of 0.0 to 1.0 for the
                                // overlay. Nothing is sent when no watermark is selected.
                                float f = progress * 1f / 100f;
                                binding.mcWatermarkContainer.adjustWidth(f);
                            }
                        }
                    });


            // Zoom and width rows stay folded until this is tapped. The dismiss listener folds
            // them again, so every opening starts with the short form.
            popBinding.tvMoreSetting.setOnClickListener(v->{
                popBinding.llZoom.setVisibility(View.VISIBLE);
                popBinding.llWidth.setVisibility(View.VISIBLE);
                popBinding.tvMoreSetting.setVisibility(View.GONE);
            });

            //水印总开关
            RxView.clicks(popBinding.rlWatermarkSwitch)
                    .throttleFirst(300L,TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // The 300 ms throttle drops double taps. A null switch value counts as on,
                        // so the first tap on a fresh value turns it off: FALSE.equals(null) is
                        // false, and enable becomes false. This matches needShowWatermark, which
                        // also treats null as on. The new value is persisted through
                        // setWatermarkEnableSp.
                        boolean enable = Boolean.FALSE .equals(viewModel.mCameraEnable.get());
                        viewModel.mCameraEnable.set(enable);
                        setContainerVisibility(enable?View.VISIBLE:View.GONE);
                        viewModel.setWatermarkEnableSp(enable);
                    });


            // Registered only inside the one-time build, so there is a single observer. Whenever
            // the overlay reports a new ratio, the width slider follows it.
            binding.mcWatermarkContainer.getWebViewRatio().observe(getViewLifecycleOwner(),ratio->{
                popBinding.sbWidth.setProgress((int) (binding.mcWatermarkContainer.getWatermarkWidthRatio() * 100f));
            });


            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            popTools = new PopupWindow(popBinding.getRoot(), -1, -2);
            popTools.setOutsideTouchable(true);
            // A background drawable together with outside-touchable and focusable lets a tap
            // outside the popup or the back key dismiss it.
            popTools.setBackgroundDrawable(new BitmapDrawable());
            popTools.setFocusable(true);
            popTools.setOnDismissListener(()->{
                popBinding.llZoom.setVisibility(View.GONE);
                popBinding.llWidth.setVisibility(View.GONE);
                popBinding.tvMoreSetting.setVisibility(View.VISIBLE);
                binding.mcWatermarkContainer.enableOrientation(true);
            });
        }

        // Overlay rotation is frozen while the popup is open, so the sliders act on a stable
        // layout. The dismiss listener enables it again.
        binding.mcWatermarkContainer.enableOrientation(false);
        // 宽度
        popBinding.sbWidth.setProgress((int) (binding.mcWatermarkContainer.getWatermarkWidthRatio() * 100f));
        // 透明度
        WatermarkEntity entity =viewModel.mSelectWatermark.getValue();
        if (entity != null
                && Objects.nonNull(entity.watermarkTemplateStyleDTO)) {
            // Transparency 0.2 becomes progress 80, the inverse of the opacity slider's mapping.
            popBinding.seekBar.setProgress((int) ((1-entity.watermarkTemplateStyleDTO.getTransparency()) * 100));
        }
        // 缩放
        float scale = binding.mcWatermarkContainer.getCurrentScale();
        popBinding.sbZoom.setProgress((int)(scale *200)-100);

        // Flash, ratio and reverse rows are shown only while the capture views are shown.
        // showTakePictureViews sets isShowTools for this.
        popBinding.llFlash.setVisibility(isShowTools ? View.VISIBLE :View.GONE);
        popBinding.llRatio.setVisibility(isShowTools ? View.VISIBLE :View.GONE);
        popBinding.llReverse.setVisibility(isShowTools ? View.VISIBLE :View.GONE);
        LinearLayout.LayoutParams feedbackLayoutParams = (LinearLayout.LayoutParams) popBinding.llFeedback.getLayoutParams();
        feedbackLayoutParams.weight = isShowTools ? 1f : -1;
        popBinding.llFeedback.setLayoutParams(feedbackLayoutParams);

        // The popup hangs below the tools icon.
        popTools.showAsDropDown(binding.imgTools);

    }


//  ############## end 更多工具相关 ################################

    private void updateViewWhenSwitchWatermark(boolean isSelected) {
        this.binding.mcWatermarkContainer.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Setup order matters here. The config is read first and the screen finishes if it is missing,
     * because nearly every later step reads it. The photo adapter is created before resetViews and
     * before any capture listener, because both use mGLCPhotoAdapter. Category and watermark
     * loading start last, after their observers are registered.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.imgTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolsPop();
            }
        });

        // The key must match the one realStart puts into the bundle.
        if (this.getArguments() != null) {
            viewModel.mConfig = (GLCCameraConfig) getArguments().getSerializable("intent_info_key");
        }
        if (viewModel.mConfig == null) {
            ToastUtils.showShort(R.string.base_unkown_error);
            viewModel.finish();
            return;
        }
        // The facing is set through the view model's observable field.
        viewModel.mCameraFacing.set(viewModel.mConfig.defaultToFrontCamera ? Facing.FRONT : Facing.BACK);
        initCustomOperate();
        //设置config
        CameraCacheUtils.setCameraConfig(viewModel.mConfig);

        //初始化照片列表配置
        initPhotosRecycleView();

        // Turns off the camera's shutter sound.
        binding.otCamera.setPlaySounds(false);//拍照是否出声音
        //初始化各模式控件
        resetViews();

        binding.mcWatermarkContainer.setLifecycleOwner(getViewLifecycleOwner());

        binding.btnCapture.setOnClickListener(v -> takeCameraPhoto());

        //录音开始/结束
        Observable.merge(
                RxView.clicks(binding.ivTakeAudio),
                RxView.clicks(binding.ivStopSound)
        ).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(o -> {
                    // Start and stop buttons are merged into one toggle. The 1500 ms throttle
                    // keeps a quick double tap from starting and then at once stopping a
                    // recording. A new recording does not start once the photo list has reached
                    // the maximum count.
                    if (!binding.awrAudioRecorder.isRecording()) {
                        if (viewModel.mPhotos.size() >= viewModel.getMaxCount()) {
                            return;
                        }
                        // Each recording gets a temp mp3 named after the current millisecond.
                        File file = FileUtils.getTempFile("audio", System.currentTimeMillis() + ".mp3");
                        // false starts a fresh transcript, clearing the text of any earlier
                        // recording before the recorder starts.
                        startIFlyListening(false);
                        binding.awrAudioRecorder.resolveRecord(file.getAbsolutePath());
                        onStartAudioRecord();
                    } else {
                        onStopAudioRecord();
                    }
                });

        //录像开始/结束
        Observable.merge(
                RxView.clicks(binding.ivTakeVideo),
                RxView.clicks(binding.ivRecordBtn)
        ).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(o -> {
                    // Same merged toggle as for audio. shootTime is recorded for tracking even
                    // when startRecord refuses to start.
                    if (!binding.otCamera.isTakingVideo()) {
                        startRecord();
                        viewModel.mTrackInfo.shootTime = System.currentTimeMillis();
                    } else {
                        stopRecord();
                    }
                });
        // This listener stays attached for the fragment's life and handles camera errors and the
        // video lifecycle. Photo results use a separate one-shot listener added in
        // takeCameraPhoto.
        binding.otCamera.addCameraListener(new CameraListener() {//录像监听
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                // Only unrecoverable errors reopen the camera; other errors are ignored here.
                if (exception.isUnrecoverable()) {//相机错误执行重启
                    binding.otCamera.open();
                }
            }

            @Override
            public void onVideoRecordingStart() {
                super.onVideoRecordingStart();
                startTime = System.currentTimeMillis();
                // Ticks at once and then every second, showing the time left. Elapsed time is
                // rounded to whole seconds first: after 4.6 s it becomes 5000 ms, and with a 15000
                // ms limit the label shows 00:10. The result is clamped at 0, so the label never
                // goes negative.
                timeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .compose(RxUtils.bindToLifecycle(getContext()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            long longTime = System.currentTimeMillis() - startTime;
                            longTime = Math.max(0, Math.round(longTime / 1000F) * 1000L);
                            longTime = Math.max(0, viewModel.getMaxVideoTime() - longTime);
                            String timeStr = TimeUtils.timeToString(longTime, "mm:ss");
                            binding.tvVideoTime.setText(timeStr);
                            binding.tvVideoTime.setBackgroundResource(R.drawable.camera_bg_video_time);
                            binding.tvVideoTime.setTextColor(Color.WHITE);
                        });
                // The UI change is run through a Completable on the main thread scheduler, so it
                // lands on the main thread whatever thread delivers this callback.
                Completable
                        .fromRunnable(() -> onStartRecord())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }

            @Override
            public void onVideoRecordingEnd() {
                super.onVideoRecordingEnd();
                // Stops the countdown whether the recording ended by stop or by reaching its
                // length limit.
                if (timeDisposable != null && !timeDisposable.isDisposed()) {
                    timeDisposable.dispose();
                }
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                // videoFile is null when stopRecord dropped a clip that was too short. In that
                // case only the UI is reset and nothing is added.
                if (videoFile == null) {
                    onStopRecord();
                    return;
                }
                // Builds the list item on an io thread, then adds it on the main thread. It is
                // marked watermarkCombined, and its localMedia stays null, so the confirm pipeline
                // passes it through unchanged.
                Observable
                        .just(videoFile)
                        .observeOn(Schedulers.io())
                        .map(file -> {
                            GLCPhoto glcPhoto = new GLCPhoto((File) null, viewModel.mSelectWatermark.getValue());
                            glcPhoto.mFile = videoFile;
                            // Orientation and layout info are copied from the live overlay so that
                            // later JSON output describes where the watermark sat.
                            glcPhoto.orientation = binding.mcWatermarkContainer.getOrientation();
                            glcPhoto.watermarkLayoutInfo = binding.mcWatermarkContainer.getWatermarkLayoutInfo();
                            glcPhoto.setVideoUrl("file://" + videoFile.getAbsolutePath());
                            glcPhoto.watermarkCombined = true;
                            return glcPhoto;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxUtils.bindToLifecycle(getContext()))
                        .map(glcPhoto -> {
                            addPhotoWithUIUpdate(glcPhoto);
                            return glcPhoto;
                        })
                        .doFinally(() -> onStopRecord())
                        .subscribe();
            }
        });
        binding.tvWatermark.setOnClickListener(v -> showSelectWatermarkDialog());
        binding.tvSave.setOnClickListener(v -> {
            // savePhotos emits each photo as it is saved, and only that row of the strip is
            // refreshed. The dialog opens on subscribe and closes on error or on completion.
            viewModel.savePhotos()
                    .doOnSubscribe(d -> showDialog(""))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(glcPhoto -> {
                        int position = viewModel.mPhotos.indexOf(glcPhoto);
                        mGLCPhotoAdapter.notifyItemChanged(position);
                    }, e -> {
                        dismissDialog();
                        ToastUtils.showShortSafe(e.getMessage());
                    }, this::dismissDialog);
        });

        // Ratio changes are applied only while the camera is shown; album and audio modes ignore
        // them. resetPoint puts the overlay back at its start position because the preview size
        // changes.
        viewModel.mCameraRatio.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String ratio) {
                if (binding.otCamera.getVisibility() == View.VISIBLE) {
                    changeRatio(binding.otCamera, ratio);
                    binding.mcWatermarkContainer.resetPoint();
                }
            }
        });
        // The package update emits a local directory, and the overlay loads its index.html. The
        // current watermark is set only after the load call, so the page has an entity to render.
        CameraCacheUtils.updateWatermarkPackage()
                .compose(RxUtils.schedulersTransformer(true))
                .subscribe(s -> {
                    binding.mcWatermarkContainer.loadUrl("file://" + s + "/index.html");
                    binding.mcWatermarkContainer.setWatermark(viewModel.mSelectWatermark.getValue());
                });
        viewModel.mUpdateWatermarkViewEvent.observe(this, aBoolean -> updateWatermarkView());
        viewModel.mSelectWatermark.observe(this, entity -> {
            // The notice appears for a newly chosen watermark while the persisted switch is off,
            // so the user learns why nothing is drawn.
            if (!viewModel.mSelectWatermark.isOldData(entity) && !viewModel.getWatermarkEnableSp()) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.camera_watermark_switch_notice));
            }
            // Overlay visibility follows needShowWatermark, which checks hidden config, a real
            // selection and the switch.
            if (needShowWatermark()) {
                setContainerVisibility(View.VISIBLE);
            } else {
                setContainerVisibility(View.GONE);
            }
            viewModel.checkUpdateRealTimeInfo(entity);
            updateWatermarkView();
            //更新照片列表水印
            if (hasAlbumPhoto()) {
                // In album mode every item takes the new watermark and the pager pages are
                // rebuilt, so each page's overlay shows the new selection.
                for (GLCPhoto glcPhoto : viewModel.mPhotos) {
                    glcPhoto.setWatermarkEntity(entity, true);
                }
                updateAlbumPhotos();
            }
            // The chosen id is cached only when the entity and its id are present.
            if (entity != null && entity.id != null) {
                CameraCacheUtils.setSelectWatermarkId(entity.id.toString());
            }
        });
        binding.ivBack.setOnClickListener(v -> {
            if (!onBackPressHandle()) {
                viewModel.finish();
            }
        });
        // Tapping the overlay opens the watermark editor, but not while a video is recording. A
        // RESULT_OK entity replaces the selection, which runs the selection observer above.
        binding.mcWatermarkContainer.setWatermarkOnClickListener(v -> {
            if (binding.otCamera.isTakingVideo()) {
                return;// 录像时禁止更换水印
            }
            GLCWatermarkFragment.start(getActivity(), viewModel.mSelectWatermark.getValue(), (resultCode, intent) -> {
                if (resultCode == Activity.RESULT_OK) {
                    WatermarkEntity entity = (WatermarkEntity) intent.getSerializableExtra("intent_info_key");
                    if (entity != null) {
                        viewModel.mSelectWatermark.setValue(entity);
                    }
                }
            });
        });
        binding.tvConfirm.setOnClickListener(v -> {
            confirm();
        });
        binding.tvConfirm2.setOnClickListener(v -> {
            confirm();
        });
        binding.tvContinue.setOnClickListener(v -> commitResultContinue());
        binding.tvAlbum.setOnClickListener(v -> showPhotoPickerPage());
        // Three layouts come from the config. Plugin with categories shows the right-side category
        // list, rebuilt whenever the selection or the list changes. Plugin without categories
        // shows no category widgets. App mode shows the select-category button. onStopRecord and
        // onStopAudioRecord restore these same three cases.
        if (viewModel.mConfig.isFromPluginAndUseCategory()) {//插件模式，使用行业包
            setBtCategoryVisibility(View.GONE);
            setRvCategoryVisibility(View.VISIBLE);
            viewModel.mSelectCategory.observe(this, entity -> {
                updateRightCategoryRecyclerView();
            });
            viewModel.mCategoryList.observe(this, categoryEntities -> {
                updateRightCategoryRecyclerView();
            });
        } else if (viewModel.mConfig.isFromPluginNotUseCategory()) {//插件模式，不使用行业包，不显示行业包相关控件
            setBtCategoryVisibility(View.GONE);
            setRvCategoryVisibility(View.GONE);
        } else {//APP模式，使用行业包
            setBtCategoryVisibility(View.VISIBLE);
            setRvCategoryVisibility(View.GONE);
        }
        // The usable modes depend on the selected category when the config gives no mode bits. So
        // while the list is empty, a new category rebuilds the mode views. The capture quality
        // follows the category's graphicsLevel.
        if (!viewModel.mConfig.isFromPluginNotUseCategory()) {
            viewModel.mSelectCategory.observe(this, entity -> {
                if (viewModel.mPhotos.size() == 0) resetViews();
                viewModel.mCameraQuality.setValue(entity.graphicsLevel);
            });
        }
        // Without categories only the last watermark is loaded. Otherwise the category setup
        // starts, and the observers above react to what it selects.
        if (viewModel.mConfig.isFromPluginNotUseCategory()) {
            viewModel.getLastWatermark();
        } else {
            viewModel.initSelectCategory(getChildFragmentManager());
        }
        RxView.clicks(binding.tvSendToApp)
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(o -> sendToApp());
        binding.ebtSelectCategory.setOnClickListener(()->{
            viewModel.showSelectCategoryDialog(getChildFragmentManager());
        });
        binding.tvModePicture.setOnClickListener(v -> {
            // Mode tabs do nothing during a capture or recording. A tab only acts when the camera
            // is not already in that mode or is hidden, and it vibrates once as feedback.
            if (isTakingPicture) return;
            if (binding.otCamera.getMode() != Mode.PICTURE || binding.otCamera.getVisibility() != View.VISIBLE) {
                switchToPictureMode();
                SystemUtils.vibrateOnce();
            }
        });
        binding.tvModeVideo.setOnClickListener(v -> {
            if (isTakingPicture) return;
            if (binding.otCamera.getMode() != Mode.VIDEO || binding.otCamera.getVisibility() != View.VISIBLE) {
                switchToVideoMode();
                SystemUtils.vibrateOnce();
            }
        });
        binding.tvModeAudio.setOnClickListener(v -> {
            // The audio tab has no same-mode check, so tapping it again re-runs the audio mode
            // setup.
            if (isTakingPicture) return;
            switchToAudioRecordMode();
            SystemUtils.vibrateOnce();
        });
        viewModel.mBtnTransparentMode.observe(this, transparent -> {
            updateModeBtnsView();
        });
        // The switch starts from the persisted preference.
        viewModel.mCameraEnable.set(viewModel.getWatermarkEnableSp());
        // The button does nothing without an aiPageUrl. With one, it takes a normal photo that
        // also posts a GLCCameraAiPageEvent carrying the saved source file.
        binding.ivAiPage.setOnClickListener(v->{
            if(!TextUtils.isEmpty(viewModel.mConfig.aiPageUrl)){
                takeCameraPhoto(true);
            }
        });
    }

    /**
     * Applies per-caller tweaks from the config. The "completeText" and "completeContinueText"
     * entries of replaceTextMap relabel the confirm buttons and the continue button. Missing or
     * empty entries keep the layout text.
     */
    private void initCustomOperate(){
        if(viewModel.mConfig.watermarkHidden){
            setWatermarkVisibility(View.GONE);
        }

        // replaceTextMap is optional; null skips all relabelling.
        if(viewModel.mConfig.replaceTextMap!=null){
            String completeText = viewModel.mConfig.replaceTextMap.get("completeText");
            String completeContinueText = viewModel.mConfig.replaceTextMap.get("completeContinueText");
            if(!TextUtils.isEmpty(completeText)){
                binding.tvConfirm.setText(completeText);
                binding.tvConfirm2.setText(completeText);
            }
            if(!TextUtils.isEmpty(completeContinueText)){
                binding.tvContinue.setText(completeContinueText);

            }
        }
    }

    /**
     * This and the next three helpers share one rule: when the config hides watermarks, the view
     * is forced to GONE whatever value is asked for. That lets callers request VISIBLE without
     * checking the config themselves.
     */
    private void setWatermarkVisibility(int visibility){
        if(viewModel.mConfig.watermarkHidden){
            binding.tvWatermark.setVisibility(View.GONE);
        }else {
            binding.tvWatermark.setVisibility(visibility);
        }
    }


    /**
     * The overlay obeys the same watermarkHidden override.
     */
    private void setContainerVisibility(int visibility){
        if(viewModel.mConfig.watermarkHidden){
            binding.mcWatermarkContainer.setVisibility(View.GONE);
        }else {
            binding.mcWatermarkContainer.setVisibility(visibility);
        }
    }


    /**
     * The category list obeys the watermarkHidden override too, so hiding watermarks also hides
     * category choice.
     */
    private void setRvCategoryVisibility(int rvVisibility){
        if(viewModel.mConfig.watermarkHidden){
            binding.rvCategory.setVisibility(View.GONE);
        }else {
            binding.rvCategory.setVisibility(rvVisibility);
        }
    }

    /**
     * The select-category button follows the same override.
     */
    private void setBtCategoryVisibility(int btVisibility){
        if(viewModel.mConfig.watermarkHidden){
            binding.ebtSelectCategory.setVisibility(View.GONE);
        }else {
            binding.ebtSelectCategory.setVisibility(btVisibility);
        }
    }


    /**
     * Opens the camera before showing it in picture mode. The album button appears only while the
     * list is empty and an album mode is allowed. The ratio is re-applied after setMode, because
     * changeRatio checks the picture size in picture mode and the video size in video mode.
     */
    private void switchToPictureMode() {
        binding.rlAudioRecorder.setVisibility(View.GONE);
        binding.otCamera.open();
        binding.otCamera.setVisibility(View.VISIBLE);
        binding.otCamera.setMode(Mode.PICTURE);
        updateModeBtnsView();
        binding.tvVideoTime.setVisibility(View.GONE);
        binding.ivTakeVideo.setVisibility(View.GONE);
        binding.ivTakeAudio.setVisibility(View.GONE);
        binding.imgTools.setVisibility(View.VISIBLE);
        binding.imgQuality.setVisibility(View.VISIBLE);
        setWatermarkVisibility(View.VISIBLE);
        binding.btnCapture.setVisibility(View.VISIBLE);
        // An album pick replaces the whole list, so the album entry is offered only before
        // anything has been captured.
        binding.tvAlbum.setVisibility((viewModel.mPhotos.size() == 0 && (isUseAlbumPhoto() || isUseAlbumVideo())) ? View.VISIBLE : View.GONE);
        binding.ivMask.setVisibility(View.VISIBLE);
        changeRatio(binding.otCamera, viewModel.mCameraRatio.getValue());
        // The AI page button is shown only when the config has a URL for it.
        if(!TextUtils.isEmpty(viewModel.mConfig.aiPageUrl)){
            binding.ivAiPage.setVisibility(View.VISIBLE);
        }else {
            binding.ivAiPage.setVisibility(View.GONE);
        }
    }

    /**
     * In video mode the shutter is INVISIBLE rather than GONE, so it keeps its layout slot. The
     * confirm and continue buttons are constrained to it. Quality, mask and AI page buttons do not
     * apply to video and are hidden.
     */
    private void switchToVideoMode() {
        binding.rlAudioRecorder.setVisibility(View.GONE);
        binding.otCamera.open();
        binding.otCamera.setVisibility(View.VISIBLE);
        binding.otCamera.setMode(Mode.VIDEO);
        updateModeBtnsView();
        binding.tvVideoTime.setVisibility(View.VISIBLE);
        binding.ivTakeVideo.setVisibility(View.VISIBLE);
        setWatermarkVisibility(View.VISIBLE);
        binding.imgTools.setVisibility(View.VISIBLE);
        binding.ivTakeAudio.setVisibility(View.GONE);
        binding.imgQuality.setVisibility(View.GONE);
        binding.btnCapture.setVisibility(View.INVISIBLE);
        binding.tvAlbum.setVisibility((viewModel.mPhotos.size() == 0 && (isUseAlbumPhoto() || isUseAlbumVideo())) ? View.VISIBLE : View.GONE);
        binding.ivMask.setVisibility(View.GONE);
        changeRatio(binding.otCamera, viewModel.mCameraRatio.getValue());
        binding.ivAiPage.setVisibility(View.GONE);
    }

    /**
     * hasLocalPhoto is true when the list has items or no album mode is allowed. Example: empty
     * list with album photos allowed gives false, so the watermark and album buttons stay visible
     * for a later album pick. The camera is closed, and buttons are drawn opaque since no preview
     * lies behind them.
     */
    private void switchToAudioRecordMode() {
        boolean hasLocalPhoto = viewModel.mPhotos.size() != 0 || (!isUseAlbumPhoto() && !isUseAlbumVideo());
        binding.rlAudioRecorder.setVisibility(View.VISIBLE);
        binding.otCamera.close();
        binding.otCamera.setVisibility(View.GONE);
        updateModeBtnsView();
        binding.ivTakeAudio.setVisibility(View.VISIBLE);
        setWatermarkVisibility(hasLocalPhoto ? View.GONE : View.VISIBLE);
        binding.imgTools.setVisibility(View.GONE);
        binding.tvVideoTime.setVisibility(View.GONE);
        binding.ivTakeVideo.setVisibility(View.GONE);
        binding.imgQuality.setVisibility(View.GONE);
        binding.btnCapture.setVisibility(View.INVISIBLE);
        binding.tvAlbum.setVisibility(hasLocalPhoto ? View.GONE : View.VISIBLE);
        binding.tvAudioTime.setText(TimeUtils.timeToString(Math.max(0, viewModel.getMaxAudioTime()), "mm:ss"));
        viewModel.mBtnTransparentMode.setValue(false);
    }

    /**
     * Used when no mode at all is allowed. The camera is closed and every capture control is
     * hidden.
     */
    private void switchToNoneMode() {
        binding.rlAudioRecorder.setVisibility(View.GONE);
        binding.otCamera.close();
        binding.otCamera.setVisibility(View.GONE);
        binding.tvVideoTime.setVisibility(View.GONE);
        binding.ivTakeVideo.setVisibility(View.GONE);
        binding.ivTakeAudio.setVisibility(View.GONE);
        binding.imgTools.setVisibility(View.GONE);
        binding.imgQuality.setVisibility(View.GONE);
        setWatermarkVisibility(View.GONE);
        binding.btnCapture.setVisibility(View.GONE);
        binding.tvAlbum.setVisibility(View.GONE);
    }

    /**
     * The active tab gets the highlight colour, with audio taking priority whenever the recorder
     * panel is visible. In transparent mode the buttons sit over the preview, so the active camera
     * tab turns white instead.
     */
    private void updateModeBtnsView() {
        boolean isTransparent = Boolean.TRUE.equals(viewModel.mBtnTransparentMode.getValue());
        if (binding.rlAudioRecorder.getVisibility() == View.VISIBLE) {
            binding.tvModePicture.setTextColor(AssetsUtil.getColor(R.color.v2subTextColor));
            binding.tvModeVideo.setTextColor(AssetsUtil.getColor(R.color.v2subTextColor));
            binding.tvModeAudio.setTextColor(AssetsUtil.getColor(R.color.v2_text_import_color));
        } else if (binding.otCamera.getMode() == Mode.PICTURE) {
            binding.tvModePicture.setTextColor(isTransparent ? Color.WHITE : AssetsUtil.getColor(R.color.v2_text_import_color));
            binding.tvModeVideo.setTextColor(AssetsUtil.getColor(R.color.v2subTextColor));
            binding.tvModeAudio.setTextColor(AssetsUtil.getColor(R.color.v2subTextColor));
        } else {
            binding.tvModePicture.setTextColor(AssetsUtil.getColor(R.color.v2subTextColor));
            binding.tvModeVideo.setTextColor(isTransparent ? Color.WHITE : AssetsUtil.getColor(R.color.v2_text_import_color));
            binding.tvModeAudio.setTextColor(AssetsUtil.getColor(R.color.v2subTextColor));
        }
    }

    /**
     * The first call builds the list, its divider, adapter and listeners. Later calls only refresh
     * the data. The list hides itself when it has fewer than two entries, because there is then
     * nothing to choose between.
     */
    private void updateRightCategoryRecyclerView() {
        if (mCategoryAdapter2 == null) {
            binding.rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
            MiddleDividerItemDecoration divider = new MiddleDividerItemDecoration(getContext(), 1);
            divider.setDrawable(getResources().getDrawable(R.drawable.divider_line_white));
            binding.rvCategory.addItemDecoration(divider);
            mCategoryAdapter2 = new CameraCategoryAdapter2(null, null);
            binding.rvCategory.setAdapter(mCategoryAdapter2);
            mCategoryAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                Disposable selectCategoryDisposable;

                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    CameraCategoryEntity category = (CameraCategoryEntity) baseQuickAdapter.getItem(i);
                    // Categories can change only while no photo is taken, and a null item is
                    // ignored. selectWatermarkBar == 1 asks the selection to also pick a
                    // watermark.
                    if (viewModel.mPhotos.size() == 0 && category != null) {
                        boolean autoSelectWatermark = viewModel.mConfig.selectWatermarkBar == 1;//Android端为1自动选择水印条
                        // A previous selection still in progress is disposed, so rapid taps do not
                        // leave two selections racing.
                        if (selectCategoryDisposable != null && !selectCategoryDisposable.isDisposed()) {
                            selectCategoryDisposable.dispose();
                        }
                        // concat runs the two rxSelectCategory calls one after the other, with
                        // true then false, and the second starts only when the first completes.
                        selectCategoryDisposable = Observable.concat(
                                viewModel.rxSelectCategory(category, autoSelectWatermark, true),
                                viewModel.rxSelectCategory(category, autoSelectWatermark, false)
                        ).compose(RxUtils.bindToLifecycle(getContext())).subscribe();
                    }
                }
            });
            // Registered once with the adapter. The category list is enabled only while the photo
            // list is empty, matching the click rule above.
            viewModel.mPhotos.addOnListChangedCallback(new GObservableListCallback<GLCPhoto>() {
                @Override
                public void onEveryOneChanged(ObservableList sender) {
                    binding.rvCategory.setEnabled(sender.size() == 0);
                    mCategoryAdapter2.setEnable(sender.size() == 0);
                }
            });
        }
        // The entries shown come from getNoProductCategoryList applied to the loaded list.
        List<CameraCategoryEntity> listData = CameraCategoryEntity.getNoProductCategoryList(viewModel.mCategoryList.getValue());
        resetCategoryWidth(listData);
        String selectId = viewModel.getSelectCategoryId();
        int selectIndex = CameraCategoryEntity.getIndexById(listData, selectId);
        mCategoryAdapter2.setNewData(listData, selectId);
        // Jumps to the selected entry only while the list is still at its top, so a position the
        // user scrolled to is kept.
        if (selectIndex > -1 && binding.rvCategory.computeVerticalScrollOffset() == 0) {
            binding.rvCategory.scrollToPosition(selectIndex);
        }
        if (listData == null || listData.size() < 2) {
            setRvCategoryVisibility(View.GONE);
        } else {
            setRvCategoryVisibility(View.VISIBLE);
        }
    }


    /**
     * 根据名称重设分类布局宽度，最大屏幕宽度
     *
     * @param listData
     */
    private void resetCategoryWidth(List<CameraCategoryEntity> listData) {
        if (listData == null || listData.size() <= 0) {
            return;
        }
        // Width is the widest name measured at 14sp plus one extra full-width character, then plus
        // 42dp, at least 100dp and at most the screen width. Example at density 3: widest text 150
        // px, plus 126 px, gives 276 px, raised to the 300 px minimum. With no names it returns
        // without changing the width.
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        int maxTextWidth = 0;
        for (CameraCategoryEntity entity : listData) {
            if (!TextUtils.isEmpty(entity.name)) {
                float textWidth = paint.measureText(entity.name + "口"); // 多测量一个字宽作余量
                if (textWidth > maxTextWidth) {
                    maxTextWidth = (int) textWidth;
                }
            }
        }
        if (maxTextWidth > 0) {
            maxTextWidth += ConvertUtils.dp2px(42); // 其他
            int minWidth = ConvertUtils.dp2px(100);
            if (maxTextWidth < minWidth) {
                maxTextWidth = minWidth;
            }
        } else {
            return;
        }
        if (maxTextWidth > ScreenUtils.getScreenWidth()) {
            maxTextWidth = ScreenUtils.getScreenWidth();
        }
        ViewGroup.LayoutParams layoutParams = binding.rvCategory.getLayoutParams();
        layoutParams.width = maxTextWidth;
        binding.rvCategory.setLayoutParams(layoutParams);
    }

    /**
     * Normal shutter; the photo does not go to the AI page.
     */
    private void takeCameraPhoto() {
        takeCameraPhoto(false);
    }
    /**
     * Takes one photo. It returns at once while a capture runs or when the list is full. Otherwise
     * it subscribes the result pipeline, then triggers takePicture. The photo appears in the strip
     * on the main thread first, then the files are written on an io thread and the big bitmaps are
     * freed.
     */
    private void takeCameraPhoto(boolean isAiPage) {
        if (isTakingPicture) return;
        if (viewModel.mPhotos.size() >= viewModel.getMaxCount()) return;
        // Set before the pipeline exists, so a second tap during setup is already ignored.
        isTakingPicture = true;
        //拍照回调
        Observable<Bitmap> onPictureTaken = Observable.create(emitter -> {
            binding.otCamera.addCameraListener(new CameraListener() {
                @Override
                public void onPictureTaken(@NonNull PictureResult result) {
                    // The listener removes itself on its first result, so each shutter press gets
                    // exactly one result.
                    binding.otCamera.removeCameraListener(this);
                    // Missing data or a failed decode becomes an error. The error toast then
                    // shows, and doFinally clears the capture flag.
                    if (result.getData() == null) {
                        emitter.onError(new RuntimeException(AssetsUtil.getString(R.string.base_unkown_error)));
                    } else {
                        result.toBitmap(bitmap -> {
                            if (bitmap == null) {
                                emitter.onError(new RuntimeException(AssetsUtil.getString(R.string.base_unkown_error)));
                                return;
                            }
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        });
                    }
                }
            });
        });
        Observable<GLCPhoto> oGLCPhoto;
        // Decoding and combining run on the computation scheduler, off the main thread.
        onPictureTaken = onPictureTaken.observeOn(Schedulers.computation());
        // Read once at shutter time, so toggling the switch while the photo is processed does not
        // change this shot.
        final boolean needShowWatermark = needShowWatermark();
        if (!needShowWatermark) {
            oGLCPhoto = onPictureTaken.map(sourceBitmap -> {
                File file = FileUtils.getTempFile("camera", System.currentTimeMillis() + ".jpg");
                GLCPhoto glcPhoto = new GLCPhoto(file, null);
                // Records the switch state on the photo, with null counted as on.
                glcPhoto.watermarkEnable = !Boolean.FALSE.equals(viewModel.mCameraEnable.get());
                glcPhoto.bitmap = sourceBitmap;
                glcPhoto.sourceBitmap = sourceBitmap;
                // Thumbnails are 48dp squares, centre-cropped from the bitmap.
                int size = QMUIDisplayHelper.dpToPx(48);
                glcPhoto.thumbnailBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, size, size);
                return glcPhoto;
            });
        } else {
            // The overlay is snapshotted when this chain is subscribed, right around the shutter
            // press, so the watermark matches the moment of capture. On the way, the current
            // watermark is saved as recent.
            Observable<WatermarkContainer.WatermarkSnapShot> onSnapshotTaken = Observable.just("")
                    .map(s -> {
                        if (viewModel.mSelectWatermark.getValue() != null
                                && viewModel.mSelectWatermark.getValue() != WatermarkEntity.ERROR) {
                            // The recent list is keyed by category: "" for plugin without
                            // categories, the selected id when present, else null.
                            String categoryId;
                            if (viewModel.mConfig.isFromPluginNotUseCategory()) {
                                categoryId = "";
                            } else if (viewModel.mSelectCategory.getValue() != null) {
                                categoryId = viewModel.mSelectCategory.getValue().id;
                            } else {
                                categoryId = null;
                            }
                            // Saving recent watermarks is fire-and-forget on io, and its errors
                            // are swallowed, so it cannot fail the photo.
                            Completable
                                    .fromRunnable(() -> CameraCacheUtils.saveRecentWatermarks(viewModel.mSelectWatermark.getValue(), categoryId))
                                    .subscribeOn(Schedulers.io())
                                    .onErrorComplete()
                                    .subscribe();
                        }
                        return s;
                    })
                    .map(s -> binding.mcWatermarkContainer.getWatermarkSpanShot())
                    .observeOn(Schedulers.computation());
            // zip pairs the one picture bitmap with the one snapshot. Combining waits until both
            // have arrived.
            oGLCPhoto = Observable.zip(onPictureTaken, onSnapshotTaken, (sourceBitmap, snapShot) -> {
                // The selection is read again here, and a null or ERROR selection combines with no
                // overlay.
                Bitmap bitmap = WatermarkUtils.combine(
                        sourceBitmap,
                        viewModel.mSelectWatermark.getValue() == null || viewModel.mSelectWatermark.getValue() == WatermarkEntity.ERROR
                                ? null
                                : snapShot.getSnapshot());
                // A non-zero orientation means the overlay was rotated with the device, so the
                // combined image is turned by the same angle around its centre.
                if (snapShot.getLayoutInfo().orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(snapShot.getLayoutInfo().orientation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                    }
                }

                // Named with the current millisecond under the camera temp folder.
                File file = FileUtils.getTempFile("camera", System.currentTimeMillis() + ".jpg");
                GLCPhoto glcPhoto = new GLCPhoto(file, viewModel.mSelectWatermark.getValue());
                glcPhoto.orientation = snapShot.getLayoutInfo().orientation;
                glcPhoto.watermarkLayoutInfo = snapShot.getLayoutInfo();
                glcPhoto.bitmap = bitmap;
                // The unwatermarked source is kept so that it can be saved alongside the combined
                // image.
                glcPhoto.sourceBitmap = sourceBitmap;
                int size = QMUIDisplayHelper.dpToPx(48);
                glcPhoto.thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size);
                return glcPhoto;
            });
        }

        //保存图片到内存
        oGLCPhoto.observeOn(AndroidSchedulers.mainThread())
                .map(glcPhoto -> {
                    // Added on the main thread before the disk write, so the thumbnail shows
                    // immediately.
                    addPhotoWithUIUpdate(glcPhoto);
                    return glcPhoto;
                }).observeOn(Schedulers.io())
                .map(glcPhoto -> {
                    // The combined image is saved at the view model's quality setting. The source
                    // is saved at 100 next to it: for a file 123.jpg, the source is
                    // 123_source.jpg.
                    int qualitySize = viewModel.getQualitySize();
                    ImageUtils.saveImageToSD(getContext(), glcPhoto.mFile.getAbsolutePath(), glcPhoto.bitmap, qualitySize);
                    String sourcePath = glcPhoto.mFile.getAbsolutePath().replace(".jpg", "_source.jpg");
                    ImageUtils.saveImageToSD(getContext(), sourcePath, glcPhoto.sourceBitmap, 100);

                    // Both full-size bitmaps are recycled once written. Only the thumbnail stays
                    // in memory.
                    if (glcPhoto.bitmap != null) {
                        if (!glcPhoto.bitmap.isRecycled())
                            glcPhoto.bitmap.recycle();
                        glcPhoto.bitmap = null;
                    }
                    if (glcPhoto.sourceBitmap != null) {
                        if (!glcPhoto.sourceBitmap.isRecycled())
                            glcPhoto.sourceBitmap.recycle();
                        glcPhoto.sourceBitmap = null;
                    }
                    // The EXIF marker lets a later album pick of this file skip adding a watermark
                    // again.
                    if (needShowWatermark) {
                        glcPhoto.setExifWatermark(true);
                    }
                    glcPhoto.sourceFileUrl = "file://" + sourcePath;
                    glcPhoto.fileSize = glcPhoto.mFile.length();
                    // Cleared here on success, and again in doFinally, so an error also releases
                    // the shutter.
                    isTakingPicture = false;
                    return glcPhoto;
                })
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .doFinally(() -> isTakingPicture = false)
                .subscribe(glcPhoto -> {
                    // Only the AI page shutter posts an event, with the source file.
                    if(isAiPage){
                        RxBus.getDefault().post(new GLCCameraAiPageEvent( viewModel.mConfig.aiPageUrl, glcPhoto.sourceFileUrl));
                    }
                },e -> ToastUtils.showShort(R.string.base_unkown_error));

        // Runs after subscription, so the one-shot listener is in place before the camera can
        // answer.
        binding.otCamera.takePicture();
        viewModel.mTrackInfo.shootTime = System.currentTimeMillis();
    }

    /**
     * Countdown subscription, used for video and for audio recording alike.
     */
    private Disposable timeDisposable = null;//视频时长定时器
    /**
     * Target file of the current video. stopRecord nulls it when the clip is too short, and
     * onVideoTaken reads that as "drop the clip".
     */
    File videoFile;

    /**
     * 开始录制视频
     */
    private void startRecord() {
        // Refuses when video is not an allowed mode, while busy, or when the list is full.
        if (!isUseVideo()) return;
        if (isTakingPicture) return;
        if (viewModel.mPhotos.size() >= viewModel.getMaxCount()) return;
        isTakingPicture = true;
        // Files are named V plus the current millisecond under the video temp folder.
        videoFile = FileUtils.getTempFile("camera/video", "V" + System.currentTimeMillis() + ".mp4");
        // takeVideoSnapshot records the preview and stops by itself after getMaxVideoTime
        // milliseconds.
        binding.otCamera.takeVideoSnapshot(videoFile, viewModel.getMaxVideoTime());
    }

    /**
     * Hides everything that must not change mid-recording: controls, strip, tools and category
     * widgets. It also freezes overlay rotation so the watermark does not turn during the clip.
     */
    private void onStartRecord() {
        binding.ivRecordBtn.setVisibility(View.VISIBLE);
        binding.rvControls.setVisibility(View.INVISIBLE);
        binding.mcWatermarkContainer.enableOrientation(false);
        binding.rvPhotos.setVisibility(View.GONE);
        binding.imgTools.setVisibility(View.GONE);
        setBtCategoryVisibility(View.GONE);
        setRvCategoryVisibility(View.GONE);
    }

    /**
     * 停止录制视频
     */
    private void stopRecord() {
        // A clip shorter than minRecordDuration, or one with no start time, is deleted and
        // videoFile is nulled. Example: a 3000 ms minimum and a stop at 2000 ms drops the clip,
        // and onVideoTaken then only resets the UI. stopVideo runs in every case.
        if (startTime == 0 || System.currentTimeMillis() - startTime < viewModel.mConfig.minRecordDuration) {
            ToastUtils.showShort(R.string.camera_video_time_too_short);
            if (videoFile != null) {
                videoFile.delete();
                videoFile = null;
            }
        } else {
            if (videoFile == null) {
                ToastUtils.showShort(R.string.base_unkown_error);
            }
        }
        binding.otCamera.stopVideo();
        onStopRecord();
    }

    /**
     * Restores the pre-recording UI, shows the category widgets by the same three config cases as
     * initViewObservable, and clears the capture flag. It runs both from stopRecord and after the
     * video result.
     */
    private void onStopRecord() {
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
        }
        binding.ivRecordBtn.setVisibility(View.GONE);
        binding.rvControls.setVisibility(View.VISIBLE);
        binding.tvVideoTime.setText("00:00");
        binding.tvVideoTime.setBackground(null);
        binding.tvVideoTime.setTextColor(AssetsUtil.getColor(R.color.v2_text_import_color));
        binding.mcWatermarkContainer.enableOrientation(true);
        // Releases the shutter for the next capture.
        isTakingPicture = false;
        binding.rvPhotos.setVisibility(View.VISIBLE);
        binding.imgTools.setVisibility(View.VISIBLE);
        if (viewModel.mConfig.isFromPluginAndUseCategory()) {//插件模式，使用行业包
            setBtCategoryVisibility(View.GONE);
            setRvCategoryVisibility(View.VISIBLE);
        } else if (viewModel.mConfig.isFromPluginNotUseCategory()) {//插件模式，不使用行业包，不显示行业包相关控件
            setBtCategoryVisibility(View.GONE);
            setRvCategoryVisibility(View.GONE);
        } else {//APP模式，使用行业包
            setBtCategoryVisibility(View.VISIBLE);
            setRvCategoryVisibility(View.GONE);
        }
    }

    /**
     * Starts a speech recognizer session. false begins a new recording: the transcript and its
     * backup are cleared. true continues the current recording after a session ended, keeping
     * earlier text.
     */
    private void startIFlyListening(boolean isWhile) {
        HashMap<String, String> paramMap = IFlyManager.Companion.getDefaultParam();

        wordsResult = "";
        if(!isWhile){
            backUpWords ="";
            binding.tvWords.setText(wordsResult);
        }
        // Results arrive as partial strings. Recognizer errors are ignored, so the recording keeps
        // going without new text.
        IFlyManager.Companion.getInstance().startIFlyListening(getContext(), "", paramMap, new IFlyManager.FlyListener() {


            @Override
            public void onResult(@NonNull String results, boolean isLast) {
                // Shown text is the earlier sessions' text plus this session's accumulated result.
                wordsResult =backUpWords+ IFlyManager.Companion.getInstance().appendResultStr(results);
                binding.tvWords.setText(wordsResult);
                // Scrolling is posted so it runs after the new text has been laid out.
                binding.scrollContent.post(()->{
                    binding.scrollContent.fullScroll(View.FOCUS_DOWN);
                });
                // When a session ends while the recorder still runs, its text is banked and a new
                // session is started. Transcription thus spans the whole recording.
                if(isLast && binding.awrAudioRecorder.isRecording()){
                    backUpWords = wordsResult;
                    startIFlyListening(true);
                }
            }

            @Override
            public void onError(@NonNull String error) {
            }
        });
    }

    /**
     * Starts the audio countdown and switches the UI to recording. The capture flag is set so that
     * mode tabs and the shutter are ignored until onStopAudioRecord.
     */
    private void onStartAudioRecord() {
        startTime = System.currentTimeMillis();
        timeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxUtils.bindToLifecycle(getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long longTime = System.currentTimeMillis() - startTime;
                    // Rounds elapsed time to whole seconds before subtracting. With a 60000 ms
                    // limit at 60.6 s, this gives 61000 and a rest of -1000; the label shows 00:00
                    // and the recording stops.
                    longTime = Math.max(0, Math.round(longTime / 1000F) * 1000L);
                    long restTime = viewModel.getMaxAudioTime() - longTime;
                    String timeStr = TimeUtils.timeToString(Math.max(0, restTime), "mm:ss");
                    binding.tvAudioTime.setText(timeStr);
                    // Stops itself once the time runs out, so audio has the same length limit as
                    // video.
                    if (restTime < 0) {
                        onStopAudioRecord();
                    }
                });
        binding.tvWords.setVisibility(View.VISIBLE);
        binding.rvPhotos.setVisibility(View.GONE);
        binding.ivStopSound.setVisibility(View.VISIBLE);
        binding.rvControls.setVisibility(View.INVISIBLE);
        setBtCategoryVisibility(View.GONE);
        setRvCategoryVisibility(View.GONE);
        isTakingPicture = true;

    }

    /**
     * Stops the recognizer and the timer first so no result arrives after the item is built. If
     * the recorder was running, it adds an audio item with the mp3 URL, sourceType 2 and the final
     * transcript. Then it restores the UI.
     */
    private void onStopAudioRecord() {
        IFlyManager.Companion.getInstance().stopIFlyListening(true);
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
        }
        // The timer path and the stop button can both reach here. Only a running recorder produces
        // an item.
        if (binding.awrAudioRecorder.isRecording()){
            binding.awrAudioRecorder.resolveStopRecord();
            String mp3Path = binding.awrAudioRecorder.getMp3Path();
            GLCPhoto glcPhoto = new GLCPhoto((File) null, null);
            glcPhoto.setAudioUrl("file://" + mp3Path);
            glcPhoto.sourceType = 2;
            glcPhoto.audioTranslate = wordsResult;
            addPhotoWithUIUpdate(glcPhoto);
        }

        binding.tvWords.setVisibility(View.INVISIBLE);
        binding.ivStopSound.setVisibility(View.GONE);
        binding.rvControls.setVisibility(View.VISIBLE);
        binding.rvPhotos.setVisibility(View.VISIBLE);
        if (viewModel.mConfig.isFromPluginAndUseCategory()) {//插件模式，使用行业包
            setBtCategoryVisibility(View.GONE);
            setRvCategoryVisibility(View.VISIBLE);
        } else if (viewModel.mConfig.isFromPluginNotUseCategory()) {//插件模式，不使用行业包，不显示行业包相关控件
            setBtCategoryVisibility(View.GONE);
            setRvCategoryVisibility(View.GONE);
        } else {//APP模式，使用行业包
            setBtCategoryVisibility(View.VISIBLE);
            setRvCategoryVisibility(View.GONE);
        }
        binding.tvAudioTime.setText(TimeUtils.timeToString(Math.max(0, viewModel.getMaxAudioTime()), "mm:ss"));
        // Releases the capture flag set when recording started.
        isTakingPicture = false;
    }

    /**
     * 添加照片到RV列表，同时UI相关更改
     *
     * @param glcPhoto
     */
    private void addPhotoWithUIUpdate(GLCPhoto glcPhoto) {
        // The adapter was built on viewModel.mPhotos, and the size checks below read mPhotos right
        // after this add.
        mGLCPhotoAdapter.addData(glcPhoto);
        // Scrolls to the end of the strip so the new item is visible.
        binding.rvPhotos.smoothScrollToPosition(mGLCPhotoAdapter.getData().size());
        // Plugin callers see confirm, or confirm-and-continue when the view model allows
        // continuing. App callers see send-to-app only when the selected category has an
        // applicationId.
        if (viewModel.mConfig.fromPlugin) {
            binding.vLayoutHelper.setVisibility(View.VISIBLE);
            if (viewModel.isCompleteContinue()) {
                binding.tvConfirm2.setVisibility(View.VISIBLE);
                binding.tvContinue.setVisibility(View.VISIBLE);
            } else {
                binding.tvConfirm.setVisibility(View.VISIBLE);
            }
        } else {
            CameraCategoryEntity selectCategory = viewModel.mSelectCategory.getValue();
            if (selectCategory != null && !TextUtils.isEmpty(selectCategory.applicationId) && viewModel.mPhotos.size() > 0) {
                binding.vLayoutHelper.setVisibility(View.VISIBLE);
                binding.tvSendToApp.setVisibility(View.VISIBLE);
            }
        }
        // Once anything is captured, saving becomes possible and the album entry goes away. An
        // album pick would replace the captured items.
        binding.tvSave.setVisibility(View.VISIBLE);
        binding.tvAlbum.setVisibility(View.GONE);
        // In audio mode the watermark button is hidden as soon as an item exists.
        if (binding.rlAudioRecorder.getVisibility() == View.VISIBLE) {
            setWatermarkVisibility(View.GONE);
        }
    }

    /**
     * True while the watermark picker is open, so changeSize can re-apply the overlay lift after a
     * new layout.
     */
    private boolean isShowSelectWatermarkDialog = false;

    /**
     * Lifts the overlay above the picker before showing it. The dialog's rxShow emission marks the
     * picker closed and drops the overlay back to a zero bottom margin.
     */
    private void showSelectWatermarkDialog() {
        viewAdaptWatermarkDialog();
        isShowSelectWatermarkDialog = true;
        GLCWatermarkDialog.Builder builder = new GLCWatermarkDialog.Builder(getChildFragmentManager())
                .setViewModel(viewModel);
        GLCWatermarkDialog dialog = builder.create();
        dialog.rxShow().subscribe(o -> {
            isShowSelectWatermarkDialog = false;
            OverlayLayout.LayoutParams params = (OverlayLayout.LayoutParams) binding.mcWatermarkContainer.getLayoutParams();
            params.bottomMargin = 0;
            binding.mcWatermarkContainer.setLayoutParams(params);
        });
    }

    /**
     * The space below the preview is parent height minus the preview's bottom. The margin is the
     * picker height minus that space. Example: a 300 px picker and 120 px below the preview give a
     * 180 px margin. When the space already fits the picker, nothing changes.
     */
    private void viewAdaptWatermarkDialog() {
        OverlayLayout.LayoutParams params = (OverlayLayout.LayoutParams) binding.mcWatermarkContainer.getLayoutParams();
        int bottom = ((View) binding.otCamera.getParent()).getHeight() - binding.otCamera.getBottom();
        bottom = (int) (AssetsUtil.getDimen(R.dimen.camera_dialog_watermark_height) - bottom);//对话框高度-底边距离=更改后底边距离
        if (bottom > 0) {
            params.bottomMargin = bottom;
            binding.mcWatermarkContainer.setLayoutParams(params);
        }
    }

    private void showPhotoPickerPage() {
        // Both album modes allow any media, only video allows video, and anything else allows
        // images.
        int type = isUseAlbumPhoto() && isUseAlbumVideo() ?
                SelectMimeType.ofAll() :
                (isUseAlbumVideo() ? SelectMimeType.ofVideo() : SelectMimeType.ofImage());
        // Storage permission is asked first. A refusal silently skips the picker.
        PermissionsAdapterUtils.getInstance().requestPermission(getActivity(), PermissionsAdapterUtils.getExternalPermissions())
                .subscribe(tip -> {
                    if (tip) {
                        // Limits come from the view model; video duration bounds go from
                        // milliseconds to seconds, so 15000 becomes 15. Items picked before are
                        // preselected.
                        PictureSelector.create(this)
                                .openGallery(type)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(viewModel.getMaxCount())
                                .setMaxVideoSelectNum(viewModel.getMaxCount())
                                .setFilterVideoMaxSecond(viewModel.getMaxVideoTime()/1000)
                                .setFilterVideoMinSecond(viewModel.mConfig.minRecordDuration/1000)
                                .isWithSelectVideoImage(true)
                                .isMaxSelectEnabledMask(true)
                                .isDisplayCamera(false)
                                .setSelectedData(viewModel.getSelectAlbumPhotoList())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> listData) {
                                        // Earlier album items are indexed by real path, so items
                                        // picked again keep their GLCPhoto, including watermark
                                        // state and any combined output.
                                        Map<String, GLCPhoto> map = new HashMap<>();

                                        for (GLCPhoto photo : viewModel.mPhotos) {
                                            if (photo.localMedia != null && !TextUtils.isEmpty(photo.localMedia.getRealPath())) {
                                                map.put(photo.localMedia.getRealPath(), photo);
                                            }
                                        }
                                        // The list is rebuilt in the picker's order. Items without
                                        // localMedia, such as captured photos, are not in the map
                                        // and are dropped.
                                        viewModel.mPhotos.clear();
                                        for (LocalMedia localMedia : listData) {
                                            GLCPhoto glcPhoto = map.get(localMedia.getRealPath());
                                            if (glcPhoto == null) {
                                                // A new item gets the watermark only when the switch
                                                // is explicitly on and the file has no EXIF
                                                // watermark marker. Here a null switch counts as
                                                // off.
                                                boolean watermarkEnable =  (Boolean.TRUE .equals(viewModel.mCameraEnable.get()))
                                                        && !GLCPhoto.hasExifWatermark(new File(localMedia.getRealPath()));
                                                if (!watermarkEnable) {
                                                    glcPhoto = new GLCPhoto(localMedia, null);
                                                } else {
                                                    glcPhoto = new GLCPhoto(localMedia, viewModel.mSelectWatermark.getValue());
                                                }
                                                glcPhoto.watermarkEnable = watermarkEnable;
                                            }
                                            viewModel.mPhotos.add(glcPhoto);
                                        }
                                        //更新列表选中
                                        mGLCPhotoAdapter.select(0);
                                        // Enters album layout: first item selected, capture views,
                                        // mode tabs and recorder hidden, pager built.
                                        mGLCPhotoAdapter.notifyDataSetChanged();
                                        changeToAlbumSize();
                                        // false also clears isShowTools, so the tools popup hides
                                        // its camera rows.
                                        showTakePictureViews(false);
                                        binding.tvModeVideo.setVisibility(View.GONE);
                                        binding.tvModePicture.setVisibility(View.GONE);
                                        binding.tvModeAudio.setVisibility(View.GONE);
                                        binding.ivTakeVideo.setVisibility(View.GONE);
                                        binding.ivTakeAudio.setVisibility(View.GONE);
                                        binding.rlAudioRecorder.setVisibility(View.GONE);
                                        updateAlbumPhotos();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
    }

    /**
     * Holds the latest location update run, so a new run can cancel the previous one.
     */
    private Disposable updateLocationDisposable;

    /**
     * The first call builds the pager over viewModel.mPhotos with swiping turned off, so the strip
     * alone drives the page. Later calls move the pager to the strip's selection and rebuild the
     * pages. Either way, result buttons, the album entry and location data are refreshed.
     */
    private void updateAlbumPhotos() {
        if (mGLCAlbumPhotoAdapter == null) {
            mGLCAlbumPhotoAdapter = new GLCAlbumPhotoAdapter(viewModel.mPhotos, getViewLifecycleOwner());
            binding.vp2Photos.setAdapter(mGLCAlbumPhotoAdapter);
            binding.vp2Photos.setUserInputEnabled(false);
            // Tapping a pager item combines that video with its watermark under a cancellable
            // progress dialog, then opens the result.
            mGLCAlbumPhotoAdapter.setOnItemClickListener((view, glcPhoto) -> {
                CancelableProgressDialog<GLCPhoto> dialog = new CancelableProgressDialog.Builder<GLCPhoto>(getChildFragmentManager()).create();
                // Cancelling stops FFmpeg, which ends the combine.
                dialog.doOnCancel(dialog1 -> {
                    RxFFmpegInvoke.getInstance().exit();
                })
                        .rxShow(createSingleVideo(glcPhoto))
                        .map(glcPhoto1 -> {
                            dialog.setProgress(glcPhoto1.combineProgress);
                            return glcPhoto1;
                        })
                        .takeLast(1)
                        .subscribe(glcPhoto1 -> {
                            // takeLast(1) lets only the finished item through, so the player opens
                            // the combined file that createSingleVideo put into the video URL.
                            dialog.dismiss();
                            GPhotoUtils.openMp4(getContext(), glcPhoto.getVideoUrl().replace("file://", ""), CameraCacheUtils.getCameraConfig().providerAuthority);
                        }, e -> {
                            dialog.dismiss();
                            ToastUtils.showShortSafe(e.getMessage());
                        });
            });
        } else {
            // Page changes are not animated, so the pager just follows the strip.
            binding.vp2Photos.setCurrentItem(mGLCPhotoAdapter.getSelectIndex(), false);
            mGLCAlbumPhotoAdapter.notifyDataSetChanged();
        }
        // Keeps every page bound so that findAlbumWatermarkContainer can snapshot the overlay of
        // any item. Example: a maximum of 9 gives a limit of 8. A maximum of 1 gives 0, which is
        // replaced with the default. A maximum of 0 gives -1, which already equals the default.
        int offsetPageLimit = viewModel.getMaxCount() - 1;
        if (offsetPageLimit == 0 || offsetPageLimit < -1) {
            offsetPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT;
        }
        if (binding.vp2Photos.getOffscreenPageLimit() != offsetPageLimit) {
            binding.vp2Photos.setOffscreenPageLimit(offsetPageLimit);
        }
        binding.vp2Photos.setVisibility(View.VISIBLE);
        if (viewModel.mConfig.fromPlugin) {
            binding.tvConfirm2.setVisibility(View.VISIBLE);
            if (viewModel.isCompleteContinue()) {
                binding.tvContinue.setVisibility(View.VISIBLE);
            }
        } else {
            CameraCategoryEntity selectCategory = viewModel.mSelectCategory.getValue();
            if (selectCategory != null && !TextUtils.isEmpty(selectCategory.applicationId) && viewModel.mPhotos.size() > 0) {
                binding.tvSendToApp.setVisibility(View.VISIBLE);
            }
        }
        // At the maximum the album entry turns INVISIBLE, keeping its layout slot.
        if (viewModel.mPhotos.size() >= viewModel.getMaxCount()) {
            binding.tvAlbum.setVisibility(View.INVISIBLE);
        } else {
            binding.tvAlbum.setVisibility(View.VISIBLE);
        }
        // The AI page button does not apply to album items.
        binding.ivAiPage.setVisibility(View.GONE);
        // Album items may need location data for their watermark, so it is fetched whenever the
        // pager is refreshed.
        updateAlbumPhotoLocationInfo();
    }

    @SuppressLint("CheckResult")
    private void confirm() {
        // Tracking info is updated before generation, so it also covers a confirm that fails.
        viewModel.updateSendTrackInfo();
        // Only after every item is generated does commitResult set the result and finish. An error
        // shows a toast and keeps the screen.
        createPhotosWithDialog()
                .doOnComplete(()->commitResult())
                .subscribe(p -> {
                }, e -> ToastUtils.showShortSafe(e.getMessage()));
    }

    /**
     * Generates everything, posts the JSON as a ContinueResult, then empties the list and resets
     * the views, so the user can shoot another batch without leaving.
     */
    private void commitResultContinue() {
        viewModel.updateSendTrackInfo();
        viewModel.reportTrackInfo(true);
        createPhotosWithDialog()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // The JSON is built before the list is cleared, so it still holds this batch.
                    String watermarkData = getWatermarkData();
                    RxBus.getDefault().post(new ContinueResult(watermarkData));
                    viewModel.mPhotos.clear();
                    mGLCPhotoAdapter.notifyDataSetChanged();
                    resetViews();
                })
                .subscribe(p -> {
                }, e -> ToastUtils.showShortSafe(e.getMessage()));
    }

    /**
     * RxBus payload for confirm-and-continue, with the same JSON that commitResult returns.
     */
    public static class ContinueResult {
        public String data;

        public ContinueResult(String data) {
            this.data = data;
        }
    }

    /**
     * 根据配置去生成图片，弹窗显示生成进度
     *
     * @return
     */
    private Observable<GLCPhoto> createPhotosWithDialog() {
        // The progress dialog wraps the whole generation. Cancelling it stops FFmpeg, and the
        // dialog closes on dispose or on completion.
        CancelableProgressDialog<GLCPhoto> dialog = new CancelableProgressDialog.Builder<GLCPhoto>(getChildFragmentManager()).create();
        dialog.doOnCancel(dialog1 -> {
            RxFFmpegInvoke.getInstance().exit();
        });
        Observable ret = dialog.rxShow(createPhotosObservable(dialog));
        ret = ret.doOnDispose(() -> {
            dialog.dismiss();
        });
        ret = ret.doOnComplete(dialog::dismiss);
        return ret;
    }

    /**
     * Generates every item's final file and reports overall progress. Each video weighs 90 and
     * each image 10. Example: 2 videos and 3 images give 210. After one video, progress is 90 *
     * 100 / 210 = 42. With the second video half done, it is (90 + 50) * 100 / 210 = 66.
     */
    private Observable<GLCPhoto> createPhotosObservable(CancelableProgressDialog<GLCPhoto> dialog) {
        int videoSize = 0;
        for (GLCPhoto photo : viewModel.mPhotos) {
            if (photo.isVideo()) {
                videoSize++;
            }
        }
        final int pieceSize = 90 * videoSize + 10 * (viewModel.mPhotos.size() - videoSize);//视频按90、图片按10计算总进度
        // flatMap runs the items concurrently, and completions come from several threads, so the
        // counters are atomic.
        final AtomicInteger imageProgress = new AtomicInteger(0);
        final AtomicInteger videoProgress = new AtomicInteger(0);
        return Observable.fromIterable(viewModel.mPhotos)
                .flatMap(new Function<GLCPhoto, ObservableSource<GLCPhoto>>() {
                    @Override
                    public ObservableSource<GLCPhoto> apply(@NonNull GLCPhoto glcPhoto) throws Exception {
                        // A video's progress while combining is its finished share plus its own
                        // progress, capped at its 90 weight. takeLast(1) passes only the finished
                        // item on, so each item reaches the counters once.
                        if (glcPhoto.isVideo()) {//视频进行合成水印
                            return createSingleVideo(glcPhoto)
                                    .map(combinedPhoto -> {
                                        int progress = (videoProgress.get() * 90 + imageProgress.get() * 10 + Math.min(90, Math.max(0, combinedPhoto.combineProgress))) * 100 / pieceSize;
                                        dialog.setProgress(progress);
                                        return combinedPhoto;
                                    }).takeLast(1);
                        } else {//图片进行合成水印
                            return createSingle(glcPhoto);
                        }
                    }
                })
                .doOnSubscribe(disposable -> {
                    // Shows the starting value, 0 with fresh counters, when generation begins.
                    int progress = (videoProgress.get() * 90 + imageProgress.get() * 10) * 100 / pieceSize;
                    dialog.setProgress(progress);
                })
                .map(glcPhoto -> {
                    int progress;
                    // Each finished item adds its full weight.
                    if (glcPhoto.isVideo()) {
                        progress = (videoProgress.addAndGet(1) * 90 + imageProgress.get() * 10) * 100 / pieceSize;
                    } else {
                        progress = (videoProgress.get() * 90 + imageProgress.addAndGet(1) * 10) * 100 / pieceSize;
                    }
                    dialog.setProgress(progress);
                    return glcPhoto;
                });
    }


    /**
     * Items without localMedia are captured photos whose files were written at capture time, and
     * they pass through as they are. Album photos that need a watermark wait on the computation
     * scheduler until drawn is cleared, for up to 10 s, plus 100 ms. Their pager overlay has then
     * rendered. Others move straight to io.
     */
    private Observable<GLCPhoto> createSingle(GLCPhoto originGlcPhoto) {
        if (originGlcPhoto.localMedia == null) {
            return Observable.just(originGlcPhoto);
        }
        Observable<GLCPhoto> glcPhotoObservable = Observable.just(originGlcPhoto);
        glcPhotoObservable = glcPhotoObservable.flatMap(new Function<GLCPhoto, ObservableSource<GLCPhoto>>() {
            @Override
            public ObservableSource<GLCPhoto> apply(@NonNull GLCPhoto glcPhoto) throws Exception {
                if (!glcPhoto.hasExifWatermark() && needShowWatermark(originGlcPhoto)) {//没有水印时切换线程
                    return Observable.just(glcPhoto)
                            .compose(new WaitUntil<>(10 * 1000, glcPhoto1 -> !glcPhoto1.drawn))
                            .delay(100, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation());
                } else {
                    return Observable.just(glcPhoto)
                            .observeOn(Schedulers.io());
                }
            }
        });
        return glcPhotoObservable
                .map(glcPhoto -> {
                    // Decodes the original and turns it by the angle in getSize()[2]. It then
                    // combines the original with a snapshot of this item's pager overlay, or with
                    // nothing if that page is not bound. A null result throws, which the retry
                    // below catches.
                    if (!glcPhoto.hasExifWatermark() && needShowWatermark(originGlcPhoto)) {//没有水印就截图合成
                        Bitmap sourceBitmap = ImageUtils.getBitmapByPath(glcPhoto.localMedia.getRealPath());
                        if (glcPhoto.getSize()[2] != 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(glcPhoto.getSize()[2], sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f);
                            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                        }
                        Bitmap waterMark = null;
                        if (viewModel.mSelectWatermark.getValue() != null) {
                            WatermarkContainer container = findAlbumWatermarkContainer(viewModel.mPhotos.indexOf(glcPhoto));
                            if (container != null) {
                                WatermarkContainer.WatermarkSnapShot snapshot = container.getWatermarkSpanShot();
                                waterMark = snapshot.getSnapshot();
                                // The snapshot's orientation and layout info go into the JSON
                                // output.
                                glcPhoto.orientation = snapshot.getLayoutInfo().orientation;
                                glcPhoto.watermarkLayoutInfo = snapshot.getLayoutInfo();
                            }
                        }
                        glcPhoto.bitmap = WatermarkUtils.combine(sourceBitmap, waterMark);
                        if (glcPhoto.bitmap == null) {
                            throw new Exception(AssetsUtil.getString(R.string.base_unkown_error));
                        }
                    }
                    return glcPhoto;
                })
                .map(glcPhoto -> {
                    boolean needShowWatermark = needShowWatermark(originGlcPhoto);
                    // Output is named P plus the list index, W and the current millisecond.
                    File tempSaveFile = FileUtils.getTempFile("camera", "P" + viewModel.mPhotos.indexOf(glcPhoto) + "W" + System.currentTimeMillis() + ".jpg");
                    // Files that already carry a watermark, or need none, are copied byte for
                    // byte. Only combined bitmaps are re-encoded at the quality setting.
                    if (glcPhoto.hasExifWatermark() || !needShowWatermark) {//有水印或不需要水印，直接复制图片
                        FileUtils.copy(new File(glcPhoto.localMedia.getRealPath()), tempSaveFile);
                    } else {//没有水印并添加水印需要保存合成水印的图
                        int qualitySize = viewModel.getQualitySize();
                        ImageUtils.saveImageToSD(getContext(), tempSaveFile.getAbsolutePath(), glcPhoto.bitmap, qualitySize);
                    }
                    glcPhoto.fileUrl = "file://" + tempSaveFile.getAbsolutePath();
                    // After this step every album item is marked as having its watermark handled,
                    // so a second generation copies instead of combining again.
                    if (!glcPhoto.hasExifWatermark()) {
                        glcPhoto.setExifWatermark(true);
                    }
                    glcPhoto.sourceFileUrl = "file://" + glcPhoto.localMedia.getRealPath();
                    glcPhoto.fileSize = tempSaveFile.length();
                    if (glcPhoto.bitmap != null) {
                        glcPhoto.bitmap.recycle();
                    }
                    glcPhoto.bitmap = null;
                    // An empty output file is deleted and turned into an error. retry(10) then
                    // reruns the whole chain for this item up to ten more times before the error
                    // reaches the dialog.
                    if (glcPhoto.fileSize == 0) {
                        tempSaveFile.delete();
                        throw new Exception(AssetsUtil.getString(R.string.base_unkown_error));
                    }
                    return glcPhoto;
                })
                .retry(10);
    }

    /**
     * Items without localMedia, which are camera videos, and items already combined are returned
     * at once, so a second generation does no work. A video without a watermark is copied. One
     * with a watermark is combined through FFmpeg, with progress written to the item and its
     * thumbnail. The whole chain is retried up to ten times.
     */
    private Observable<GLCPhoto> createSingleVideo(GLCPhoto origin) {
        if (origin.localMedia == null) {
            return Observable.just(origin);
        }
        if (origin.watermarkCombined) {
            return Observable.just(origin);
        }
        if (!needShowWatermark(origin)) {
            return Observable.just(origin)
                    .observeOn(Schedulers.io())
                    .map(new Function<GLCPhoto, GLCPhoto>() {
                        @Override
                        public GLCPhoto apply(@NonNull GLCPhoto glcPhoto) throws Exception {
                            // Copies are named V plus the list index, an underscore and the
                            // current millisecond.
                            File tempSaveFile = FileUtils.getTempFile("camera/video", "V" + viewModel.mPhotos.indexOf(glcPhoto) + "_" + System.currentTimeMillis() + ".mp4");
                            FileUtils.copy(new File(origin.localMedia.getRealPath()), tempSaveFile);
                            glcPhoto.setVideoUrl("file://" + tempSaveFile.getAbsolutePath());
                            return glcPhoto;
                        }
                    })
                    .map(glcPhoto -> {
                        glcPhoto.sourceFileUrl = "file://" + glcPhoto.localMedia.getRealPath();
                        if (glcPhoto.bitmap != null && !glcPhoto.bitmap.isRecycled()) {
                            glcPhoto.bitmap.recycle();
                        }
                        glcPhoto.bitmap = null;
                        // Marked combined even though it was only copied, so later generations
                        // pass it through.
                        glcPhoto.watermarkCombined = true;
                        return glcPhoto;
                    });
        } else {
            // Waits, for up to 10 s, until the pager overlay for this item is no longer drawing,
            // and 100 ms more, before snapshotting it.
            return Observable.just(origin)
                    .compose(new WaitUntil<>(10 * 1000, glcPhoto1 -> !glcPhoto1.drawn))
                    .delay(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(ffGlcPhoto -> {
                        // With no selected watermark, or no bound page, the video is combined with
                        // a null overlay.
                        Bitmap waterMark = null;
                        if (viewModel.mSelectWatermark.getValue() != null) {
                            WatermarkContainer container = findAlbumWatermarkContainer(viewModel.mPhotos.indexOf(ffGlcPhoto));
                            if (container != null) {
                                WatermarkContainer.WatermarkSnapShot snapshot = container.getWatermarkSpanShot();
                                waterMark = snapshot.getSnapshot();
                                ffGlcPhoto.orientation = snapshot.getLayoutInfo().orientation;
                                ffGlcPhoto.watermarkLayoutInfo = snapshot.getLayoutInfo();
                            }
                        }
                        String tempSavePath = FileUtils.getTempFile("camera/video", "V" + viewModel.mPhotos.indexOf(ffGlcPhoto) + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                        long s = System.currentTimeMillis();
                        // The item's width and height, getSize()[0] and [1], tell the combine step
                        // the video's size.
                        return WatermarkUtils.rxCombine(ffGlcPhoto.localMedia.getRealPath(), tempSavePath,
                                        waterMark, ffGlcPhoto.getSize()[0], ffGlcPhoto.getSize()[1])
                                .map(progressCombine -> {
                                    // A cancelled FFmpeg run resets progress to 0. Other progress
                                    // is clamped to 0..100.
                                    if (progressCombine.state == RxFFmpegSubscriber.STATE_CANCEL) {//重置为0
                                        ffGlcPhoto.combineProgress = 0;
                                    } else {
                                        ffGlcPhoto.combineProgress = Math.min(100, Math.max(0, progressCombine.progress));
                                    }
                                    updatePhotoThumbProgress(ffGlcPhoto);
                                    return ffGlcPhoto;
                                })
                                .doOnDispose(() -> {//中断引发的Dispose，重置为0
                                    // A dispose before completion, such as a cancel, zeroes the
                                    // progress shown. A finished item keeps its 100.
                                    if (!ffGlcPhoto.watermarkCombined) {
                                        ffGlcPhoto.combineProgress = 0;
                                    }
                                    updatePhotoThumbProgress(ffGlcPhoto);
                                })
                                .doOnComplete(()->{
                                    Log.e(TAG, "createSingleVideo spend "+(System.currentTimeMillis()-s)+"ms");
                                    // Only now does the item point at the combined file and count
                                    // as combined.
                                    ffGlcPhoto.setVideoUrl("file://" + tempSavePath);
                                    ffGlcPhoto.watermarkCombined = true;
                                    ffGlcPhoto.combineProgress = 100;
                                    updatePhotoThumbProgress(ffGlcPhoto);
                                });
                    })
                    .map(glcPhoto -> {
                        glcPhoto.sourceFileUrl = "file://" + glcPhoto.localMedia.getRealPath();
                        if (glcPhoto.bitmap != null) {
                            glcPhoto.bitmap.recycle();
                        }
                        glcPhoto.bitmap = null;
                        return glcPhoto;
                    })
                    .retry(10);
        }
    }

    /**
     * Returns the JSON to the caller under the same "intent_info_key" used for the config, then
     * closes.
     */
    private void commitResult() {
        Intent intent = new Intent();
        intent.putExtra("intent_info_key", getWatermarkData());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Records the target application for tracking, generates every item, and waits for all of them
     * with toList. The JSON and the application code are then written into the shared camera
     * config before the screen closes.
     */
    private void sendToApp() {
        CameraCategoryEntity category = viewModel.mSelectCategory.getValue();
        if (category != null) {
            viewModel.mTrackInfo.applicationCode = category.applicationCode;
            viewModel.mTrackInfo.applicationName = category.applicationName;
        }
        viewModel.updateSendTrackInfo();
        createPhotosWithDialog().toList().subscribe(glcPhotos -> {
            if (viewModel.mSelectCategory.getValue() != null) {
                CameraCacheUtils.getCameraConfig().watermarkData = getWatermarkData();
                CameraCacheUtils.getCameraConfig().appIdOfWatermarkData = viewModel.mSelectCategory.getValue().applicationCode;
            }
            // Runs even with no category, so a null category is stored as well.
            CameraCacheUtils.getCameraConfig().setCategoryEntity(viewModel.mSelectCategory.getValue());
            getActivity().finish();
        }, e -> ToastUtils.showShort(e.getMessage()));
    }

    /**
     * Builds the result JSON with the photo list, the selected category when it is a real one, and
     * selectMode 1 for album mode or 0 for capture.
     */
    private String getWatermarkData() {
        Map<String, Object> map = new HashMap<>();
        map.put("photos", viewModel.mPhotos);
        if (viewModel.mSelectCategory.getValue() != null &&
                viewModel.mSelectCategory.getValue() != CameraCategoryEntity.ERROR) {
            map.put("selectCategory", viewModel.mSelectCategory.getValue());
        }
        map.put("selectMode", hasAlbumPhoto() ? 1 : 0);
        // The mFile field is left out of every serialized class by name. Transient and static
        // fields are excluded as well.
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if ("mFile".equals(f.getName())) return true;
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC).create().toJson(map);
    }

    /**
     * 重置摄像头、相册切换等控件状态
     */
    private void resetViews() {
        // All five mode flags are read once, so the checks below use one consistent view of the
        // config or category.
        final boolean usePhoto = isUsePhoto();
        final boolean useVideo = isUseVideo();
        final boolean useAudioRecord = isUseAudioRecord();
        final boolean useAlbumPhoto = isUseAlbumPhoto();
        final boolean useAlbumVideo = isUseAlbumVideo();
        // The shutter row is shown when photo or video capture is allowed.
        boolean showTakePhotoButton = usePhoto || useVideo;
        showTakePictureViews(showTakePhotoButton);
        // The pager is shown up front only when album is the sole source: no photo, video or audio
        // capture.
        boolean showVpPhotos = (useAlbumPhoto || useAlbumVideo) && !usePhoto && !useVideo && !useAudioRecord;
        binding.vp2Photos.setVisibility(showVpPhotos ? View.VISIBLE :View.GONE);
        binding.tvAlbum.setVisibility(useAlbumPhoto || useAlbumVideo ? View.VISIBLE :View.GONE);
        // The camera is tied to the fragment's lifecycle only when a camera mode is allowed.
        // Otherwise it is detached and closed, and its area is covered by the background view.
        if (usePhoto || useVideo) {
            binding.otCamera.setLifecycleOwner(this);
            binding.vCameraBackround.setVisibility(View.GONE);
        } else {
            binding.otCamera.setLifecycleOwner(null);
            binding.otCamera.close();
            // Audio mode keeps the shutter slot INVISIBLE so the buttons anchored to it stay in
            // place. With no mode, the slot goes GONE.
            setTakeButtonVisible(useAudioRecord ? View.INVISIBLE:View.GONE);
            binding.vCameraBackround.setVisibility(View.VISIBLE);
        }
        // The current mode is kept when it is still allowed: audio if its panel is showing, video
        // if the camera is in video mode. Otherwise the first allowed mode wins in the order
        // photo, video, audio, album-only, none.
        if (binding.rlAudioRecorder.getVisibility() == View.VISIBLE && useAudioRecord) {
            switchToAudioRecordMode();
        } else if (binding.otCamera.getMode() == Mode.VIDEO
                && useVideo) {
            switchToVideoMode();
        } else if (usePhoto) {
            switchToPictureMode();
        } else if (useVideo) {
            switchToVideoMode();
        } else if (useAudioRecord) {
            switchToAudioRecordMode();
        } else if (showVpPhotos) {
            // Album-only mode uses a 3:4 preview size before switching to the album layout.
            changeRatio(binding.otCamera, "3:4");
            changeToAlbumSize();
        } else {
            switchToNoneMode();
        }

        // Mode tabs appear only when more than one of photo, video and audio is allowed. A single
        // mode needs no tabs.
        int modeCount = 0;
        if (usePhoto) modeCount++;
        if (useVideo) modeCount++;
        if (useAudioRecord) modeCount++;
        if (modeCount > 1) {
            binding.tvModePicture.setVisibility(usePhoto ? View.VISIBLE :View. GONE);
            binding.tvModeVideo.setVisibility(useVideo ? View.VISIBLE :View.GONE);
            binding.tvModeAudio.setVisibility(useAudioRecord ? View.VISIBLE :View.GONE);
        } else {
            binding.tvModePicture.setVisibility(View.GONE);
            binding.tvModeVideo.setVisibility(View.GONE);
            binding.tvModeAudio.setVisibility(View.GONE);
        }
        // With the list reset, every result button is hidden until addPhotoWithUIUpdate shows them
        // again.
        binding.tvConfirm.setVisibility(View.GONE);
        binding.tvConfirm2.setVisibility(View.GONE);
        binding.tvContinue.setVisibility(View.GONE);
        binding.tvSendToApp.setVisibility(View.GONE);
        binding.tvSave.setVisibility(View.GONE);
        binding.vLayoutHelper.setVisibility(View.GONE);
        // select(-1) clears the strip selection.
        if (mGLCPhotoAdapter != null) {
            mGLCPhotoAdapter.select(-1);
        }
    }

    /**
     * 初始化照片列表
     */
    private void initPhotosRecycleView() {
        // A horizontal strip over viewModel.mPhotos. The adapter edits that same list, so the view
        // model sees every add and removal.
        binding.rvPhotos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mGLCPhotoAdapter = new GLCPhotoAdapter(viewModel.mPhotos);
        binding.rvPhotos.setAdapter(mGLCPhotoAdapter);
        mGLCPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // Deletion removes the item's files through delete() before dropping it from the
                // list.
                viewModel.mPhotos.get(position).delete();
                mGLCPhotoAdapter.remove(position);
            }
            // This check runs after the removal. In album mode the pager is rebuilt without the
            // deleted item.
            if (binding.otCamera.getVisibility() == View.GONE
                    && binding.rlAudioRecorder.getVisibility() == View.GONE) {//已在相册则表示有照片
                updateAlbumPhotos();
            }
            // An emptied list goes back to the initial mode layout, so capture is possible again.
            if (viewModel.mPhotos.size() == 0) {//再次调用确定可拍照
                resetViews();
            }
        });
        mGLCPhotoAdapter.setOnItemClickListener((adapter, view, position) -> {
            //设置选中项，并显示(默认放大组件)
            if (binding.vp2Photos.getVisibility() == View.VISIBLE) {
                // In album mode a tap just switches the pager page and the strip selection.
                binding.vp2Photos.setCurrentItem(position);
                mGLCPhotoAdapter.select(position);
                return;
            }
            // Otherwise the photo browser opens with the whole list, the tapped position, the
            // remark option and the AI page URL.
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", (Serializable) viewModel.mPhotos);
            bundle.putInt("position", position);
            bundle.putBoolean("enableRemark",viewModel.mConfig.enableRemark);
            bundle.putString("aiPageUrl",viewModel.mConfig.aiPageUrl);
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            intent.putExtra("fragment", GLCPhotoBrowserFragment.class.getCanonicalName());
            intent.putExtra("bundle", bundle);
            intent.putExtra("use_auto_size", false);
            ActivityResultHelper.init(getActivity()).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        List<GLCPhoto> photoList = (List<GLCPhoto>) data.getSerializableExtra("photos");
                        if (photoList != null) {
                            // On RESULT_OK the browser's list replaces the current one, including
                            // its edits and deletions. An empty list resets the screen.
                            viewModel.mPhotos.clear();
                            viewModel.mPhotos.addAll(photoList);
                            mGLCPhotoAdapter.setNewData(viewModel.mPhotos);
                            if (photoList.size() == 0) {
                                resetViews();
                            }
                        }
                    }
                }
            });
                });
    }

    //不同/切换比例
    private void changeRatio(CameraView outView, String srcRatio) {
        // The ratio string is parsed, for example "3:4". Sizes are touched only when a camera mode
        // is allowed. Then the preview is laid out, right away if it is already measured, else
        // after its first layout pass.
        AspectRatio aspectRatio = AspectRatio.parse(srcRatio);
        if (isUsePhoto() || isUseVideo()) {
            Size size;
            if (outView.getMode() == Mode.PICTURE) {
                size = outView.getPictureSize();
            } else {
                size = outView.getVideoSize();
            }
            // The size checked belongs to the active mode, picture or video. It counts as fine
            // when it lies within 1% of the ratio, and then nothing is reopened.
            if (size == null || !aspectRatio.matches(size, 0.01F)) {
                int minWidth = 2000;
                int minHeight = 3000;
                SizeSelector scr1 = SizeSelectors.minWidth(minWidth);
                SizeSelector src2 = SizeSelectors.minHeight(minHeight);
                SizeSelector src3 = SizeSelectors.aspectRatio(aspectRatio, 0.01F);
                SizeSelector src4 = SizeSelectors.minHeight(minHeight);
                SizeSelector src5 = SizeSelectors.smallest();
                // The first choice is the smallest size with width at least 2000, height at least
                // 3000 and the ratio. When none has that, the biggest size with the ratio is
                // taken. Example for 3:4: between 2250x3000 and 3000x4000, both qualify, and
                // 2250x3000 is chosen.
                SizeSelector src6 = SizeSelectors.and(src3, SizeSelectors.biggest());
                SizeSelector algorithm = SizeSelectors.or(SizeSelectors.and(scr1, src2, src3, src4, src5), src6);
                outView.setPictureSize(algorithm);
                outView.setVideoSize(algorithm);
                // The camera is closed and reopened so the new selectors take effect.
                outView.close();
                outView.open();
            }
        }

        if (outView.getWidth() > 0) {
            changeSize(outView, aspectRatio);
        } else {
            // A preview with width 0 has not been measured yet, so the resize is posted until
            // after layout.
            outView.post(new Runnable() {
                @Override
                public void run() {
                    changeSize(outView, aspectRatio);
                }
            });
        }

    }

    private void changeSize(CameraView outView, AspectRatio aspectRatio) {
        // 不同/切换比例
        final View parentView = (View) outView.getParent();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) outView.getLayoutParams();
        // Preview height comes from width and ratio: a 1080 px wide view at 3:4 becomes 1440 px
        // tall.
        int cameraHeight = aspectRatio.getY() * outView.getWidth() / aspectRatio.getX();
        int parentHeight = parentView.getHeight();
        //布局分布
        float titleH = AssetsUtil.getDimen(R.dimen.camera_main_title_height);
        float controlH = AssetsUtil.getDimen(R.dimen.camera_main_control_height);
        float photosH = AssetsUtil.getDimen(R.dimen.camera_main_photo_list_height);
        float restH = QMUIDisplayHelper.dpToPx(33);//录像圆圆按钮位置高度/拍照按钮高度一半
        // noUseHeight is what is left after title, controls, photo strip and preview. When
        // negative, the preview does not fit beside all three bars.
        float noUseHeight = (parentHeight - titleH - controlH - photosH) - cameraHeight;
        Log.e("GLCCameraFragment", "parentHeight:" + parentHeight + ",toHeight:" + cameraHeight + ",noUseHeight:" + noUseHeight);

        int controlsBottomMargin = 0;
        // A preview taller than the screen is cut to the screen height and placed at the top.
        // Buttons then draw over it in transparent mode.
        if (parentHeight <= cameraHeight) {//没有多余空间
            layoutParams.topMargin = 0;
            cameraHeight = parentHeight;
            viewModel.mBtnTransparentMode.postValue(true);
        } else if (noUseHeight >= 0) {
            layoutParams.topMargin = (int) (titleH + noUseHeight / 2);
            viewModel.mBtnTransparentMode.postValue(false);
        } else if ((parentHeight - titleH - controlH - cameraHeight) >= 0) {//移除照片列表
            layoutParams.topMargin = (int) (titleH + (parentHeight - titleH - controlH - cameraHeight));
            viewModel.mBtnTransparentMode.postValue(false);
        } else {
            // addonHeight is the room below the preview when it sits right under the title.
            float addonHeight = (parentHeight - titleH - cameraHeight);
            // The preview may cover the controls by at most restH. It then stays under the title
            // with opaque buttons.
            if (addonHeight - controlH + restH >= 0) {//紧贴标题和控制区
                layoutParams.topMargin = (int) titleH;
                viewModel.mBtnTransparentMode.postValue(false);
            } else if (addonHeight < 0) {// 没有多余空间
                layoutParams.topMargin = 0;
                controlsBottomMargin = parentHeight - cameraHeight;
                viewModel.mBtnTransparentMode.postValue(true);
            } else {//紧贴标题区域
                layoutParams.topMargin = (int) titleH;
                controlsBottomMargin = (int) addonHeight;
                viewModel.mBtnTransparentMode.postValue(true);
            }
        }

        //底部控制区
        ConstraintLayout.LayoutParams controlsParams = (ConstraintLayout.LayoutParams) binding.rvControls.getLayoutParams();
        // Layout params are reset only when the margin actually changes.
        if (controlsBottomMargin != controlsParams.bottomMargin) {
            controlsParams.bottomMargin = controlsBottomMargin;
            binding.rvControls.setLayoutParams(controlsParams);
        }
        layoutParams.height = cameraHeight;
        // The preview is pinned to the parent's top only. An album layout may have constrained it
        // to the pager, and that is cleared here.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        outView.setLayoutParams(layoutParams);
        // A resize cancels any picker lift. If the picker is still open, the lift is computed
        // again from the new preview bottom.
        OverlayLayout.LayoutParams containerParams = (OverlayLayout.LayoutParams) binding.mcWatermarkContainer.getLayoutParams();
        containerParams.bottomMargin = 0;
        binding.mcWatermarkContainer.setLayoutParams(containerParams);
        if (needShowWatermark()) {
            setContainerVisibility(View.VISIBLE);
        }
        if (isShowSelectWatermarkDialog) {
            viewAdaptWatermarkDialog();
        }
        // Mask URLs are keyed by the ratio with its two parts swapped: "3:4" looks up "4:3". The
        // result is loaded into the mask view.
        if (viewModel.mConfig.getMasks() != null) {
            String aspectRatioStr = aspectRatio.toString();
            String[] ids = aspectRatioStr.split(":");
            String aspectRatioValue = aspectRatioStr;
            if (ids != null && ids.length == 2) {
                aspectRatioValue = ids[1] + ":" + ids[0];
            }
            String url = viewModel.mConfig.getMasks().optString(aspectRatioValue);
            Glide.with(getContext()).load(url).into(binding.ivMask);
        }
    }

    private boolean needShowWatermark() {
        // A watermark shows when the config does not hide it, a real entity is selected, and the
        // switch is not explicitly off. A null switch counts as on.
        WatermarkEntity entity = viewModel.mSelectWatermark.getValue();
        return !viewModel.mConfig.watermarkHidden
                && entity != WatermarkEntity.ERROR
                && entity != null
                && !Boolean.FALSE.equals(viewModel.mCameraEnable.get());
    }

    /**
     * 判断照片是否显示水印
     *
     * @param glcPhoto
     * @return
     */
    private boolean needShowWatermark(GLCPhoto glcPhoto) {
        // The per-item version uses the item's own entity and watermarkEnable flag, so items keep
        // the state they got when captured or picked.
        return !viewModel.mConfig.watermarkHidden
                && glcPhoto.getWatermarkEntity() != WatermarkEntity.ERROR
                && glcPhoto.getWatermarkEntity() != null
                && glcPhoto.watermarkEnable;
    }

    private void changeToAlbumSize() {
        // Album layout: opaque buttons and no raised controls. With items, the shutter and the
        // camera view are hidden. With none, the camera view is constrained to the pager's area.
        viewModel.mBtnTransparentMode.postValue(false);
        ConstraintLayout.LayoutParams controlsParams = (ConstraintLayout.LayoutParams) binding.rvControls.getLayoutParams();
        controlsParams.bottomMargin = 0;
        if (viewModel.mPhotos.size() > 0) {
            setTakeButtonVisible(View.GONE);
        } else {//没有照片时摄像头对齐相册区域
            setTakeButtonVisible(View.VISIBLE);
            ConstraintLayout.LayoutParams cameraParams = (ConstraintLayout.LayoutParams) binding.otCamera.getLayoutParams();
            cameraParams.topToTop = R.id.vp2_photos;
            cameraParams.bottomToBottom = R.id.vp2_photos;
            binding.otCamera.setLayoutParams(cameraParams);
        }
        binding.rvControls.setLayoutParams(controlsParams);
    }


    @Override
    public boolean isBackPressed() {
        // true tells the base class the back press was used up by a prompt.
        if (onBackPressHandle()) {
            return true;
        }
        return super.isBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Three seconds after the screen stops, the photos are saved in the background, and each
        // saved row of the strip is refreshed.
        Observable.timer(3, TimeUnit.SECONDS)
                .flatMap(aLong -> viewModel.savePhotos())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(glcPhoto -> {
                    int position = viewModel.mPhotos.indexOf(glcPhoto);
                    mGLCPhotoAdapter.notifyItemChanged(position);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tracking is reported with false here. Confirm-and-continue reports it with true.
        viewModel.reportTrackInfo(false);
    }

    /**
     * 监听返回，自定义返回键行为，主要是录音时和未保存图片时退出进行提示
     *
     * @return
     */
    private boolean onBackPressHandle() {
        // The prompt with the highest priority is used: audio recording, then video recording,
        // then unsaved items. Album items get the album wording. false means nothing needs
        // confirming.
        if (binding.awrAudioRecorder.isRecording()) {
            alertWhenExit(getString(R.string.camera_exit_tip_when_audio_recording));
            return true;
        } else if (binding.otCamera.isTakingVideo()) {
            alertWhenExit(getString(R.string.camera_exit_tip_when_recording));
            return true;
        } else if (hasNotSavePhoto()) {
            alertWhenExit(getString(hasAlbumPhoto() ? R.string.camera_tip_mode_album_exit : R.string.camera_has_not_save_photo));
            return true;
        }
        return false;
    }

    /**
     * 照片以图片形式显示在相册模式
     *
     * @return
     */
    private boolean isUsePhoto() {
        return isUseMode(GLCCameraConfig.MODE_CAMERA_PHOTO, category -> category.isUsePhoto());
    }

    private boolean isUseVideo() {
        return isUseMode(GLCCameraConfig.MODE_CAMERA_VIDEO, category -> category.isUseVideo());
    }

    private boolean isUseAlbumPhoto() {
        return isUseMode(GLCCameraConfig.MODE_ALBUM_PHOTO, category -> category.isUseAlbumPhoto());
    }

    private boolean isUseAlbumVideo() {
        return isUseMode(GLCCameraConfig.MODE_ALBUM_VIDEO, category -> category.isUseAlbumVideo());
    }

    private boolean isUseAudioRecord() {
        return isUseMode(GLCCameraConfig.MODE_REALTIME_AUDIO, category -> category.isUseAudioRecord());
    }

    /**
     * The plugin's mode bits decide when given; otherwise the chosen category's cameraWay, and with
     * no category photo and video only.
     */
    private boolean isUseMode(int modeBit, java.util.function.Predicate<CameraCategoryEntity> byCategory) {
        // A config with mode bits decides by bit test: a set modeBit gives true. A missing config
        // or missing mode falls back to the category.
        Integer mode = viewModel.mConfig == null ? null : viewModel.mConfig.getMode();
        if (mode != null) {
            return (mode & modeBit) > 0;
        }
        CameraCategoryEntity category = viewModel.mSelectCategory.getValue();
        if (category == null || category == CameraCategoryEntity.ERROR) {
            // A default entity stands in, so byCategory never sees null or ERROR.
            category = new CameraCategoryEntity();
        }
        return byCategory.test(category);
    }

    private boolean hasAlbumPhoto() {
        // Album mode is detected from both the camera view and the audio recorder being GONE.
        return viewModel.mPhotos.size() > 0
                && binding.otCamera.getVisibility() == View.GONE
                && binding.rlAudioRecorder.getVisibility() == View.GONE;
    }


    /**
     * 判断是否有未保存的照片
     *
     * @return
     */
    private boolean hasNotSavePhoto() {
        // true as soon as one item is not saved; an empty list gives false.
        for (GLCPhoto photo : viewModel.mPhotos) {
            if (!photo.saved) return true;
        }
        return false;
    }

    private void alertWhenExit(String tips) {
        // Confirming leaves without saving. Cancelling only closes the dialog.
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog1) {
                dialog1.dismiss();
                viewModel.finish();
            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        }, getString(R.string.base_tip_title), tips);
    }

    private GLCAlbumPhotoAdapter mGLCAlbumPhotoAdapter;

    /**
     * 是否需要更新location 信息
     *
     * @return
     */
    private boolean needUpdateAlbumPhotoLocation() {
        // Location is needed only when there are items and the selected watermark has a location
        // item.
        return viewModel.mPhotos.size() > 0
                && viewModel.mSelectWatermark.getValue() != null
                && viewModel.mSelectWatermark.getValue().hasLocationItem();
    }

    /**
     * 找 再VP2 下的水印
     *
     * @return
     */
    private WatermarkContainer findAlbumWatermarkContainer(int position) {
        // ViewPager2's only child is its internal RecyclerView, which holds the bound pages.
        RecyclerView recyclerView = (RecyclerView) binding.vp2Photos.getChildAt(0);
        // Only pages that are attached can be found. With the offscreen limit set to keep all
        // pages bound, this covers every item. Null means the page is not bound, and callers then
        // combine with no overlay.
        if (recyclerView.getChildCount() > position) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                return holder.itemView.findViewById(R.id.camera_watermarkContainer);
            }
        }
        return null;
    }

    /**
     * 更新VP2下的照片地址
     */
    private void updateAlbumPhotoLocationInfo() {
        // Any earlier run is cancelled first, so two updates never write to the pages at once.
        if (updateLocationDisposable != null && !updateLocationDisposable.isDisposed()) {
            updateLocationDisposable.dispose();
            updateLocationDisposable = null;
        }
        if (!needUpdateAlbumPhotoLocation()) {
            return;
        }
        // Location is fetched only for items with a watermark that are not marked drawn. Only
        // pages whose item received location data are redrawn.
        updateLocationDisposable = Observable.fromIterable(viewModel.mPhotos)
                .filter(glcPhoto -> !glcPhoto.drawn && (glcPhoto.getWatermarkEntity() != null))
                .flatMap(glcPhoto -> viewModel.updateGLCPhotoLocalInfo(glcPhoto))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photo -> {
                    if (photo.hasLocationInfo()) {
                        int position = viewModel.mPhotos.indexOf(photo);
                        mGLCAlbumPhotoAdapter.notifyItemChanged(position);
                    }
                });
    }

    private void showTakePictureViews(boolean show) {
        // The shutter row, camera view and shutter button follow show. In video mode the shutter
        // stays INVISIBLE to hold its slot.
        setTakeButtonVisible(show ? View.VISIBLE : View.GONE);
        if (binding.otCamera.getMode() == Mode.VIDEO) {
            binding.btnCapture.setVisibility(View.INVISIBLE);
        } else {
            binding.btnCapture.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Read by showToolsPop to show or hide the camera-only tool rows.
        isShowTools = show;
    }

    private boolean isShowTools = false;


    private void setTakeButtonVisible(int visible ){
        // With the shutter GONE, confirm and continue are constrained to each other so they do not
        // lose their anchor. With it shown, both hang on the shutter.
        ConstraintLayout.LayoutParams confirmParams = (ConstraintLayout.LayoutParams) binding.tvConfirm2.getLayoutParams();
        ConstraintLayout.LayoutParams continueParams = (ConstraintLayout.LayoutParams) binding.tvContinue.getLayoutParams();
        if (visible == View.GONE) {//不显示拍照等按钮，继续按钮向右偏移
            confirmParams.endToStart = R.id.tv_continue;
            continueParams.startToEnd = R.id.tv_confirm2;
        } else {//显示拍照等按钮，继续按钮显示正常位置
            confirmParams.endToStart = R.id.btn_capture;
            continueParams.startToEnd = R.id.btn_capture;
        }
        binding.tvConfirm2.setLayoutParams(confirmParams);
        binding.tvContinue.setLayoutParams(continueParams);
        binding.btnCapture.setVisibility(visible);
        // The camera view shares this visibility. hasAlbumPhoto treats a GONE camera and recorder
        // with items as album mode.
        binding.otCamera.setVisibility(visible);
    }

    /**
     * 更新合成进度(状态)
     *
     * @param glcPhoto
     */
    private void updatePhotoThumbProgress(GLCPhoto glcPhoto) {
        // FFmpeg progress arrives on worker threads, so the update is moved to the UI thread. A
        // detached fragment has no activity and is skipped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // The index is looked up at run time because the list may have changed. A row that is
            // off screen has no holder and is skipped.
            int index = viewModel.mPhotos.indexOf(glcPhoto);
            if (index > -1) {
                GLCPhotoAdapter.PhotoThumbViewHolder holder = (GLCPhotoAdapter.PhotoThumbViewHolder)
                        binding.rvPhotos.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    holder.setProgress(glcPhoto.combineProgress);
                }
            }
        });
    }

    private void updateWatermarkView() {
        // Pushes the current selection, possibly null, into the live overlay.
        binding.mcWatermarkContainer.setWatermark(viewModel.mSelectWatermark.getValue());
    }

}
