/*
 * Describes a bottom navigation tab: its code, its localized name, and its selected and unselected
 * icons, taken from built-in resources or from server data. The built-in tabs are static
 * instances, and the default list depends on whether the cloud address is the GSite variant.
 * getName and the icon getters resolve their values lazily through chains of fallbacks; a platform
 * tab with a known code borrows the values of the matching built-in tab. load fetches remote icons
 * through Glide and blocks on each download, so it belongs on a background thread.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.utils.AssetsUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Arrays;
import java.util.List;

public class GAppTab {
    public static final String MODULE_TASK = "task";
    public static final String MODULE_HOMEPAGE = "homepage";
    public static final String MODULE_WORKBENCH = "workbench";
    public static final String MODULE_MESSAGE = "message";
    public static final String MODULE_MINE = "mine";
    public static final String MODULE_MORE = "module_more";
    public static final String MODULE_ID_PREFIX = "gardevik_cloudPlus_homepage_setting_nav_";

    public static final String MODULE_CUSTOM = "custom";

    /**
     * TAB_GSITE_HOME reuses the home tab's text and icons under the custom code.
     */
    private static final GAppTab TAB_HOME = new GAppTab(R.string.v2_module_front, MODULE_HOMEPAGE, R.drawable.v2_icon_module_front, R.drawable.v2_icon_module_front_selected);
    private static final GAppTab TAB_MSG = new GAppTab(R.string.v2_module_messsage, MODULE_MESSAGE, R.drawable.v2_icon_module_message, R.drawable.v2_icon_module_message_selected);
    private static final GAppTab TAB_WORK = new GAppTab(R.string.v2_module_workbench, MODULE_WORKBENCH, R.drawable.v2_icon_module_workbench, R.drawable.v2_icon_module_workbench_selected);
    private static final GAppTab TAB_MINE = new GAppTab(R.string.v2_module_my, MODULE_MINE, R.drawable.v2_icon_module_my, R.drawable.v2_icon_module_my_selected);
    private static final GAppTab TAB_GSITE_HOME = new GAppTab(R.string.v2_module_front, MODULE_CUSTOM, R.drawable.v2_icon_module_front, R.drawable.v2_icon_module_front_selected);

    /**
     * The plain default has message, workbench and mine. The GSite default drops workbench and
     * puts the custom home tab first. Both lists come from Arrays.asList, so they have a fixed
     * size.
     */
    private static List<GAppTab> DEFAULT_TAB = Arrays.asList(
            TAB_MSG,
            TAB_WORK,
            TAB_MINE
    );
    private static List<GAppTab> DEFAULT_TAB_GSITE = Arrays.asList(
            TAB_GSITE_HOME,
            TAB_MSG,
            TAB_MINE
    );
    public static List<GAppTab> getDefaultAppTabList(){
        return CloudTAddress.isGSiteCloud()? DEFAULT_TAB_GSITE:DEFAULT_TAB;
    }

    public String code;
    public int hidden;
    public int order;
    public List<GLang> nameAllLang;//多语言名称
    public String name;// 默认名称
    public int nameRes;
    public int selectedRes;//非自定义tab用到
    public int unselectedRes;
    public int source;//0来自平台 1来自自定义
    public List<GIcon> images;
    /**
     * Cached after the first getter call, or replaced by load.
     */
    private Drawable selectIcon;//选中图标
    private Drawable unselectIcon;//非选中图标
    public int unreadCount = 0;

    public GAppTab(int nameRes, String tabCode,int unselectedRes,int selectedRes) {
        this.nameRes = nameRes;
        this.code = tabCode;
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
    }

    public static class GLang{
        public String value;
        public String langCode;
    }

    public static class GIcon {
        public String iconUrl;
        public String fileId;
        public String imageType;//SELECT-ICON UNSELECT-ICON
    }

    /**
     * The name is chosen in this order: the nameAllLang entry matching the app locale, then name,
     * then the nameRes string, then the built-in tab's name for this code. The locale tag is
     * lowercased and '-' becomes '_', so "zh-CN" matches langCode "zh_cn" or "ZH_CN". name is
     * checked only when nameAllLang is non-null.
     */
    public String getName() {
        if (nameAllLang != null) {
            String locale = LocaleHelper.getInstance().getAppShowLocale(BaseApplication.getInstance()).toLanguageTag();
            String showLabel = null;
            for (GLang lang : nameAllLang) {
                if (lang.langCode.toLowerCase().equals(locale.toLowerCase().replace("-", "_"))) {
                    showLabel = lang.value;
                    break;
                }
            }
            if (!TextUtils.isEmpty(showLabel)) {
                return showLabel;
            }
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (nameRes > 0) {
            return AssetsUtil.getString(nameRes);
        }
        return getDefaultName();
    }

    /**
     * 24dp converted to pixels once, when the class loads; every icon is bounded to a square of
     * this size.
     */
    private static final int iconShowSize = QMUIDisplayHelper.dp2px(BaseApplication.getInstance(),24);

    /**
     * The icon is resolved once and cached, while its bounds are set again on every call. When
     * selectedRes is 0, it comes from getDefaultSelectIcon.
     */
    public Drawable getSelectIcon() {
        if (selectIcon == null) {
            if (selectedRes > 0) {
                selectIcon = getDrawable(selectedRes);
            } else {
                selectIcon = getDefaultSelectIcon();
            }
        }
        selectIcon.setBounds(0, 0, iconShowSize, iconShowSize);
        return selectIcon;
    }

    public Drawable getUnselectIcon() {
        if (unselectIcon == null) {
            if (unselectedRes > 0) {
                unselectIcon = getDrawable(unselectedRes);
            } else {
                unselectIcon = getDefaultUnselectIcon();
            }
        }
        unselectIcon.setBounds(0, 0, iconShowSize, iconShowSize);
        return unselectIcon;
    }

    /**
     * Each matching image replaces the cached icon only if its download returns a drawable, so a
     * failed fetch keeps the earlier icon. With several images of one type, the last successful
     * one wins.
     */
    public void load() {
        if (images != null) {
            for (GIcon image : images) {
                if ("SELECT-ICON".equals(image.imageType)) {
                    Drawable drawable = getDrawable(image.iconUrl);
                    if (drawable != null) {
                        selectIcon = drawable;
                    }
                } else if ("UNSELECT-ICON".equals(image.imageType)) {
                    Drawable drawable = getDrawable(image.iconUrl);
                    if (drawable != null) {
                        unselectIcon = drawable;
                    }
                }
            }
        }
    }

    /**
     * Only platform tabs (source 0) with the workbench, message or mine code borrow a built-in
     * name; every other tab gets "".
     */
    private String getDefaultName() {
        if (source == 0) {
            switch (code) {
                case MODULE_WORKBENCH:
                    return TAB_WORK.getName();
                case MODULE_MESSAGE:
                    return TAB_MSG.getName();
                case MODULE_MINE:
                    return TAB_MINE.getName();
                default:
                    break;
            }

        }
        return "";
    }

    /**
     * A platform tab with a known code gets the built-in tab's cached Drawable object itself.
     * Every other tab gets the selected workbench icon.
     */
    private Drawable getDefaultSelectIcon() {
        if (source == 0) {
            switch (code) {
                case MODULE_WORKBENCH:
                    return TAB_WORK.getSelectIcon();
                case MODULE_MESSAGE:
                    return TAB_MSG.getSelectIcon();
                case MODULE_MINE:
                    return TAB_MINE.getSelectIcon();
                default:
                    break;
            }
        }
        return getDrawable(R.drawable.v2_icon_module_workbench_selected);
    }

    /**
     * Same rule for unselected icons, falling back to the plain workbench icon.
     */
    private Drawable getDefaultUnselectIcon() {
        if (source == 0) {
            switch (code) {
                case MODULE_WORKBENCH:
                    return TAB_WORK.getUnselectIcon();
                case MODULE_MESSAGE:
                    return TAB_MSG.getUnselectIcon();
                case MODULE_MINE:
                    return TAB_MINE.getUnselectIcon();
                default:
                    break;
            }

        }
        return getDrawable(R.drawable.v2_icon_module_workbench);
    }

    /**
     * Loads the resource through the application context and sizes it to the icon square.
     */
    private Drawable getDrawable(int res) {
        Drawable selectedDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), res);
        selectedDrawable.setBounds(0, 0, iconShowSize, iconShowSize);
        return selectedDrawable;
    }

    /**
     * Blocks the calling thread until Glide delivers the image. Any exception gives null, which
     * load treats as keeping the previous icon.
     */
    private Drawable getDrawable(String url) {
        try {
            Drawable selectedDrawable = Glide.with(BaseApplication.getInstance())
                    .asDrawable()
                    .load(url)
                    .submit()
                    .get();
            selectedDrawable.setBounds(0, 0, iconShowSize, iconShowSize);
            return selectedDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
