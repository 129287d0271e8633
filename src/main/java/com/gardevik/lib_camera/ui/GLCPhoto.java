/*
 * Models one captured or picked media item (image, video or audio) together with the watermark
 * template state applied to it, and passes it between components as a Parcel or through Java
 * serialization. Each constructor first resets the defaults, then either restores the fields from
 * a parcel or binds a LocalMedia or File plus a template. setVideoUrl and setAudioUrl switch the
 * source type and measure the file. getSize and hasExifWatermark compute their results lazily and
 * cache them. writeToParcel and readFromParcel must keep exactly the same field order.
 */
package com.gardevik.lib_camera.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.gardevik.base.BaseApplication;
import com.gardevik.lib_camera.widget.watermark.WatermarkContainer;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.GParcelUtils;
import com.gardevik.utils.GPhotoUtils;
import com.gardevik.utils.ImageUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * transient only affects Java serialization; the parcel path still writes localMedia and
 * watermarkEntity.
 */
public class GLCPhoto implements Serializable, Parcelable {
    public static final int SOURCE_TYPE_IMAGE = 0;
    public static final int SOURCE_TYPE_VIDEO = 1;
    public static final int SOURCE_TYPE_AUDIO = 2;
    private static final String TAG = "GLCPhoto";

    /**
     * Cached result of the EXIF check, where null means not read yet; it is parceled as 0 for
     * null, 1 for true and 2 for false.
     */
    private Boolean photoHasWatermark;
    private String audioUrl;
    private String videoUrl;
    public String fileUrl;
    public String thumbUrl;
    public String sourceFileUrl;
    public File mFile;
    public WatermarkEntity.WatermarkTemplateStyleDTODTO style;
    public List<WatermarkItemResult> values;
    public transient LocalMedia localMedia;
    public transient Bitmap sourceBitmap;
    public transient Bitmap bitmap;
    public Long fileSize;
    public String watermark;
    public Long templateId;
    /**
     * Set to true when there is no watermark entity, because there is then nothing to draw;
     * volatile makes writes from one thread visible to readers on another.
     */
    public transient volatile boolean drawn;
    public transient volatile boolean watermarkCombined;
    public transient int combineProgress;
    public transient GLCLocationInfo locationInfo;
    public WatermarkContainer.WatermarkLayoutInfo watermarkLayoutInfo;
    public transient Bitmap thumbnailBitmap;
    public int orientation;
    public transient boolean saved;
    public int sourceType;
    //语音转文字
    public String audioTranslate;
    public String remark;
    public boolean watermarkEnable;
    private transient WatermarkEntity watermarkEntity;
    /**
     * Cached result of getSize as width, height and a third slot: rotation degrees for LocalMedia,
     * 0 when the dimensions had to be decoded from the image, and 1 for file-based photos.
     */
    public transient int[] size;

    /**
     * readFromParcel overwrites most of these defaults, but watermarkEnable and combineProgress
     * are not parceled, so they stay at true and 0.
     */
    protected GLCPhoto(Parcel in) {
        saved = false;
        fileSize = 0L;
        templateId = 0L;
        sourceType = 0;
        watermarkEnable = true;
        combineProgress = 0;
        readFromParcel(in);
    }

    /**
     * The parameter named watermarkEnable is the template entity; passing true clears the location
     * info on the stored entity.
     */
    public GLCPhoto(LocalMedia localMedia, WatermarkEntity watermarkEnable) {
        saved = false;
        fileSize = 0L;
        templateId = 0L;
        sourceType = 0;
        this.watermarkEnable = true;
        combineProgress = 0;
        this.localMedia = localMedia;
        setWatermarkEntity(watermarkEnable, true);
    }

    /**
     * Unlike the LocalMedia constructor, this passes false, so the template keeps its location
     * info.
     */
    public GLCPhoto(File file, WatermarkEntity watermarkEntity) {
        saved = false;
        fileSize = 0L;
        templateId = 0L;
        sourceType = 0;
        watermarkEnable = true;
        combineProgress = 0;
        setFile(file);
        setWatermarkEntity(watermarkEntity, false);
    }

