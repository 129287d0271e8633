/*
 * Holds one watermark category: its child categories, its watermarks, and the camera settings that
 * apply when it is chosen. The item type lets a multi-type list adapter render the entry either as
 * a product row or as a plain category row. Static helpers find a category's position by id, keep
 * only entries without a child list, and prune the children of enabled categories to the codes
 * found in a second list. The isUse methods turn the comma-separated cameraWay string into one
 * flag per capture mode.
 */
package com.gardevik.lib_camera.ui.catergory;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <b>类描述</b><br>
 * 水印目录实体，包含相机配置
 */
public class CameraCategoryEntity implements MultiItemEntity {

    public static final int TYPE_CATEGORY_PRODUCT = 0;
    public static final int TYPE_CATEGORY = 1;

    /**
     * Shared instance built with the default field values; as a mutable static field, anything
     * written to it is seen by every reader.
     */
    public static CameraCategoryEntity ERROR = new CameraCategoryEntity();

    /**
     * Defaults to TYPE_CATEGORY; setItemType switches it to TYPE_CATEGORY_PRODUCT so a multi-item
     * adapter picks the other layout.
     */
    private int mItemType = TYPE_CATEGORY;

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    @Override
    public int getItemType() {
        return this.mItemType;
    }

    /**
     * 应用ID
     */
    public String applicationId;

    /**
     * 应用名称
     */
    public String applicationName;

    /**
     * 应用编码
     */
    public String applicationCode;

    /**
     * 应用请求URL
     */
    public String applicationUrl;

    /**
     * 应用附加请求体
     */
    public String applicationParams;

    /**
     * 水印目录类型
     */
    public String categoryType;

    /**
     * 水印目录编码
     */
    public String code;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 所有者类型
     */
    public String ownerType;

    /**
     * 创建人ID
     */
    public String creatorId;

    /**
     * 删除标志
     */
    public Boolean deleted;

    /**
     * 水印目录ID
     */
    public String id;

    /**
     * 更新人ID
     */
    public String modifierId;

    /**
     * 更新时间
     */
    public String modifyTime;

    /**
     * 水印目录名称
     */
    public String name;

    /**
     * 所属产品编号产品编码
     */
    public String productCode;

    /**
     * 产品名称
     */
    public String productName;

    /**
     * 状态
     */
    public String status;

    /**
     * 租户id
     */
    public String tenantId;

    /**
     * 水印子目录
     */
    public List<CameraCategoryEntity> watermarkCategoryDTOList;

    /**
     * 水印配置
     */
    public List<WatermarkEntity> watermarkList;

    /******************************相机配置******************************/

    public boolean enableCode = false;

    /**
     * 拍摄方式：相机，视频，录音
     */
    public String cameraWay = "photo,video";

    public static String TYPE_PHOTO = "photo";
    public static String TYPE_VIDEO = "video";
    public static String TYPE_AUDIO = "audio";
    public static String TYPE_ALBUM_PHOTO = "albumPhoto";
    public static String TYPE_ALBUM_VIDEO = "albumVideo";

    /**
     * 图像等级 超高清1、高清2、标清3
     */
    public String graphicsLevel = QUALITY_HD;

    public static String QUALITY_UHD = "1";
    public static String QUALITY_HD = "2";
    public static String QUALITY_SD = "3";

    /**
     * 单张拍摄张数上限
     */
    public int shootLimit = 8;

    /**
     * 视频录制秒数限制
     */
    public int videoTime = 3;

    /**
     * 录音录制限制
     */
    public int audioTime = 3;

    /**
     * 立即完成
     */
    public boolean completeContinue = false;

    /******************************相机配置******************************/

    public static int getIndexById(List<CameraCategoryEntity> list, String id) {
        // Counts positions while scanning and returns the first index whose id equals the given
        // one. A null list, an empty id or no match gives -1; for example ids [a, b, c] with id b
        // gives 1.
        int i = 0;
        if (list != null && !TextUtils.isEmpty(id)) {
            for (CameraCategoryEntity entity : list) {
                if (id.equals(entity.id)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    public boolean isUsePhoto() {
        // A null or empty cameraWay enables photo, and video below; album and audio modes must be
        // named explicitly. The test is a case-sensitive substring check, so "albumPhoto" alone
        // does not enable photo because it contains "Photo", not "photo".
        return TextUtils.isEmpty(cameraWay) || cameraWay.contains(TYPE_PHOTO);
    }

    public boolean isUseVideo() {
        return TextUtils.isEmpty(cameraWay) || cameraWay.contains(TYPE_VIDEO);
    }

    public boolean isUseAlbumPhoto() {
        // Album and audio modes are off unless named, so with the default "photo,video" these
        // three methods return false.
        return !TextUtils.isEmpty(cameraWay) && cameraWay.contains(TYPE_ALBUM_PHOTO);
    }

    public boolean isUseAlbumVideo() {
        return !TextUtils.isEmpty(cameraWay) && cameraWay.contains(TYPE_ALBUM_VIDEO);
    }

    public boolean isUseAudioRecord() {
        return !TextUtils.isEmpty(cameraWay) && cameraWay.contains(TYPE_AUDIO);
    }

    /**
     * isNativeGenerated reports any id that begins with this prefix; a null id counts as not
     * generated.
     */
    public static String PREFIX_NATIVE_ID = "tmp_native_id_invalid_";

    public boolean isNativeGenerated() {
        return id != null && id.startsWith(PREFIX_NATIVE_ID);
    }

    public static List<CameraCategoryEntity> getNoProductCategoryList(List<CameraCategoryEntity> sourceList) {
        // A null source yields null rather than an empty list. Otherwise a new list holds only the
        // entries whose watermarkCategoryDTOList is null, so an entry with an empty but non-null
        // child list is dropped.
        if (sourceList == null) {
            return null;
        }
        List<CameraCategoryEntity> list = new ArrayList<>();
        for (CameraCategoryEntity categoryEntity : sourceList) {
            if (categoryEntity.watermarkCategoryDTOList == null) {
                list.add(categoryEntity);
            }
        }
        return list;
    }

    public static void filterCategoryList(List<CameraCategoryEntity> srcList, List<CameraCategoryEntity> dest) {
        // Edits srcList's children in place. The codes present in dest are collected first; then
        // every child of an enableCode category whose code is absent from that set is removed.
        // Categories with enableCode false or no child list are untouched. Example: dest codes {A,
        // C} and an enabled category with children A, B, C leaves A and C.
        Map<String, Boolean> example = new HashMap<>();
        for (CameraCategoryEntity media : dest) {
            example.put(media.code, true);
        }
        for (CameraCategoryEntity category : srcList) {
            if (!category.enableCode || category.watermarkCategoryDTOList == null) {
                continue;
            }
            Iterator<CameraCategoryEntity> iterator = category.watermarkCategoryDTOList.iterator();
            while (iterator.hasNext()) {
                CameraCategoryEntity media = iterator.next();
                if (!example.containsKey(media.code)) {
                    // Removing through the iterator lets children be deleted during the loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }
}
