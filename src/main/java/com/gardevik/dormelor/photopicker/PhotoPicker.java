/*
 * Builds and launches the intent that opens PhotoPickerActivity. A PhotoPickerBuilder collects
 * options in a Bundle under the EXTRA_ keys declared here. getIntent copies that Bundle into one
 * Intent aimed at PhotoPickerActivity, and the start methods launch it for a result from an
 * Activity or a Fragment, using REQUEST_CODE when no code is given. A photo list does not travel
 * in the Intent: setPhotoList parks it in a static field, and getParamPhotos hands it out once and
 * clears it, so both ends share that field.
 */
package com.gardevik.dormelor.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardevik.dormelor.photopicker.entity.Photo;

import java.util.ArrayList;

/**
 * {@link PhotoPickerActivity} 的入口
 *
 */
public class PhotoPicker {
    /**
     * Request code used by start(Activity) and start(Context, Fragment); for those calls the
     * caller's onActivityResult should match on 547.
     */
    public final static int REQUEST_CODE = 547;
    /**
     * 选取返回结果
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * 选中的图片地址
     */
    public static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    /**
     * 启用照片预览
     */
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    /**
     * 列表模式
     */
    public static final String EXTRA_GRID_COLUMN = "column";
    /**
     * 最大选取照片数
     */
    public final static String EXTRA_MAX_COUNT = "MAX_COUNT";
    /**
     * 默认的选取照片数
     */
    public final static int DEFAULT_MAX_COUNT = 6;
    public final static int DEFAULT_COLUMN_NUMBER = 4;
    /**
     * 照片保存的地址
     */
    public final static String EXTRA_SAVE_PATH = "SAVE_PATH";
    /**
     * 浏览页面的标题
     */
    public final static String EXTRA_BROWSE_TITLE = "BROWSE_TITLE";
    /**
     * 是否启用占比测量的图片
     */
    public final static String EXTRA_TRANSFER_PHOTO = "TRANSFER_PHOTO ";
    /**
     * 模式（浏览和选取）
     */
    public static final String EXTRA_BROWSE_MODE = "BROWSE_MODE";
    /**
     * 是否允许添加视频
     */
    public final static String EXTRA_ALLOW_VIDEO = "ALLOW_VIDEO";
    /**
     * 裁剪范围
     */
    public final static String EXTRA_CROPRATE = "CROPRATE";
    /**
     * 是否美颜
     */
    public final static String EXTRA_FACECLIPPING = "FACECLIPPING";
    /**
     * 水印
     */
    public final static String EXTRA_WATERMARK = "WATERMARK";
    /**
     * 水印颜色
     */
    public final static String EXTRA_WATERMARK_COLOR = "WATERMARK_COLOR";
    /**
     * 底部按钮栏
     */
    public final static String EXTRA_OPERATE_SHOW = "OPERATE_SHOW";
    /**
     * 视频录制时间
     */
    public final static String EXTRA_DURATION = "DURATION";
    /**
     * 是否显示导入按钮
     */
    public final static String EXTRA_OPERATE_IMPORT = "OPERATE_IMPORT";

    public final static String EXTRA_SHOW_GIF = "SHOW_GIF";
    /**
     * 是否打开相册
     */
    public final static String EXTRA_PHOTO_ALBUM = "PHOTO_ALBUM";
    /**
     * 是否为原图
     */
    public final static String EXTRA_PHOTO_PICK_HD = "PHOTO_PICK_HD";
    /**
     * Shared by every builder and by the reading side; the last setPhotoList call wins, and the
     * field is null until set and again after getParamPhotos.
     */
    private static ArrayList<Photo> paramPhotos;

    /**
     * Each call gives a new builder with its own Bundle and Intent, but all builders write the
     * same static photo list.
     */
    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private Bundle mPickerOptionsBundle;
        /**
         * One Intent per builder: every getIntent call returns this same object, so an action set
         * by getIntent(Context, String) stays on it for later calls.
         */
        private Intent mPickerIntent;

