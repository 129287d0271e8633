/*
 * Carries one camera session's settings and its user, tenant and organisation identity, and is
 * Serializable so it can be handed between components. JSON-valued state is kept as strings that
 * survive serialization, with transient parsed caches (watermarkList, categoryList, masks) rebuilt
 * lazily on first access. fromPlugin and useCategory pick one of three source types, which also
 * become part of the preferences key from getSPKey. The category entity is a one-shot hand-off:
 * reading it clears it.
 */
package com.gardevik.lib_camera.ui;

import android.text.TextUtils;

import com.gardevik.base.BaseApplication;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLCCameraConfig implements Serializable {
    // 模式
    public static final int MODE_CAMERA_PHOTO = 1;// 拍照
    public static final int MODE_CAMERA_VIDEO = 2;// 录像
    public static final int MODE_ALBUM_PHOTO = 4;// 相册
    public static final int MODE_ALBUM_VIDEO = 8;// 相册
    public static final int MODE_REALTIME_AUDIO = 16;// 实况录音

    /**
     * Bit set of MODE_ flags, e.g. MODE_CAMERA_PHOTO | MODE_ALBUM_PHOTO = 5; null means no mode
     * was set, which isUseCamera treats as camera use.
     */
    private Integer mode;
    public boolean defaultToFrontCamera = false;// 默认打开前置摄像头
    private String productCode;// 预选的水印产品码
    /**
     * Parsed cache of watermarkListJson; being transient, it is dropped on serialization and
     * rebuilt from the string by getWatermarkList.
     */
    private transient JSONArray watermarkList;
    private String watermarkListJson;
    public String appName;
    public String appCodeList;
    public String watermarkData;
    public String appIdOfWatermarkData;
    public Integer maxCount;
    public Integer maxRecordDuration;
    public Integer maxAudioRecordDuration;
    public int minRecordDuration = 1500;
    public boolean enableRemark;
    public String maskString;
    public int selectWatermarkBar = 1;
    public String providerAuthority;

    public String tenantId;
    public String userId;
    public String appCode;
    public String serverId;
    public String token;
    public String userName;
    public String tenantName;
    public String orgId;
    public String organizeName;
    public String projectName;
    public String aiPageUrl;
    public boolean fromPlugin;

    public boolean useCategory;


    public static final int CATEGORY_LIST_UNDEFINED = 0;
    public static final int CATEGORY_LIST_NULL = 1;
    public static final int CATEGORY_LIST_VALID = 2;
    /**
     * Stays CATEGORY_LIST_UNDEFINED until setCategoryList records a type; this is tracked apart
     * from whether any category JSON was stored.
     */
    private int categoryListType = CATEGORY_LIST_UNDEFINED;

    private String categoryListJson;
    /**
     * Transient cache built from categoryListJson by getCategoryList.
     */
    private transient List<CameraCategoryEntity> categoryList;

    /**
     * Single-use slot: getCategoryEntity returns the stored entity and resets it to null, so a
     * second read yields null.
     */
    private CameraCategoryEntity mCategoryEntity;
    /**
     * Key caches are built once and never recomputed, so later changes to serverId, userId,
     * tenantId, orgId or the source flags do not reach keys already built.
     */
    private String spKey;
    private String spTenantKey;
    //============== 来自相机统一插件 ======

    public String orgType;//组织机构类型
    public HashMap<String, String> replaceTextMap;
    public boolean watermarkHidden;
    /**
     * Transient cache parsed from maskString by getMasks.
     */
    private transient JSONObject masks;

    public GLCCameraConfig(String userId, String tenantId, String orgId, String appCode, String serverId, String token, String userName, String tenantName, String organizeName, String projectName) {
        this.userId = userId;
        this.tenantId = tenantId;
        this.orgId = orgId;
        this.appCode = appCode;
        this.serverId = serverId;
        this.token = token;
        this.userName = userName;
        this.tenantName = tenantName;
        this.organizeName = organizeName;
        this.projectName = projectName;
        // Derives the file-provider authority as the package name plus ".fileProvider", so
        // BaseApplication.getInstance() must return a live instance before any config is
        // constructed.
        this.providerAuthority =BaseApplication.getInstance().getPackageName()+".fileProvider";
    }

    public JSONObject getMasks() {
        // Parses maskString once; on malformed JSON the error is printed and null is returned, and
        // since masks stays null the parse is tried again on the next call.
        if (masks == null && !TextUtils.isEmpty(maskString)) {
            try {
                masks = new JSONObject(maskString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return masks;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public CameraCategoryEntity getCategoryEntity() {
        CameraCategoryEntity tmp = mCategoryEntity;
        mCategoryEntity = null;
        return tmp;
    }

    public void setCategoryEntity(CameraCategoryEntity mCategoryEntity) {
        this.mCategoryEntity = mCategoryEntity;
    }

    public JSONArray getWatermarkList() {
        // Same lazy parse as getMasks: a bad string prints the error, returns null and is reparsed
        // on the next call.
        if (watermarkList == null && watermarkListJson != null) {
            try {
                watermarkList = new JSONArray(watermarkListJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return watermarkList;
    }

    public List<String> getWatermarkCodeList() {
        JSONArray array = getWatermarkList();
        if (array != null) {
            // Entries whose "code" is missing or empty are skipped, so the result can be shorter
            // than the array.
            List<String> codeList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                if (!TextUtils.isEmpty(array.optJSONObject(i).optString("code")))
                    codeList.add(array.optJSONObject(i).optString("code"));
            }
            return codeList;
        } else {
            // Without a list an immutable empty list is returned, so callers must not add to the
            // result.
            return Collections.emptyList();
        }
    }

    public JSONObject getBusinessValues(String watermarkCode) {
        JSONArray array = getWatermarkList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // The first entry whose code equals watermarkCode wins, and its "values" object is
                // returned, or null when that key is absent or not an object; a missing code reads
                // as an empty string and matches no real code.
                if (json.optString("code").equals(watermarkCode)) return json.optJSONObject("values");
            }
        }
        return null;
    }

    public void setWatermarkList(JSONArray watermarkList) {
        // A null argument is ignored and keeps the previous list; otherwise the JSON is stored as
        // text and the cache is cleared, so the next getWatermarkList reparses it.
        if (watermarkList != null) {
            watermarkListJson = watermarkList.toString();
            this.watermarkList = null;
        }
    }

    public void setCategoryList(int type, JSONArray categoryList) {
        // The type is always recorded, but a null array leaves any earlier categoryListJson in
        // place, and the categoryList cache is not reset, so a list already parsed keeps being
        // returned.
        categoryListType = type;
        if (categoryList != null) categoryListJson = categoryList.toString();
    }

    public int getCategoryListType() {
        return categoryListType;
    }

    public synchronized List<CameraCategoryEntity> getCategoryList() throws JSONException {
        // 这里不用数组解析，是为了生成唯一的ID，供区分
        if (categoryList == null) {
            synchronized (this) {
                if (categoryList == null && categoryListJson != null) {
                    // Malformed categoryListJson surfaces to the caller as JSONException and
                    // leaves the cache unset, unlike the other lazy getters here.
                    JSONArray jsonArray = new JSONArray(categoryListJson);
                    List<CameraCategoryEntity> tmpList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        CameraCategoryEntity bean = new CameraCategoryEntity();
                        // Each entry's id joins PREFIX_NATIVE_ID with its position i; name and
                        // code come from "categoryName" and "categoryCode", which read as empty
                        // strings when absent.
                        bean.id = CameraCategoryEntity.PREFIX_NATIVE_ID + i;
                        bean.name = json.optString("categoryName");
                        bean.code = json.optString("categoryCode");
                        tmpList.add(bean);
                    }
                    categoryList = tmpList;
                }
                // With no stored JSON the cache becomes an immutable empty list, and because it is
                // then non-null, JSON stored by a later setCategoryList is never parsed by this
                // getter.
                if (categoryList == null) {
                    categoryList = Collections.emptyList();
                }
            }
        }
        return categoryList;
    }

    public String getSPKey() {
        if (TextUtils.isEmpty(spKey)) {
            // E.g. serverId "s", userId "u", tenantId "t" and orgId "o" from the plugin with
            // categories give "s_u_t_o_1"; a null part appears as the text "null".
            spKey = serverId + "_" + userId + "_" + tenantId + "_" + orgId + "_" + getSourceType();
        }
        return spKey;
    }

    public String getSPWatermarkItemKey(String watermarkId, String watermarkItemCode) {
        if (TextUtils.isEmpty(spTenantKey)) {
            spTenantKey = serverId + "_" + userId + "_" + tenantId;
        }
        // E.g. watermark 42 and item code "addr" give "s_u_t_42_addr", so item keys are shared
        // across organisations and source types of one tenant.
        return spTenantKey + "_" + watermarkId + "_" + watermarkItemCode;
    }

    public boolean isFromPluginAndUseCategory() {
        return fromPlugin && useCategory;
    }

    public boolean isFromPluginNotUseCategory() {
        return fromPlugin && !useCategory;
    }

    public static final int SOURCE_COMMON = 0;// 通用
    public static final int SOURCE_PRODUCT_CATEGORY = 1;// 预装该产品,使用水印产品和水印分类
    public static final int SOURCE_PRODUCT_NO_CATEGORY = 2;// 预装该产品,未使用水印产品和水印分类
    public int getSourceType() {
        // Plugin with categories gives 1, plugin without gives 2, and anything not from the plugin
        // gives 0 whatever useCategory holds.
        return fromPlugin?(useCategory?SOURCE_PRODUCT_CATEGORY:SOURCE_PRODUCT_NO_CATEGORY):SOURCE_COMMON;
    }

    public boolean isUseCamera() {
        // Photo is bit 1 and video bit 2; e.g. mode 12 (album photo plus album video) returns
        // false, while mode 5 returns true.
        return mode == null || (mode & MODE_CAMERA_PHOTO) > 0 || (mode & MODE_CAMERA_VIDEO) > 0;
    }
}
