/*
 * Wraps the Umeng share, analytics and crash SDKs for the app. init and preInit register platform
 * credentials and start Umeng, and both choose the same channel string from
 * SystemUtils.isDroitong. The Cordova-facing share methods check a JSON share description, map its
 * platform names to SHARE_MEDIA values, and build a ShareAction through getShareAction.
 * getShareAction picks a WeChat mini-program card, an image or a web link, and attaches a
 * thumbnail from getThumbImage. Results go back either through a ShareResult or through a Cordova
 * CallbackContext wrapped in CTPUMShareListener. The remaining static methods pass errors, events
 * and sign-in state on to Umeng.
 */
package com.gardevik.dormelor.difference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.gardevik.base.AppManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.SystemUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
    private static final String TAG = "ShareUtil";
    /**
     * Short type names accepted by the ShareResult-based share method. SHARE_TYPE_SAVE has no
     * platform mapping there, so passing it ends in onError.
     */
    public static final String SHARE_TYPE_QQ = "qq";
    public static final String SHARE_TYPE_WX = "wx";
    public static final String SHARE_TYPE_WX_WORK = "wxwork";
    public static final String SHARE_TYPE_DING_TALK = "ding_talk";
    public static final String SHARE_TYPE_SAVE = "save";
    /**
     * Prefix that getThumbImage strips from a thumbnail URL before decoding the file from local
     * storage; thumbnails without it go to UMImage unchanged.
     */
    private static final String TYPE_PREFIX_STORAGE_FILE = "file:///";


    /**
     * Registers the WeChat, QQ and DingTalk keys with PlatformConfig, and gives all three
     * platforms the same FileProvider authority. It then starts Umeng with logging off and
     * automatic page collection. The WeChat and QQ keys come from string resources.
     */
    public static void init() {
        PlatformConfig.setWeixin(DormeLorApplication.getContext().getString(R.string.customized_wechat_app_key),
                DormeLorApplication.getContext().getString(R.string.customized_wechat_app_secret));
        PlatformConfig.setWXFileProvider("com.gardevik.dormelor.fileProvider");
        PlatformConfig.setQQZone(DormeLorApplication.getContext().getString(R.string.customized_qq_app_id),
                DormeLorApplication.getContext().getString(R.string.customized_qq_app_key));
        PlatformConfig.setQQFileProvider("com.gardevik.dormelor.fileProvider");
        PlatformConfig.setDing("YOUR_DINGTALK_APP_ID");
        PlatformConfig.setDingFileProvider("com.gardevik.dormelor.fileProvider");
        UMConfigure.setLogEnabled(false);
        // 鸿蒙版使用单独的统计渠道
        String channel = SystemUtils.isDroitong() ? "HarmonyNext" : "cloudtplusrelease";
        UMConfigure.init(DormeLorApplication.getContext(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Lighter start-up call that passes the same app key and channel as init to
     * UMConfigure.preInit. The channel choice is written here a second time, so the two methods
     * have to be kept in step.
     */
    public static void preInit() {
        String channel = SystemUtils.isDroitong() ? "HarmonyNext" : "cloudtplusrelease";
        UMConfigure.preInit(DormeLorApplication.getContext(), "YOUR_UMENG_APP_KEY", channel);
    }

    /**
     * 授予腾讯SDK权限，使分享接口可以调用
     */
    public static void openQQPermission() {
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * Shares straight to one platform with no panel, for callers using the short type constants.
     * Only qq, wx, wxwork and ding_talk map to a platform; any other value, including null, calls
     * onError with a RuntimeException and returns. No appId is passed to getShareAction. share()
     * runs on the calling thread, unlike the Cordova path, which posts it to the UI thread.
     */
    public static void share(Activity activity, final String shareType, JSONObject shareJson, final ShareResult shareResult) {
        SHARE_MEDIA shareMeida = null;
        if (SHARE_TYPE_QQ.equals(shareType)) {
            shareMeida = SHARE_MEDIA.QQ;
        } else if (SHARE_TYPE_WX.equals(shareType)) {
            shareMeida = SHARE_MEDIA.WEIXIN;
        } else if (SHARE_TYPE_WX_WORK.equals(shareType)) {
            shareMeida = SHARE_MEDIA.WXWORK;
        } else if (SHARE_TYPE_DING_TALK.equals(shareType)) {
            shareMeida = SHARE_MEDIA.DINGTALK;
        }
        if (shareMeida == null) {
            if (shareResult != null) {
                shareResult.onError(shareType, new RuntimeException("Share type is null"));
            }
            return;
        }
        ShareAction shareAction = getShareAction(activity, shareJson, null, shareMeida);
        // Each SDK callback is passed on with the caller's original shareType string rather than
        // the SHARE_MEDIA value. Every one of them is skipped when shareResult is null.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (shareResult != null) {
                    shareResult.onStart(shareType);
                }

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (shareResult != null) {
                    shareResult.onResult(shareType);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (shareResult != null) {
                    shareResult.onError(shareType, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (shareResult != null) {
                    shareResult.onCancel(shareType);
                }
            }
        }).share();
    }

    /**
     * 直接分享到指定的平台，不弹出分享面板
     */
    public static void share(final Activity activity, String appId, JSONObject sharePanelObj, final CallbackContext callbackContext) throws JSONException {
        // Delegates with showMenu false, so the single "platformType" key in sharePanelObj decides
        // the platform.
        share(activity, appId, sharePanelObj, false, callbackContext);
    }


    /**
     * 点击分享面板，先弹出面板，再根据用户点击选择分享平台
     */
    public static void showShareMenu(Activity activity, String appId, JSONObject sharePanelObj, CallbackContext callbackContext) throws JSONException {
        share(activity, appId, sharePanelObj, true, callbackContext);
    }

    /**
     * The share panel for the app itself, not for a mini app.
     */
    public static void showShareMenu(Activity activity, JSONObject sharePanelObj, CallbackContext callbackContext) throws JSONException {
        // Passes a null appId, so an "appIcon" thumbnail is looked up for no mini app.
        showShareMenu(activity, null, sharePanelObj, callbackContext);
    }

    /**
     * Main Cordova share path. With showMenu true it builds a panel of installed platforms from
     * "platformTypes", and builds a new platform-specific ShareAction when the user taps one.
     * Otherwise it maps the single "platformType" and shares at once. callbackContext must be
     * non-null for the validation and panel errors, because those calls do not check it.
     */
    public static void share(final Activity activity, String appId, final JSONObject sharePanelObj, boolean showMenu, final CallbackContext callbackContext) throws JSONException {
        String shareTitle = sharePanelObj.optString("title");
        String shareUrl = sharePanelObj.optString("url");
        String shareDest = sharePanelObj.optString("description");
        String shareImage = sharePanelObj.optString("image");
        // 当url和image都为空或者当url不为空且title和description为空时返回错误1301
        if (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(shareImage)) {
            callbackContext.error(PluginExe.getErrorJson(PluginExe.PARAMETER_ERROR, AssetsUtil.getString(R.string.mb6e37fa4432099bf9ece24e490cf2bc8)));
            return;
        }
        // Example: url "x" with title "T" but an empty description is rejected. An image-only
        // share with an empty url passes even with no title.
        if (!TextUtils.isEmpty(shareUrl)) {
            if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDest)) {
                callbackContext.error(PluginExe.getErrorJson(PluginExe.PARAMETER_ERROR, AssetsUtil.getString(R.string.mb6e37fa4432099bf9ece24e490cf2bc8)));
                return;
            }

        }

        if (showMenu) {
            // getSharePlatformList keeps only installed apps, and falls back to every known
            // platform when the given list yields none. An empty result here therefore means none
            // of the nine supported apps is installed.
            SHARE_MEDIA[] shareMedias = getSharePlatformList(sharePanelObj.optJSONArray("platformTypes"));
            if (ObjectUtils.isEmpty(shareMedias)) {
                // 没有安装可用的分享应用
                callbackContext.error(PluginExe.getErrorJson(PluginExe.NOT_FOUND, AssetsUtil.getString(R.string.share_app_uninstall)));
                return;
            }
            final ShareAction shareAction = new ShareAction(activity);
            // The panel's own media is always a web card built from url, even for an image-only
            // share. The tapped platform gets its real content from getShareAction instead.
            UMWeb getUMWeb = getUmweb(activity, sharePanelObj, appId);
            shareAction.withMedia(getUMWeb)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The tap builds a fresh ShareAction for the chosen platform.
                            // Mini-program versus image versus web content is therefore decided
                            // per platform, and the panel's UMWeb is not what gets sent.
                            getShareAction(activity, sharePanelObj, appId, share_media).setCallback(new CTPUMShareListener(callbackContext)).share();
                        }
                    })
                    .setCallback(new CTPUMShareListener(callbackContext))
                    .setDisplayList(shareMedias);
            // open() shows UI, so it is posted to the activity's UI thread.
            activity.runOnUiThread(() -> {
                shareAction.open();
            });

        } else {
            String platformType = sharePanelObj.optString("platformType");
            SHARE_MEDIA shareMedia = getShareMedia(platformType);
            if (shareMedia == null) {
                if (callbackContext != null) {
                    // Unlike the other failures, this error is a plain resource string, not JSON
                    // from getErrorJson.
                    callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m66db0ad89544830ae16eaf3df90a4076));
                }
                return;
            }
            // The install check runs only when a callbackContext exists to report the failure to.
            if (!UMShareAPI.get(activity).isInstall(activity, shareMedia) && callbackContext != null) {
                // 没有安装对应的分享应用
                callbackContext.error(PluginExe.getErrorJson(PluginExe.NOT_FOUND, AssetsUtil.getString(R.string.share_app_uninstall)));
                return;
            }
            // The method reference binds its receiver right away. getShareAction, including any
            // thumbnail decoding, therefore runs on this thread, and only share() runs on the UI
            // thread.
            activity.runOnUiThread(getShareAction(activity, sharePanelObj, appId, shareMedia).setCallback(new CTPUMShareListener(callbackContext))::share);
        }
    }

    /**
     * Passes activity results on to the share SDK; the host Activity has to call this from its own
     * onActivityResult for platforms that return through one.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the content for one platform. WeChat, when hasWxMini finds a mini-program userName,
     * gets a UMMin. An empty url with a non-empty image gets a UMImage captioned with the title.
     * Anything else, including empty url and image, becomes a UMWeb. The thumbnail is resolved
     * first and is used by all three.
     */
    public static ShareAction getShareAction(Activity activity, JSONObject sharePanelObj, String appId, SHARE_MEDIA shareMedia) {
        ShareAction shareAction = new ShareAction(activity);
        String shareTitle = sharePanelObj.optString("title");
        String shareUrl = sharePanelObj.optString("url");
        String shareDest = sharePanelObj.optString("description");
        String shareThumbUrl = sharePanelObj.optString("thumbUrl");
        String shareImage = sharePanelObj.optString("image");
        UMImage thumbImage = getThumbImage(activity, shareThumbUrl, appId);

        // hasWxMini reads platformType or platformTypes from the JSON, not shareMedia, so both
        // have to point at WeChat session. Example: a panel tap on WEIXIN with platformTypes
        // ["QQ","WechatSession"] and a userName set gives a mini-program card.
        if (SHARE_MEDIA.WEIXIN.equals(shareMedia) && hasWxMini(sharePanelObj)) {
            UMMin wxmin = getWxMini(activity, sharePanelObj, appId);
            shareAction.withMedia(wxmin);
        } else {
            if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareImage)) {
                UMImage image;
                if (shareImage.startsWith("http://") || shareImage.startsWith("https://")) {
                    image = new UMImage(activity, shareImage);
                } else if (shareImage.startsWith("file://")) {
                    image = new UMImage(activity, new File(shareImage.replace("file://", "")));
                } else if (shareImage.startsWith("data:image/")) {
                    Bitmap bitmap = CommonUtils.stringToBitmap(shareImage);
                    image = new UMImage(activity, bitmap);
                } else {
                    image = new UMImage(activity, shareImage);

                }
                image.setThumb(thumbImage);
                shareAction.withMedia(image).withText(shareTitle);
            } else {
                UMWeb umWeb = new UMWeb(shareUrl);
                umWeb.setTitle(shareTitle);
                umWeb.setThumb(thumbImage);
                umWeb.setDescription(shareDest);
                shareAction.withMedia(umWeb);
            }
        }
        // setPlatform tells share() where to send; the panel path instead relies on the tapped
        // platform passed in here.
        shareAction.setPlatform(shareMedia);
        return shareAction;
    }

    private static UMImage getThumbImage(Activity activity, String shareThumbUrl, String appId) {
        UMImage thumbImage = null;
        if ("applicationIcon".equals(shareThumbUrl) || TextUtils.isEmpty(shareThumbUrl)) { //默认是用户应用系统图标
            Bitmap bitmap = CommonUtils.changeColor(BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon));
            thumbImage = new UMImage(activity, bitmap);
        } else if ("appIcon".equals(shareThumbUrl)) {
            String appIconByAppId = TenantDBHelper.getInstance().getAppIconByAppId(appId);
            if (TextUtils.isEmpty(appIconByAppId)) {
                Bitmap bitmap = CommonUtils.changeColor(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.icon));
                thumbImage = new UMImage(activity, bitmap);
            } else {
                thumbImage = new UMImage(activity, appIconByAppId);
            }
        } else {
            // Records whether local decoding succeeded. When it did not, the raw string, prefix
            // included, is used as the thumbnail.
            boolean hasReCompress = false;
            if (shareThumbUrl.startsWith(TYPE_PREFIX_STORAGE_FILE)) { //如果shareThumbUrl中有前缀，先把前缀去掉成为通过getBitmapFromFile接口支持的格式
                Bitmap bitmap = NativeUtil.getBitmapFromFile(shareThumbUrl.substring(TYPE_PREFIX_STORAGE_FILE.length()));
                if (bitmap != null) { //读取成功时使用处理后的Bitmap作为缩略图
                    Bitmap redBitmap = CommonUtils.changeColor(bitmap);
                    thumbImage = new UMImage(activity, redBitmap);
                    hasReCompress = true;
                }

            }
            if (!hasReCompress) {
                thumbImage = new UMImage(activity, shareThumbUrl);
            }
        }
        return thumbImage;
    }

    /**
     * Web card for the share panel itself. It ignores "image" and uses url even when that is
     * empty.
     */
    private static UMWeb getUmweb(Activity activity, JSONObject sharePanelObj, String appId) {
        String shareTitle = sharePanelObj.optString("title");
        String shareUrl = sharePanelObj.optString("url");
        String shareDest = sharePanelObj.optString("description");
        String shareThumbUrl = sharePanelObj.optString("thumbUrl");
        UMImage thumbImage = getThumbImage(activity, shareThumbUrl, appId);

        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(thumbImage);
        umWeb.setDescription(shareDest);
        return umWeb;
    }

    /**
     * Precondition: "wxMiniProgram" must be present, as hasWxMini checks; otherwise optJSONObject
     * returns null and the next line throws. The mini-program type lives in the SDK's static
     * Config, so it is set on every call. Without that, an earlier test or preview share would
     * carry over to later ones.
     */
    private static UMMin getWxMini(Activity activity, JSONObject sharePanelObj, String appId) {
        String shareTitle = sharePanelObj.optString("title");
        String shareUrl = sharePanelObj.optString("url");
        String shareDest = sharePanelObj.optString("description");
        String shareThumbUrl = sharePanelObj.optString("thumbUrl");
        UMImage thumbImage = getThumbImage(activity, shareThumbUrl, appId);
        JSONObject wxMiniProgram = sharePanelObj.optJSONObject("wxMiniProgram");
        String userName = wxMiniProgram.optString("userName");
        String path = wxMiniProgram.optString("path");
        int miniprogramType = wxMiniProgram.optInt("miniprogramType");
        // Type 1 selects test and 2 selects preview. 0, any other number, or a missing key (which
        // optInt reads as 0) resets to release.
        if (miniprogramType == 0) {
            setWxMiniRelease();
        } else if (miniprogramType == 1) {
            Config.setMiniTest();
        } else if (miniprogramType == 2) {
            Config.setMiniPreView();
        } else {
            setWxMiniRelease();
        }
        UMMin umMin = new UMMin(shareUrl);
        // 兼容低版本的网页链接
        // 小程序消息封面图片
        umMin.setThumb(thumbImage);
        // 小程序消息title
        umMin.setTitle(shareTitle);
        // 小程序消息描述
        umMin.setDescription(shareDest);
        // 小程序页面路径
        umMin.setPath(path);
        // 小程序原始id,在微信平台查询
        umMin.setUserName(userName);
        return umMin;
    }

    // 通过反射把友盟Config中的小程序类型重置为正式版
    private static void setWxMiniRelease() {
        // Writes 0 into the static field "a" of Config; a null target works because the field is
        // static. Any failure is printed and swallowed, which leaves the previous mini-program
        // type in place.
        try {
            Class<?> clazz = Class.forName("com.umeng.socialize.Config");
            Field field = clazz.getDeclaredField("a");
            field.setAccessible(true);
            //第一个参数是被修改的值，不是静态变量时写obj
            field.set(null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享到微信会话且带有小程序userName时才按微信小程序分享
    private static boolean hasWxMini(JSONObject sharePanelObj) {
        // A non-empty "platformType" wins, and "platformTypes" is read only when it is empty.
        // Example: platformType "QQ" with platformTypes ["WechatSession"] gives false. The match
        // is exact and case-sensitive.
        boolean hasWxMini = false;
        boolean hasPlatformSession = false;
        String platformType = sharePanelObj.optString("platformType");
        if (!TextUtils.isEmpty(platformType)) {
            hasPlatformSession = "WechatSession".equals(platformType);
        } else {
            JSONArray jsonArray = sharePanelObj.optJSONArray("platformTypes");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if ("WechatSession".equals(jsonArray.optString(i))) {
                        hasPlatformSession = true;
                        break;
                    }
                }
            }
        }
        if (hasPlatformSession) {
            JSONObject wxMiniProgram = sharePanelObj.optJSONObject("wxMiniProgram");
            if (wxMiniProgram != null) {
                String userName = wxMiniProgram.optString("userName");
                if (!TextUtils.isEmpty(userName)) {
                    hasWxMini = true;
                }
            }
        }
        return hasWxMini;

    }


    /**
     * Maps the platform names sent from JavaScript to SDK values. Matching is case-sensitive. Null
     * or unknown names give null, which callers treat as an unsupported platform.
     */
    private static SHARE_MEDIA getShareMedia(String platformType) {
        if (platformType == null) {
            return null;
        }
        SHARE_MEDIA shareMeida = null;
        switch (platformType) {
            case "WechatSession":
                shareMeida = SHARE_MEDIA.WEIXIN;
                break;
            case "WechatTimeLine":
                shareMeida = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "WechatFavorite":
                shareMeida = SHARE_MEDIA.WEIXIN_FAVORITE;
                break;
            case "QQ":
                shareMeida = SHARE_MEDIA.QQ;
                break;
            case "Qzone":
                shareMeida = SHARE_MEDIA.QZONE;
                break;
            case "DingDing":
                shareMeida = SHARE_MEDIA.DINGTALK;
                break;
            case "Email":
                shareMeida = SHARE_MEDIA.EMAIL;
                break;
            case "WhatsApp":
                shareMeida = SHARE_MEDIA.WHATSAPP;
                break;
            case "SMS":
                shareMeida = SHARE_MEDIA.SMS;
                break;
            default:
                break;
        }
        return shareMeida;
    }

    private static SHARE_MEDIA[] getSharePlatformList(JSONArray platformTypesJson) throws JSONException {
        return getSharePlatformList(platformTypesJson, null);
    }

    /**
     * extraShareType names one entry to leave out; the one-argument overload passes null, so
     * nothing is skipped. Entries keep the caller's order, duplicates included, and each one
     * passes through addPlatform's install check.
     */
    private static SHARE_MEDIA[] getSharePlatformList(JSONArray platformTypesJson, String extraShareType) throws JSONException {

        List<SHARE_MEDIA> shareMeidaArrayList = new ArrayList<>();
        if (platformTypesJson != null && platformTypesJson.length() > 0) {

            for (int i = 0; i < platformTypesJson.length(); i++) {
                String shareType = platformTypesJson.getString(i);
                if (shareType != null && shareType.equals(extraShareType)) {
                    continue;
                }
                SHARE_MEDIA media = getShareMedia(shareType);
                if (media != null) {
                    addPlatform(shareMeidaArrayList, media);
                }
            }

        }
        // Example: ["Twitter"] maps to nothing, so all nine known platforms are tried, and only
        // those whose apps are installed stay in the list.
        if (shareMeidaArrayList.size() == 0) {//如果用户传入的平台列表无效或均没有安装直接弹出系统能支持的所有的分享平台
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.WEIXIN);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.WEIXIN_CIRCLE);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.WEIXIN_FAVORITE);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.QQ);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.QZONE);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.DINGTALK);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.EMAIL);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.WHATSAPP);
            addPlatform(shareMeidaArrayList, SHARE_MEDIA.SMS);
        }

        return shareMeidaArrayList.toArray(new SHARE_MEDIA[shareMeidaArrayList.size()]);
    }

    /**
     * Adds media only when its app is installed. The check asks through the Activity that
     * AppManager reports as current, not the Activity given to share.
     */
    private static void addPlatform(List<SHARE_MEDIA> shareMeidaArrayList, SHARE_MEDIA media) {
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        if (UMShareAPI.get(currentActivity).isInstall(currentActivity, media)) {
            shareMeidaArrayList.add(media);
        }
    }

    /**
     * Callback for the short-type share. Every method receives the caller's shareType string, and
     * onError also covers an unknown type before the SDK is reached.
     */
    public interface ShareResult {
        void onStart(String shareType);

        void onResult(String shareType);

        void onError(String shareType, Throwable throwable);

        void onCancel(String shareType);
    }

    /**
     * Passes SDK share events on to a Cordova CallbackContext. Success reports the platform name
     * through getSuccessJson; error and cancel report failure JSON with UNKNOWN_ERROR or
     * USER_CANCEL. Without a context, a short toast is shown instead. onStart only logs.
     */
    public static class CTPUMShareListener implements UMShareListener {
        private CallbackContext mCallbackContext;

        public CTPUMShareListener(CallbackContext callbackContext) {
            mCallbackContext = callbackContext;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e(TAG, "onStart: " + share_media.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (mCallbackContext != null) {
                mCallbackContext.success(PluginExe.getSuccessJson(share_media.getName()));

            } else {
                ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m2664ba5ffe0b86e2a7a88af761f515cd));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (mCallbackContext != null) {
                mCallbackContext.error(PluginExe.getErrorJson(PluginExe.UNKNOWN_ERROR, throwable.getMessage()));
            } else {
                ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.mcb4029fff67f8e8e2eb490ee080215d7));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            if (mCallbackContext != null) {
                mCallbackContext.error(PluginExe.getErrorJson(PluginExe.USER_CANCEL, DormeLorApplication.getContext().getResources().getString(R.string.md6c82390189ee74cbb854d6889fb202b)));
            } else {
                ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m1e4f4c413a271ae76b33fc3b369be20c));
            }
        }
    }


    /**
     * 上报自定义错误
     */
    public static void reportError(String error, String organizeErrorId) {
        // The given text is sent unchanged as the custom log body, under organizeErrorId.
        UMCrash.generateCustomLog(error, organizeErrorId);
    }

    /**
     * 上报自定义错误
     */
    public static void reportError(Throwable e, String organizeErrorId) {
        reportError(e, null, null, organizeErrorId);
    }

    /**
     * 上报自定义错误
     */
    public static void reportError(Throwable e, String action, String rawArgs, String organizeErrorId) {
        reportError(e, action, rawArgs, organizeErrorId, null);
    }


    /**
     * Builds a text report: action and args lines only when action is non-empty, then extra, then
     * the stack trace and message of e. Example: action "open", rawArgs null and e null give
     * "action:open\nargs:null\n", since a null String appends as "null". A call with everything
     * empty sends an empty string.
     */
    public static void reportError(Throwable e, String action, String rawArgs, String organizeErrorId, String extra) {

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(action)) {
            sb.append("action:").append(action).append("\n");
            sb.append("args:").append(rawArgs).append("\n");
        }
        if (!TextUtils.isEmpty(extra)) {
            sb.append(extra).append("\n");
        }
        if (e != null) {
            sb.append("stacktrace:").append(Log.getStackTraceString(e)).append("\n");
            if (!TextUtils.isEmpty(e.getMessage())) {
                sb.append("detailMessage:").append(e.getMessage());
            }
        }

        UMCrash.generateCustomLog(sb.toString(), organizeErrorId);
    }

    /**
     * 上传自定义统计事件
     */
    public static void onEvent(Context context, String eventId, Map<String, String> maps) {
        // Passes the event id and its string attributes straight to MobclickAgent.
        MobclickAgent.onEvent(context, eventId, maps);


    }

    /**
     * 登录后调用，开始账号统计
     *
     * @param userId 账号
     */
    public static void onProfileSignIn(String userId) {
        // Starts per-account statistics for userId; pair it with onProfileSignOff when the user
        // logs out.
        MobclickAgent.onProfileSignIn(userId);

    }

    /**
     * 登出使用
     * <p>
     * 调用 MobclickAgent.onProfileSignIn(String userID) 之后，做登出操作调用 MobclickAgent.onProfileSignOff()
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();

    }

    /**
     * Returns the device identifier string that UMConfigure reports for this context.
     */
    public static String getUMId(Context context) {
        return UMConfigure.getUMIDString(context);
    }

    public interface OnRidCallback {
        void onResult(String rid);
    }
}