        public PhotoPickerBuilder() {
            mPickerOptionsBundle = new Bundle();
            mPickerIntent = new Intent();
            // With CLEAR_TOP plus SINGLE_TOP, an existing PhotoPickerActivity in the task has the
            // activities above it finished and receives the intent through onNewIntent instead of
            // being created again.
            mPickerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            // The context only sets the target class; launching through the fragment sends the
            // result to that fragment's onActivityResult.
            fragment.startActivityForResult(getIntent(context), requestCode);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), REQUEST_CODE);
        }

        public Intent getIntent(Context context) {
            mPickerIntent.setClass(context, PhotoPickerActivity.class);
            // Options are copied in when this runs, so setters called afterwards change only the
            // Bundle and reach the Intent on the next getIntent call.
            mPickerIntent.putExtras(mPickerOptionsBundle);
            return mPickerIntent;
        }

        public Intent getIntent(Context context, String action) {
            mPickerIntent.setAction(action);
            mPickerIntent.setClass(context, PhotoPickerActivity.class);
            mPickerIntent.putExtras(mPickerOptionsBundle);
            return mPickerIntent;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            // Stored under EXTRA_MAX_COUNT with no bounds check here, so zero or negative values
            // pass through unchanged.
            mPickerOptionsBundle.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setSavePath(String path) {
            mPickerOptionsBundle.putString(EXTRA_SAVE_PATH, path);
            return this;
        }

        public PhotoPickerBuilder setBrowseTitle(String title) {
            mPickerOptionsBundle.putString(EXTRA_BROWSE_TITLE, title);
            return this;
        }

        public PhotoPickerBuilder setPhotoList(ArrayList<Photo> photoList) {
            // Kept out of the Bundle, so the list does not pass through the Intent; the same list
            // reference is what getParamPhotos later returns.
            paramPhotos = photoList;
            return this;
        }

        /**
         * 列表模式
         */
        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            mPickerOptionsBundle.putInt(PhotoPicker.EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        /**
         * 浏览模式
         */
        public PhotoPickerBuilder setBrowseMode(String browseMode) {
            mPickerOptionsBundle.putString(EXTRA_BROWSE_MODE, browseMode);
            return this;
        }

        public PhotoPickerBuilder setAllowVideo(boolean allowvideo) {
            mPickerOptionsBundle.putBoolean(EXTRA_ALLOW_VIDEO, allowvideo);
            return this;
        }


        public PhotoPickerBuilder setCroprate(Double croprate) {
            // The Double is unboxed for putDouble, so passing null throws a NullPointerException.
            mPickerOptionsBundle.putDouble(EXTRA_CROPRATE, croprate);
            return this;
        }

        public PhotoPickerBuilder setFaceClipping(int faceclipping) {
            mPickerOptionsBundle.putInt(EXTRA_FACECLIPPING, faceclipping);
            return this;
        }

        public PhotoPickerBuilder setOperateShow(int showopera) {
            mPickerOptionsBundle.putInt(EXTRA_OPERATE_SHOW, showopera);
            return this;
        }

        public PhotoPickerBuilder setDuration(int duration) {
            mPickerOptionsBundle.putInt(EXTRA_DURATION, duration);
            return this;
        }

        public PhotoPickerBuilder setOperateImport(boolean showimport) {
            mPickerOptionsBundle.putBoolean(EXTRA_OPERATE_IMPORT, showimport);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showgif) {
            mPickerOptionsBundle.putBoolean(EXTRA_SHOW_GIF, showgif);
            return this;
        }

        public PhotoPickerBuilder setGetFromAlbum(boolean PHOTO_ALBUM) {
            mPickerOptionsBundle.putBoolean(EXTRA_PHOTO_ALBUM, PHOTO_ALBUM);
            return this;
        }

        public PhotoPickerBuilder setPhotoPickHd(boolean isClick) {
            mPickerOptionsBundle.putBoolean(EXTRA_PHOTO_PICK_HD, isClick);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> imagesUri) {
            // Replaces any earlier value under EXTRA_ORIGINAL_PHOTOS; passing null stores null for
            // that key.
            mPickerOptionsBundle.putStringArrayList(EXTRA_ORIGINAL_PHOTOS, imagesUri);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mPickerOptionsBundle.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setWatermark(String watermark) {
            mPickerOptionsBundle.putString(EXTRA_WATERMARK, watermark);
            return this;
        }

        public PhotoPickerBuilder setWatermarkColor(int watermarkColor) {
            mPickerOptionsBundle.putInt(EXTRA_WATERMARK_COLOR, watermarkColor);
            return this;
        }
    }

    /**
     * Read-once handoff: the list is returned and the static field is cleared in the same call. A
     * second call, or a call with no prior setPhotoList, returns null.
     */
    public static ArrayList<Photo> getParamPhotos() {
        ArrayList<Photo> copyList = paramPhotos;
        paramPhotos = null;
        return copyList;
    }
}
