/*
 * Holds one application record from a server response and converts it into an AppTable row for
 * local storage. When padUrl is unset, getAppTable first uses parseUrl to split a pad address out
 * of url. It then parses the countdown with a fallback of 3 and chooses identifiers, product code
 * and version through small fallback getters. Menu authority codes are serialized to a JSON
 * string, and the new-workbench feature switch decides which source list is used. Equality and
 * hash depend only on id.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppEntity implements Serializable {
    /**
     * A shared instance with every field unset, returned to signal a failed result.
     */
    public static AppEntity ERROR = new AppEntity();
    public String id;
    public String code;
    public String appId;
    public String name;
    public String appName;
    public String productName;
    public String type;
    public String url;
    public String iconUrl;
    public int iconDrawable;
    public String navigationImageUrl;
    public String navigationImageFileId;
    public int order;
    public String groupName;
    public int hidden;
    public String mobile;
    public String mobileOffline;
    public String remark;
    public Boolean deleted;
    public String tenantId;
    public String parentId;
    public String applicationId;
    public String mobileVersion;
    public Boolean external;
    /**
     * Defaults to -1, which is outside the 0 to 4 range of the TASK_* constants below.
     */
    public int taskTag = -1;
    public static int TASK_FLOW = 0;
    public static int TASK_WARN = 1;
    public static int TASK_BUSINESS = 2;
    public static int TASK_SAFE = 3;
    public static int TASK_HANDLE = 4;

    public String status;
    public String productCode;
    public String portalId;
    public String appCategoryId;
    public String appCategoryName;
    public String sourceKey;
    public String sourceType;
    public String tenantName;
    public String trdDomain;
    public String trdType;
    public String trdTenantId;
    public String offlineSN;
    public String iconFileId;
    public String iconDownloadUrl;
    public String logoutUrl;
    public String sessionUrl;
    public String sourceProductCode;
    public String bindMenuCode;
    public List<MenuAuthority> menus;

    public String bindMenuAuthCode;//新菜单新应用用此字段
    public List<String> sourceMenuAuthorities;//新菜单新应用用此字段

    /**
     * Set only by parseUrl, from the pad_pkg and pad_ver query parameters of url.
     */
    private String padUrl;
    private String padOffLineSN;

    // 启动页上对应的字段
    private String countDown;
    private String openingPageImgUrl;
    private String openingPageUrl;

    public String productIconFileId;
    public String productIconFileUrl;


    /**
     * This method changes the entity itself: when padUrl is empty, parseUrl may rewrite url before
     * url is copied into the row. A countDown that is null or not an integer, such as "abc",
     * becomes 3. The row's first argument is always null.
     */
    public AppTable getAppTable(String tenantId) {
        if (TextUtils.isEmpty(padUrl)) {
            parseUrl(url);
        }
        int countDowni = 0;
        try {
            countDowni = Integer.parseInt(countDown);
        } catch (Exception e) {
            countDowni = 3;
        }
        return new AppTable(null,
                tenantId,
                getAppId(),
                name,
                url,
                iconUrl,
                mobileOffline,
                getAppVersion(),
                groupName,
                false,
                DormeLorApplication.getUserId_2(),
                external,
                logoutUrl,
                sessionUrl, getProductCode(), appCategoryId, trdDomain, trdTenantId, trdType,
                getMenuAuthorities(),
                getBindMenuCode(), padUrl, padOffLineSN, countDowni,
                openingPageImgUrl, openingPageUrl);
    }

    private void parseUrl(String oriUrl) {
        try {
            if (!TextUtils.isEmpty(oriUrl)) {
                if (oriUrl.contains("pad_ver=") && oriUrl.contains("pad_pkg=")) {
                    //匹配出原来的url
                    Uri uri = Uri.parse(oriUrl);
                    String pkg = uri.getQueryParameter("pad_pkg");
                    String sn = uri.getQueryParameter("pad_ver");
                    padOffLineSN = sn;

                    int wenhaoIndex = oriUrl.indexOf("?");
                    String hostUrl = oriUrl.substring(0, wenhaoIndex);
                    //初始pad url
                    String lastPath = hostUrl.substring(0, hostUrl.lastIndexOf("/"));

                    padUrl = lastPath + "/" + pkg;

                    String last = "";
                    // Removes pad_pkg=value together with one neighbouring '&', trying the '&'
                    // before it first. The final branch removes the bare pair.
                    if (oriUrl.contains("&pad_pkg=" + pkg)) {
                        last = oriUrl.replace("&pad_pkg=" + pkg, "");
                    } else if (oriUrl.contains("pad_pkg=" + pkg + "&")) {
                        last = oriUrl.replace("pad_pkg=" + pkg + "&", "");
                    } else {
                        last = oriUrl.replace("pad_pkg=" + pkg, "");
                    }

                    String last2 = "";
                    // Removes pad_ver the same way, working on the string that already has pad_pkg
                    // removed.
                    if (last.contains("&pad_ver=" + sn)) {
                        last2 = last.replace("&pad_ver=" + sn, "");
                    } else if (last.contains("pad_ver=" + sn + "&")) {
                        last2 = last.replace("pad_ver=" + sn + "&", "");
                    } else {
                        last2 = last.replace("pad_ver=" + sn, "");
                    }

                    url = last2;
                    // wenhaoIndex was measured on the original url. It still points at the '?'
                    // because both removed parameters come after it.
                    String endUrl = url.substring(wenhaoIndex + 1);

                    padUrl = padUrl + "?" + endUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each menu holds authority items whose codes getMenuAuthorities flattens into a list of
     * strings.
     */
    public static class MenuAuthority implements Serializable {
        public List<MenuAuthorityItem> menuAuthorities;
    }

    public static class MenuAuthorityItem implements Serializable {
        public String authorityCode;
    }

    /**
     * With the new-workbench switch on, sourceMenuAuthorities is serialized directly. Otherwise
     * bindMenuCode must be set, and only the first menu's items are used, so codes a and b become
     * ["a","b"]. Returns "" when no case applies or an exception is thrown.
     */
    private String getMenuAuthorities() {
        try {
            if (FeatureSwitchUtils.isUseNewWorkBenchModule()) {
                if (!ObjectUtils.isEmpty(sourceMenuAuthorities)) {
                    return JSON.toJSONString(sourceMenuAuthorities);
                }
            } else {
                if (!TextUtils.isEmpty(bindMenuCode)
                        && !ObjectUtils.isEmpty(menus)) {
                    List<MenuAuthorityItem> menuAuthorities = menus.get(0).menuAuthorities;
                    if (!ObjectUtils.isEmpty(menuAuthorities)) {
                        List<String> authorityCodes = new ArrayList<>();
                        for (MenuAuthorityItem item : menuAuthorities
                        ) {
                            authorityCodes.add(item.authorityCode);
                        }
                        return JSON.toJSONString(authorityCodes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same switch as getMenuAuthorities to choose between the two bind-code fields.
     */
    private String getBindMenuCode() {
        return FeatureSwitchUtils.isUseNewWorkBenchModule() ? bindMenuAuthCode : bindMenuCode;
    }

    private String getProductCode() {
        return TextUtils.isEmpty(productCode) ? sourceProductCode : productCode;
    }

    /**
     * Falls back from code to appId to id, and an empty string counts as missing.
     */
    public String getAppId() {
        if (TextUtils.isEmpty(code)) {
            if (TextUtils.isEmpty(appId)) {
                return id;
            } else {
                return appId;
            }
        } else {
            return code;
        }
    }

    /**
     * offlineSN is used whenever it is non-empty; otherwise mobileVersion is returned.
     */
    private String getAppVersion() {
        return TextUtils.isEmpty(offlineSN) ? mobileVersion : offlineSN;
    }

    /**
     * Two distinct entities with a null id are never equal, yet both hash to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AppEntity that = (AppEntity) o;
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