    public void setFile(File file) {
        this.mFile = file;
        if (file != null) {
            fileSize = file.length();
            fileUrl = "file://" + file.getAbsolutePath();
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        sourceType = SOURCE_TYPE_VIDEO;
        // This reassigns only the parameter, so the stripped path is used for file access while
        // the field stays unchanged.
        videoUrl = videoUrl.replace("file://", "");
        fileSize = new File(videoUrl).length();
        File file = new File(videoUrl + ".png");
        try {
            // submit().get() blocks until the frame is decoded, so this runs off the main thread;
            // any failure is caught and leaves thumbUrl unchanged.
            Bitmap bitmap = Glide.with(BaseApplication.getInstance()).asBitmap().load(videoUrl).submit().get();
            ImageUtils.saveImage(BaseApplication.getInstance(), file.getAbsolutePath(), bitmap);
            this.thumbUrl = "file://" + file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Audio gets no thumbnail; the adapter shows a placeholder drawable for it instead.
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        sourceType = SOURCE_TYPE_AUDIO;
        audioUrl = audioUrl.replace("file://", "");
        fileSize = new File(audioUrl).length();
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public WatermarkEntity getWatermarkEntity() {
        return watermarkEntity;
    }

    public void setWatermarkEntity(WatermarkEntity watermarkEntity, boolean clearLoc) {
        // Both null and the ERROR sentinel mean no watermark: watermark and values are cleared,
        // but templateId and style keep their earlier values.
        if (watermarkEntity == null || watermarkEntity == WatermarkEntity.ERROR) {
            watermarkEntity = null;
        } else {
            // Later edits such as clearLocationInfo act on the object returned by
            // GParcelUtils.copy, not on the caller's reference.
            watermarkEntity = (WatermarkEntity) GParcelUtils.copy(watermarkEntity);
        }
        this.watermarkEntity = watermarkEntity;
        drawn = watermarkEntity == null;
        if (watermarkEntity != null) {
            if (clearLoc) {
                watermarkEntity.clearLocationInfo();
            }
            watermark = watermarkEntity.code;
            templateId = watermarkEntity.id;
            // Only checked items become results. For example, items A (checked) and B (unchecked)
            // give a one-entry list for A. A null item list leaves values as it was.
            if (watermarkEntity.watermarkItemDtoList != null) {
                values = new ArrayList<>();
                for (WatermarkEntity.WatermarkItemDtoListDTO item : watermarkEntity.watermarkItemDtoList) {
                    if (item.isChecked) {
                        values.add(new WatermarkItemResult(item.name, item.getItemLabel(), item));
                    }
                }
            }
            // style is only replaced when the template carries one; otherwise the earlier style is
            // kept.
            if (watermarkEntity.watermarkTemplateStyleDTO != null) {
                style = watermarkEntity.watermarkTemplateStyleDTO;
            }
        } else {
            watermark = null;
            values = null;
        }
    }

    public boolean hasLocationInfo(){
        return locationInfo != null && !locationInfo.isError();
    }

    /**
     * Stores {"watermark":1} or {"watermark":0} in the EXIF user comment. It does not refresh the
     * cached photoHasWatermark, so an earlier cached read is kept.
     */
    public void setExifWatermark(boolean hasWatermark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("watermark", hasWatermark ? 1 : 0);
            File file = mFile == null ? new File(fileUrl.replace("file://", "")) : mFile;
            ImageUtils.setExifAttribute(file, ExifInterface.TAG_USER_COMMENT, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasExifWatermark() {
        if (photoHasWatermark == null) {
            // With no mFile this reads the LocalMedia path, so localMedia must be set in that
            // case.
            File file = mFile == null ? new File(localMedia.getRealPath()) : mFile;
            photoHasWatermark = hasExifWatermark(file);
        }
        return photoHasWatermark;
    }

    /**
     * Returns true only when the user comment parses as JSON with watermark equal to 1. An empty
     * comment, non-JSON text or a missing key (optInt gives 0) all return false.
     */
    public static boolean hasExifWatermark(File file) {
        String text = ImageUtils.getExifAttribute(file, ExifInterface.TAG_USER_COMMENT);
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                int hasWatermark = jsonObject.optInt("watermark");
                return (1 == hasWatermark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void delete() {
        if (mFile != null) {
            mFile.delete();
        }
    }

    public int[] getSize() {
        if (size != null) {
            return size;
        }
        // size is cached from the moment the array is allocated, so later calls return it even if
        // some metadata reads failed.
        if (localMedia != null) {
            if (isVideo()) {
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(localMedia.getRealPath());
                size = new int[3];
                boolean isRotate = true;
                try {
                    int rotate = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    // Despite its name, isRotate is true when no swap is needed (0 or 180
                    // degrees). Each failed parse leaves its slot at 0.
                    isRotate = rotate % 180 == 0;
                    size[2] = rotate;
                } catch (Exception e) {

                }
                try {
                    size[0] = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                } catch (Exception e) {

                }
                try {
                    size[1] = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {

                }
                // Width 1920, height 1080 and rotation 90 give {1080, 1920, 90}.
                if(!isRotate){
                    int tmp = size[0];
                    size[0] = size[1];
                    size[1] = tmp;
                }
                try {
                    metadataRetriever.release();
                } catch (Exception e) {

                }
            } else {
                // EXIF orientation is mapped to degrees; a missing or unreadable tag keeps degree
                // at 0.
                int lWidth = localMedia.getWidth();
                int lHeight = localMedia.getHeight();
                int degree = 0;
                try {
                    ExifInterface exifInterface = new ExifInterface(localMedia.getRealPath());
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degree = 270;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degree = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degree = 90;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When LocalMedia reports no dimensions they are decoded from the file, and the
                // rotation is neither applied nor recorded.
                if (lWidth == 0 || lHeight == 0) {
                    int[] size = GPhotoUtils.getSize(localMedia.getRealPath());
                    this.size = new int[]{size[0], size[1], 0};
                } else {
                    // 4000x3000 with ROTATE_90 becomes {3000, 4000, 90}.
                    if (degree == 90 || degree == 270) {
                        int temp = lHeight;
                        lHeight = lWidth;
                        lWidth = temp;
                    }
                    this.size = new int[]{lWidth, lHeight, degree};
                }
            }
        } else {
            int[] size = GPhotoUtils.getSize(fileUrl.replace("file://", ""));
            this.size = new int[]{size[0], size[1], 1};
        }
        return size;
    }

    public boolean isVideo() {
        if (localMedia != null) {
            // The LocalMedia mime type takes precedence over sourceType when media is present.
            return localMedia.getMimeType().startsWith("video");
        }
        return sourceType == SOURCE_TYPE_VIDEO;
    }

    public boolean isAudio() {
        return sourceType == SOURCE_TYPE_AUDIO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mFile);
        dest.writeByte(this.saved ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sourceType);
        dest.writeString(this.fileUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.audioUrl);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.sourceFileUrl);
        dest.writeValue(this.fileSize);
        dest.writeString(this.watermark);
        dest.writeLong(this.templateId);
        dest.writeInt(this.orientation);
        dest.writeString(this.audioTranslate);
        dest.writeString(this.remark);
        // Encodes the tri-state flag as a single int, because a Boolean cannot be written
        // directly.
        dest.writeInt(photoHasWatermark == null ? 0 : (photoHasWatermark ? 1 : 2));
        dest.writeList(this.values);
        dest.writeParcelable(this.watermarkLayoutInfo, flags);
        dest.writeParcelable(this.localMedia, flags);
        dest.writeParcelable(this.watermarkEntity, flags);
        dest.writeValue(this.style);
    }

    public void readFromParcel(Parcel source) {
        this.mFile = (File) source.readSerializable();
        this.saved = source.readByte() != 0;
        this.sourceType = source.readInt();
        this.fileUrl = source.readString();
        this.videoUrl = source.readString();
        this.audioUrl = source.readString();
        this.thumbUrl = source.readString();
        this.sourceFileUrl = source.readString();
        this.fileSize = (Long) source.readValue(Long.class.getClassLoader());
        this.watermark = source.readString();
        this.templateId = source.readLong();
        this.orientation = source.readInt();
        this.audioTranslate = source.readString();
        this.remark = source.readString();
        int photoHasWatermark = source.readInt();
        // 0 restores null (not yet checked), 1 true, 2 false.
        this.photoHasWatermark = photoHasWatermark == 0 ? null : photoHasWatermark == 1;
        // values is always a fresh, non-null list after reading, filled by readList.
        this.values = new ArrayList<WatermarkItemResult>();
        source.readList(this.values, WatermarkItemResult.class.getClassLoader());
        this.watermarkLayoutInfo = source.readParcelable(WatermarkContainer.WatermarkLayoutInfo.class.getClassLoader());
        this.localMedia = source.readParcelable(LocalMedia.class.getClassLoader());
        this.watermarkEntity = source.readParcelable(WatermarkEntity.class.getClassLoader());
        this.style = (WatermarkEntity.WatermarkTemplateStyleDTODTO) source.readValue(WatermarkEntity.WatermarkTemplateStyleDTODTO.class.getClassLoader());
    }

    public static final Creator<GLCPhoto> CREATOR = new Creator<GLCPhoto>() {
        @Override
        public GLCPhoto createFromParcel(Parcel source) {
            return new GLCPhoto(source);
        }

        @Override
        public GLCPhoto[] newArray(int size) {
            return new GLCPhoto[size];
        }
    };

    /**
     * Holds the item name as title and its label as value, plus a clone of the source item; if
     * cloning fails, extra stays null.
     */
    public static class WatermarkItemResult implements Serializable {
        private static final long serialVersionUID = 1;
        public WatermarkEntity.WatermarkItemDtoListDTO extra;
        public String title;
        public String value;

        public WatermarkItemResult(String title, String value, WatermarkEntity.WatermarkItemDtoListDTO watermarkItemDtoListDTO) {
            this.title = title;
            this.value = value;
            try {
                this.extra = (WatermarkEntity.WatermarkItemDtoListDTO) watermarkItemDtoListDTO.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
