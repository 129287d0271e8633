/*
 * Camera overlay view that draws the shooting controls over a preview and forwards every user
 * action to one OnCameraOverViewListener. The listener is read once, in init, so most control
 * handlers are attached only when it is passed to the four-argument constructor. Photo/record
 * state lives in isRecordMode and isRecording, and changeMode is the single place that brings the
 * capture icon, timer, toolbars, bottom bar and confirm button in line with that state. While
 * recording, an Rx interval subscription held in mDisposable drives the elapsed-time label and the
 * automatic stop, and it is disposed on every stop path. A horizontal thumbnail strip backed by
 * PictureAdapter lists captured files, and updatePic refreshes it together with the arrows and
 * confirm button that depend on its size.
 */
package com.gardevik.dormelor.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.CameraOverViewBinding;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.ImageUtils;
import com.gardevik.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraOverView extends FrameLayout {
    /**
     * Quality values are stored as the ivQuality tag and passed to onQuality.
     */
    public final static int QUALITY_LOW = 0; // 低质量
    public final static int QUALITY_HIGH = 1; // 高质量
    /**
     * Flash values come from getFlashModeByResId, which maps a menu drawable id to one of them,
     * and are sent to onFlashChange.
     */
    public final static int FLASH_CLOSE = 1; // 关闭
    public final static int FLASH_AUTO = 2; // 自动
    public final static int FLASH_OPEN = 3; // 开启
    public final static int FLASH_ALWAYS = 4; // 持续

    /**
     * These evaluate to 257, 258 and 259, so they never equal any quality or flash value.
     */
    public final static int MODE_ONLY_CAPTURE = (1 << 8) + 1; // 只能拍照
    public final static int MODE_ONLY_RECORDER = (1 << 8) + 2; // 只能录像
    public final static int MODE_BOTH = (1 << 8) + 3; // 可切换
    private boolean isRecordMode = false; // 是否是录像模式
    private boolean isRecording = false; // 是否正在录像
    /**
     * Wall-clock start of the current recording. It is used only when the user stops manually.
     */
    private long preRecordTime;
    /**
     * Number of 114dp thumbnails that fit the strip width, set in onMeasure. While it is 0 the
     * scroll arrows stay hidden.
     */
    private int maxShowPicNum = 0;
    /**
     * Limit in milliseconds, compared against the tick-based count in the timer rather than real
     * elapsed time.
     */
    private long maxVideoDuration = 10 * 1000;
    /**
     * Non-null only while the recording timer runs. Every stop path disposes it and sets it back
     * to null.
     */
    private Disposable mDisposable;
    private int mMode = MODE_BOTH;
    /**
     * Flash modes offered in the menu. Arrays.asList gives a fixed-size list, and updateFlashModes
     * replaces it rather than editing it.
     */
    private List<Integer> flashModes = Arrays.asList(FLASH_AUTO, FLASH_CLOSE, FLASH_OPEN, FLASH_ALWAYS);

    @IntDef({MODE_ONLY_CAPTURE, MODE_ONLY_RECORDER, MODE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Bound views. Views that exist only in some layout variants (ivConfirm, tvConfirm,
     * llBottomBar, flLeft/flRight) come back null when the inflated variant lacks them, hence the
     * null checks throughout.
     */
    CameraOverViewBinding mBinding;
    OnCameraOverViewListener mOnCameraOverViewListener;
    private PictureAdapter mPictureAdapter;

    public CameraOverView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public CameraOverView(Context context, OnCameraOverViewListener onZoomListener) {
        this(context, null, 0, onZoomListener);
    }

    public CameraOverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraOverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    /**
     * All constructors end here. Only a listener passed at this point gets the control handlers
     * attached, because init checks it once.
     */
    public CameraOverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, OnCameraOverViewListener onZoomListener) {
        super(context, attrs, defStyleAttr);
        mOnCameraOverViewListener = onZoomListener;
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.camera_over_view, this, true);
        mBinding.tvPhoto.setSelected(true);
        setZoomRatio("1.0x");
        // The colour styling of the photo/video tabs is applied only in the layout variant that
        // has ivConfirm. changeMode repeats the same check.
        if (mBinding.ivConfirm != null) {
            mBinding.tvPhoto.setTextColor(AssetsUtil.getColor(R.color.v2_blue_select));
            mBinding.tvVideo.setTextColor(AssetsUtil.getColor(R.color.white));
        }
        if (mOnCameraOverViewListener != null) {
            mBinding.ivExitCamera.setOnClickListener(v -> mOnCameraOverViewListener.onClose());

            // The tag holds the current quality and starts at low. Each click flips it, swaps the
            // icon, then reports the new value.
            mBinding.ivQuality.setTag(QUALITY_LOW);
            mBinding.ivQuality.setOnClickListener(v -> {
                if (mBinding.ivQuality.getTag().equals(QUALITY_HIGH)) {
                    mBinding.ivQuality.setImageResource(R.drawable.app_camera_quality_low);
                    mBinding.ivQuality.setTag(QUALITY_LOW);
                } else {
                    mBinding.ivQuality.setImageResource(R.drawable.app_camera_quality_hight);
                    mBinding.ivQuality.setTag(QUALITY_HIGH);
                }
                mOnCameraOverViewListener.onQuality((Integer) mBinding.ivQuality.getTag());
            });
            mBinding.ivSwitch.setOnClickListener(v -> mOnCameraOverViewListener.onSwitch());

            // Flash tags are drawable ids. The main button's tag is the current choice, and each
            // menu item's tag names its option.
            mBinding.ivFlash.setTag(R.drawable.app_camera_flash_auto);
            mBinding.ivFlashAuto.setTag(R.drawable.app_camera_flash_auto);
            mBinding.ivFlashOpen.setTag(R.drawable.app_camera_flash_open);
            mBinding.ivFlashClose.setTag(R.drawable.app_camera_flash_close);
            mBinding.ivFlashAlways.setTag(R.drawable.app_camera_flash_always);
            // Opening the menu hides the item for the current choice and any item whose mode is
            // not in flashModes. Example: current auto with flashModes [AUTO, CLOSE] leaves only
            // close visible. The same click closes an open menu.
            mBinding.ivFlash.setOnClickListener(v -> {

                for (int i = 0; i < mBinding.llFlashMenu.getChildCount(); i++) {
                    ImageView imageView = (ImageView) mBinding.llFlashMenu.getChildAt(i);
                    if (imageView.getTag() != null && imageView.getTag().equals(mBinding.ivFlash.getTag())) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    Integer tag = (Integer) imageView.getTag();
                    // An untagged child maps to -1, which is not a flash mode, so that child is
                    // hidden.
                    int flashModeByResId = getFlashModeByResId(tag == null ? -1 : tag);

                    if( !flashModes.contains(flashModeByResId)) {
                        imageView.setVisibility(View.GONE);
                    }
                }
                mBinding.llFlashMenu.setVisibility(mBinding.llFlashMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            });

            // Choosing a menu item closes the menu, copies its drawable id into the main button as
            // icon and tag, and reports the mapped mode.
            for (int i = 0; i < mBinding.llFlashMenu.getChildCount(); i++) {
                ImageView imageView = (ImageView) mBinding.llFlashMenu.getChildAt(i);
                imageView.setOnClickListener(v -> {
                    mBinding.llFlashMenu.setVisibility(View.GONE);
                    int tag = (Integer) v.getTag();
                    mBinding.ivFlash.setImageResource(tag);
                    mBinding.ivFlash.setTag(tag);

                    mOnCameraOverViewListener.onFlashChange(getFlashModeByResId(tag));
                });
            }
            // In photo mode a click asks for a picture. In record mode it alternates between
            // starting and stopping.
            mBinding.ivCapture.setOnClickListener(v -> {
                if (isRecordMode) {
                    if (isRecording) {
                        // A manual stop measures real elapsed time, so a stop 800 ms after start
                        // is reported through onRecordShort.
                        stopVideo(System.currentTimeMillis() - preRecordTime);
                        changeMode(true, false);
                    } else {
                        // The start time is stored before the listener is told, then the UI
                        // switches to the recording look before the timer begins.
                        preRecordTime = System.currentTimeMillis();
                        mOnCameraOverViewListener.onStartRecord();
                        changeMode(true, true);
                        mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    // Interval's first tick arrives after 1000 ms and carries 0,
                                    // so one is added to show elapsed time. With the
                                    // default 10000 ms limit, the stop fires on tick 9, about 10
                                    // s after start. The value passed to stopVideo counts ticks,
                                    // not wall-clock time.
                                    long timeCount = Math.max(0, (aLong + 1) * 1000);
                                    mBinding.tvTime.setText(TimeUtils.timeToString(timeCount, "HH:mm:ss"));
                                    // Automatic stop. It resets the UI exactly as a manual stop
                                    // does.
                                    if (timeCount >= maxVideoDuration) {
                                        stopVideo(timeCount);
                                        changeMode(true, false);
                                    }
                                });
                    }
                } else {
                    mOnCameraOverViewListener.onTakePicture();
                }
            });

            mBinding.tvPhoto.setEnabled(true);
            mBinding.tvPhoto.setClickable(true);
            mBinding.tvPhoto.setOnClickListener(v -> {
                // The tab acts only when it is not already selected, so tapping the current tab
                // does not reset the timer label or icons.
                if (!mBinding.tvPhoto.isSelected())
                    changeMode(false, false);
            });

            mBinding.tvVideo.setOnClickListener(v -> {
                if (!mBinding.tvVideo.isSelected())
                    changeMode(true, false);
            });

            if (mBinding.tvConfirm != null) {
                mBinding.tvConfirm.setOnClickListener(v -> mOnCameraOverViewListener.onConfirm());
            }

            if (mBinding.ivConfirm != null) {
                mBinding.ivConfirm.setOnClickListener(v -> mOnCameraOverViewListener.onConfirm());
            }

            // Only user drags reach onZoom here. Programmatic setProgress calls from setZoom, the
            // plus/minus buttons and stopVideo arrive with fromUser false. Progress 0–100 becomes
            // a ratio of 0.0–1.0.
            mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mOnCameraOverViewListener.onZoom(progress / 100.0f, mMode);
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Steps by 10 and clamps at 100. Example: 95 becomes 100 and sends ratio 1.0. onZoom
            // is called directly because setProgress is not from the user.
            mBinding.ivZoomPlus.setOnClickListener(v -> {
                int value = Math.min(mBinding.seekBar.getProgress() + 10, 100);
                mBinding.seekBar.setProgress(value);
                mOnCameraOverViewListener.onZoom(value / 100.0f, mMode);
            });

            mBinding.ivZoomReduce.setOnClickListener(v -> {
                // Example: progress 5 clamps to 0 and sends ratio 0.0.
                int value = Math.max(mBinding.seekBar.getProgress() - 10, 0);
                mBinding.seekBar.setProgress(value);
                mOnCameraOverViewListener.onZoom(value / 100.0f, mMode);
            });

            mBinding.ivAlbum.setOnClickListener(v -> mOnCameraOverViewListener.onAlbum());
        }

        // The strip is set up whether or not a listener exists. Its click handlers check for null
        // themselves.
        mBinding.rvPictures.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPictureAdapter = new PictureAdapter(null);
        mBinding.rvPictures.setAdapter(mPictureAdapter);

        // Child clicks come from the delete icon registered in convert and report type 0. A plain
        // item click reports type 1.
        mPictureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mOnCameraOverViewListener != null) {
                mOnCameraOverViewListener.onItemClick(position, 0);
            }
        });

        mPictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mOnCameraOverViewListener != null) {
                mOnCameraOverViewListener.onItemClick(position, 1);
            }
        });

        if (mBinding.flLeft != null) {
            // The arrows scroll the strip 30dp left or right.
            mBinding.flLeft.setOnClickListener(v -> mBinding.rvPictures.smoothScrollBy(-CommonUtils.dp2px(getContext(), 30), 0));
            mBinding.flRight.setOnClickListener(v -> mBinding.rvPictures.smoothScrollBy(CommonUtils.dp2px(getContext(), 30), 0));
        }

        // Loads the newest device image into the album button. getContext() is cast to Activity,
        // and any exception is only printed so init still finishes.
        try {
            Glide.with(mBinding.ivAlbum)
                    .load(ImageUtils.getLatestImage((Activity) getContext()))
                    .placeholder(R.drawable.v2_app_default)
                    .centerCrop()
                    .into(mBinding.ivAlbum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each mode switch and recording start or stop passes through here. Photo mode and idle record
     * mode show both toolbars. The bottom bar and confirm button then appear only when thumbnails
     * exist. Recording hides toolbars, bottom bar and confirm. Confirm uses INVISIBLE, so it keeps
     * its layout space, while the bar uses GONE.
     */
    private void changeMode(boolean isRecordMode, boolean isRecording) {
        this.isRecordMode = isRecordMode;
        this.isRecording = isRecording;
        mBinding.tvPhoto.setSelected(!isRecordMode);
        mBinding.tvVideo.setSelected(isRecordMode);
        if (mBinding.ivConfirm != null) {
            mBinding.tvPhoto.setTextColor(AssetsUtil.getColor(!isRecordMode ? R.color.v2_blue_select : R.color.white));
            mBinding.tvVideo.setTextColor(AssetsUtil.getColor(!isRecordMode ? R.color.white : R.color.v2_blue_select));
        }
        if (!isRecordMode) {
            mBinding.ivCapture.setImageResource(R.drawable.app_camera_capture_take_picture);
            mBinding.tvTime.setText("00:00:00");
            mBinding.tvTime.setVisibility(View.GONE);
            mBinding.llToolbarUp.setVisibility(View.VISIBLE);
            mBinding.llToolbarBottom.setVisibility(View.VISIBLE);
            if (mBinding.llBottomBar != null) {
                // With no thumbnails the bar collapses entirely.
                mBinding.llBottomBar.setVisibility(mPictureAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
            if (mBinding.ivConfirm != null) {
                mBinding.ivConfirm.setVisibility(mPictureAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            if (isRecording) {
                mBinding.ivCapture.setImageResource(R.drawable.app_camera_capture_take_record_stop);
                mBinding.tvTime.setText("00:00:00");
                mBinding.tvTime.setVisibility(View.VISIBLE);
            } else {
                mBinding.ivCapture.setImageResource(R.drawable.app_camera_capture_take_record_start);
                mBinding.tvTime.setText("00:00:00");
                mBinding.tvTime.setVisibility(View.GONE);
            }

            // Toolbars are hidden only during an active recording.
            mBinding.llToolbarUp.setVisibility(isRecording ? View.GONE : View.VISIBLE);
            mBinding.llToolbarBottom.setVisibility(isRecording ? View.GONE : View.VISIBLE);
            if (isRecording) {
                if (mBinding.llBottomBar != null) {
                    mBinding.llBottomBar.setVisibility(View.GONE);
                }
                if (mBinding.ivConfirm != null) {
                    mBinding.ivConfirm.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mBinding.llBottomBar != null) {
                    mBinding.llBottomBar.setVisibility(mPictureAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
                if (mBinding.ivConfirm != null) {
                    mBinding.ivConfirm.setVisibility(mPictureAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The flash button shows only when at least two modes exist, since one option leaves nothing
     * to choose. The menu is closed, and its item visibility is recomputed on the next open.
     */
    public void updateFlashModes(List<Integer> flashModes) {
        this.flashModes = flashModes;
        if(flashModes != null && flashModes.size() >= 2) {
            mBinding.ivFlash.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivFlash.setVisibility(View.GONE);
        }
        mBinding.llFlashMenu.setVisibility(View.GONE);
    }

    public void hideAlbumBtn() {
        mBinding.ivAlbum.setVisibility(View.GONE);
    }

    /**
     * Replaces the strip data. With setSelection it scrolls to the last entry, which an empty list
     * would make -1.
     */
    public void updatePic(List<String> filePathList, boolean setSelection) {
        mPictureAdapter.setNewData(filePathList);
        if (setSelection) {
            mBinding.rvPictures.scrollToPosition(filePathList.size() - 1);
        }
        if (mBinding.llBottomBar != null) {
            mBinding.llBottomBar.setVisibility(filePathList.size() == 0 ? View.GONE : View.VISIBLE);
        }
        if (mBinding.ivConfirm != null) {
            mBinding.ivConfirm.setVisibility(filePathList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        if (mBinding.flLeft != null) {
            // Arrows show only once the strip is measured and holds more pictures than fit.
            // Example: a 1080 px strip with 114dp = 342 px fits 3, so 4 pictures show the arrows.
            mBinding.flLeft.setVisibility((maxShowPicNum > 0 && filePathList.size() > maxShowPicNum) ? View.VISIBLE : View.INVISIBLE);
            mBinding.flRight.setVisibility((maxShowPicNum > 0 && filePathList.size() > maxShowPicNum) ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Because the timer counts whole-second ticks, the limit is effectively rounded up. Example:
     * 2500 stops when the count reaches 3000.
     */
    public void setMaxVideoDuration(long maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    /**
     * Only MODE_ONLY_RECORDER starts in record mode; the photo/video tabs show only in MODE_BOTH. Other modes
     * start in photo mode.
     */
    public void setMode(@Mode int mode) {
        this.mMode = mode;
        // Only MODE_ONLY_RECORDER starts in record mode. Every mode call resets the recording flag
        // to false.
        changeMode(mode == MODE_ONLY_RECORDER,false);
        mBinding.tvPhoto.setVisibility(mMode == MODE_BOTH ? View.VISIBLE : View.GONE);
        mBinding.tvVideo.setVisibility(mMode == MODE_BOTH ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a 0–1 ratio to slider progress, truncating. Example: 0.359 becomes 35. setProgress here
     * is not from the user, so no onZoom is sent back.
     */
    public void setZoom(float ratio, String zoomRatio) {
        mBinding.seekBar.setProgress((int) (ratio * 100));
        setZoomRatio(zoomRatio);
    }

    public void setZoomRatio(String zoomRatio) {
        mBinding.seekBar.setLabel(zoomRatio);
    }

    /**
     * Stops the timer and restores the idle record UI without notifying the listener.
     */
    public void setVideoStop() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        changeMode(true, false);
    }

    /**
     * Shared stop path for manual and automatic stops. It disposes the timer before notifying the
     * listener and then resets the zoom slider.
     */
    private void stopVideo(long timeCount) {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Recordings under 1.5 s count as short. An automatic stop always passes a whole number of
        // seconds, so a limit of 1000 ms or less always yields onRecordShort(1000).
        if (timeCount < 1500) {
            mOnCameraOverViewListener.onRecordShort(timeCount);
        } else {
            mOnCameraOverViewListener.onStopRecord();
        }

        // Only the slider position resets. Because this is not a user change, no onZoom call is
        // made.
        mBinding.seekBar.setProgress(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass. A zero width keeps the previous value.
        if (mBinding.rvPictures.getMeasuredWidth() > 0) {
            maxShowPicNum = mBinding.rvPictures.getMeasuredWidth() / CommonUtils.dp2px(getContext(), 114);
        }
    }

    /**
     * Returns -1 for any id that is not one of the four flash drawables.
     */
    private int getFlashModeByResId(int resId) {
        if (R.drawable.app_camera_flash_auto == resId){
            return FLASH_AUTO;
        } else if (R.drawable.app_camera_flash_open == resId){
            return FLASH_OPEN;
        } else if (R.drawable.app_camera_flash_close == resId){
            return FLASH_CLOSE;
        } else if (R.drawable.app_camera_flash_always == resId){
            return FLASH_ALWAYS;
        } else {
            return -1;
        }
    }

    /**
     * Callbacks for every overlay action. Most are sent only when the listener was given to the
     * constructor.
     */
    public interface OnCameraOverViewListener {
        /**
         * The current mode is sent along with the ratio.
         */
        void onZoom(float ratio, int mode);

        /**
         * Receives the measured duration in milliseconds, below 1500.
         */
        void onRecordShort(long timeCount);

        void onClose();

        void onQuality(int quality);

        void onFlashChange(int mode);

        void onSwitch();

        void onTakePicture();

        void onStartRecord();

        void onStopRecord();

        void onConfirm();

        void onAlbum();

        /**
         * type is 0 for the delete icon and 1 for a plain item click.
         */
        void onItemClick(int position, int type);

    }

    /**
     * Items are file paths that may carry a "?timestamp=" suffix.
     */
    public static class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PictureAdapter(List<String> data) {
            super(R.layout.app_item_camera_picture, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.iv_picture);
            // The suffix, marker included, becomes Glide's cache signature, and only the path
            // before it is loaded. A new timestamp on the same path therefore forces a fresh load
            // instead of a cached image.
            int i = item.indexOf("?timestamp=");
            if (i > -1) {
                String timeStamp = item.substring(i);
                item = item.substring(0, i);
                Glide.with(imageView)
                        .load(item)
                        .signature(new ObjectKey(timeStamp))
                        .centerCrop()
                        .into(imageView);
            } else {
                Glide.with(imageView)
                        .load(item)
                        .centerCrop()
                        .into(imageView);
            }
            // Makes the delete icon report a child click, which the view maps to onItemClick type
            // 0.
            helper.addOnClickListener(R.id.iv_delete);

            // The play overlay is shown only for paths ending in ".mp4", checked after any
            // timestamp suffix is removed.
            helper.setGone(R.id.iv_video_play, item.endsWith(".mp4"));
        }
    }
}
