/*
 * Opens native screens for actions sent from the web layer, using the arguments passed with each
 * action. These include video players, face and licence plate cameras, Weex pages, NFC reading,
 * maps, sharing, chat login, 3D models, counting tools and phone or email binding. execute
 * switches on the action name and either starts an activity directly or first requests runtime
 * permissions or a module download through ModuleUpdatePresenter. Screens that return a result are
 * started with a fixed request code after the callback is stored in the Application plugin's
 * callContext, so the result can reach the right call later. Other actions answer the callback at
 * once, hand it to a helper, or leave it unanswered. The counting actions also delete stored
 * offline count records and their files through an OfflineAppExe.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.applozic.mobicomkit.listners.AlLogoutHandler;
import com.applozic.mobicomkit.listners.AlPushNotificationHandler;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.difference.StartIActiveHandler;
import com.gardevik.dormelor.difference.StartIActiveMeeting;
import com.gardevik.dormelor.doodle.CountReinBarsActivity;
import com.gardevik.dormelor.general.view.MapNaviAction;
import com.gardevik.dormelor.models.cloudt.PageItem;
import com.gardevik.dormelor.models.database.OfflineFile;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailFragment;
import com.gardevik.dormelor.nfc.ReadNFCTagActivity;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;
import com.gardevik.dormelor.weex.WXFragmentActivity;
import com.gardevik.dormelor.weex.WXTabFragmentActivity;
import com.gardevik.lib_bimface.ShowModelActivity;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.gardevik.playlib.dahuatech.DahuaLiveActivity;
import com.gardevik.playlib.ijkplayer.IjkVideoActivity;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.playlib.view.VideoActivity;
import com.gardevik.playlib.widget.RTSLiveActivity;
import com.gardevik.playlib.ysyopen.YsyLiveActivity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCAppUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.videolib.beans.VideoData;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.RestructureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.OpenCVActivity;
import com.uuzuche.lib_zxing.activity.PlateTestActivity;
import com.uuzuche.lib_zxing.face.FaceDetectorActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executor built on the inherited cordova, cordovaPlugin and webView fields. Every launch uses
 * cordova.getActivity() as the host, and the casts to FragmentActivity and Application require
 * those concrete types at run time.
 */
public class ThirdPluginExe extends PluginExe {

    /**
     * Tag for the error logs written by toCountActivity, clearReportedImages and
     * getRemoveJSONArray.
     */
    private static final String TAG = "ThirdPluginExe";

    /**
     * Each case reads its own argument layout, mostly a JSON object at index 0. Actions not listed
     * fall to default and leave callbackContext unanswered. A JSONException from getJSONObject or
     * getString outside a try block propagates to the caller, while the video branches catch every
     * exception and only log it.
     */
    @Override
    public void execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        switch (action) {
            // All three action names launch the same combined video screen with one VideoData
            // object. rooms, devices and specialDevice arrive as JSON text and are parsed by Gson
            // into List<VideoInfo>.
            case "showBlendLiveVideo":
            case "showYSYLiveVideo2":
            case "showIJKPlayerVideo2":
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    String host = jsonObject.optString("host");
                    String productCode = jsonObject.optString("productCode");
                    String accessToken = jsonObject.optString("accessToken");
                    String projectId = jsonObject.optString("projectId");
                    String device = jsonObject.optString("devices");
                    String specialDevice = jsonObject.optString("specialDevice");
                    String appkey = jsonObject.optString("appkey");
                    String rooms = jsonObject.optString("rooms");
                    String zlToken = jsonObject.optString("zlToken");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    VideoData videoData = new VideoData();
                    videoData.host = host;
                    videoData.appkey = appkey;
                    videoData.accessToken = accessToken;
                    videoData.projectId = projectId;
                    videoData.rooms = new Gson().fromJson(rooms, new TypeToken<List<VideoInfo>>() {
                    }.getType());
                    videoData.devices = new Gson().fromJson(device, new TypeToken<List<VideoInfo>>() {
                    }.getType());
                    videoData.specialDevice = new Gson().fromJson(specialDevice, new TypeToken<List<VideoInfo>>() {
                    }.getType());
                    videoData.zlToken = zlToken;
                    videoData.productCode = productCode;
                    // VideoData travels as a single Serializable under the key data, so the
                    // receiving screen reads its fields instead of separate extras.
                    bundle.putSerializable("data", videoData);
                    intent.setClass(cordova.getActivity(), RestructureActivity.class);
                    intent.putExtras(bundle);
                    cordova.getActivity().startActivity(intent);
                    // Called right after startActivity so the slide animation applies to this
                    // launch.
                    cordova.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    // Failures are only logged; callbackContext gets neither success nor error in
                    // this branch.
                    LogUtils.i("WebActivity", e.getMessage());
                }
                break;
            // Unlike the names above, this player gets every field as a separate string extra, so
            // devices and specialDevice stay unparsed JSON text for the activity to decode.
            case "showIJKPlayerVideo":
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    String host = jsonObject.optString("host");
                    String productCode = jsonObject.optString("productCode");
                    String accessToken = jsonObject.optString("accessToken");
                    String projectId = jsonObject.optString("projectId");
                    String device = jsonObject.optString("devices");
                    String specialDevice = jsonObject.optString("specialDevice");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("host", host);
                    bundle.putString("productCode", productCode);
                    bundle.putString("accessToken", accessToken);
                    bundle.putString("projectId", projectId);
                    bundle.putString("devices", device);
                    bundle.putString("specialDevice", specialDevice);
                    intent.setClass(cordova.getActivity(), IjkVideoActivity.class);
                    intent.putExtras(bundle);
                    cordova.getActivity().startActivity(intent);
                    cordova.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    LogUtils.i("WebActivity", e.getMessage());
                }
                break;
            // Same raw-string handoff as showIJKPlayerVideo, carrying appkey, rooms and zlToken
            // instead of productCode and devices.
            case "showYSYLiveVideo":
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    String appkey = jsonObject.optString("appkey");
                    String accessToken = jsonObject.optString("accessToken");
                    String projectId = jsonObject.optString("projectId");
                    String rooms = jsonObject.optString("rooms");
                    String host = jsonObject.optString("host");
                    String zlToken = jsonObject.optString("zlToken");
                    String specialDevice = jsonObject.optString("specialDevice");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("appkey", appkey);
                    bundle.putString("accessToken", accessToken);
                    bundle.putString("projectId", projectId);
                    bundle.putString("rooms", rooms);
                    bundle.putString("host", host);
                    bundle.putString("zlToken", zlToken);
                    bundle.putString("specialDevice", specialDevice);
                    intent.setClass(cordova.getActivity(), YsyLiveActivity.class);
                    intent.putExtras(bundle);
                    cordova.getActivity().startActivity(intent);
                    cordova.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    LogUtils.i("WebActivity", e.getMessage());
                }
                break;
            // The callback is stored on the Application plugin before the permission request, so
            // the face screen's result under request code 1090 can be delivered to this call
            // later.
            case "scanFace":
                ((Application) cordovaPlugin).callContext = callbackContext;
                // Observable.just starts a stream so the RxPermissions request can run on the main
                // thread through subscribeOn. The subscriber receives true only when camera
                // permission is granted.
                Observable.just("action")
                        .flatMap(s -> new RxPermissions((FragmentActivity) cordova.getActivity()).request(Manifest.permission.CAMERA))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                // Working directory for the face screen. For example, host Demo
                                // gives the disk file dir plus /apps/demo/ with a trailing slash.
                                String filePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase() + "/";
                                boolean isFontCamera = false;
                                boolean isHideSwitchBt = false;
                                // Camera options are optional; with no object at index 0 both
                                // flags stay false.
                                JSONObject params = args.optJSONObject(0);
                                if (params != null) {
                                    isFontCamera = params.optBoolean("defaultFrontCamera");
                                    isHideSwitchBt = params.optBoolean("hiddenConvertCameraBtn");
                                }
                                Intent intent = new Intent(cordova.getActivity(), FaceDetectorActivity.class);
                                intent.putExtra("filePath", filePath);
                                intent.putExtra("isFontCamera", isFontCamera);
                                intent.putExtra("isHideSwitchBt", isHideSwitchBt);
                                cordova.startActivityForResult(cordovaPlugin, intent, 1090);
                            } else {
                                // A denied permission reports code 1302; an error raised in the
                                // stream reports 1300 with its message.
                                callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                            }
                        }, throwable -> {
                            callbackContext.error(getErrorJson(1300, throwable.getMessage()));
                        });
                break;
            // cameraLPR2 asks ModuleUpdatePresenter for the new version of the VehiclePlateRec
            // module and cameraLPR for the old one. The same flag later selects the module file
            // paths.
            case "cameraLPR":
            case "cameraLPR2":
                final boolean hasNewVersion = "cameraLPR2".equals(action);
                ModuleUpdatePresenter.update(cordova.getActivity(), "VehiclePlateRec", hasNewVersion, new ModuleUpdatePresenter.OnModuleUpdateListener() {
                    @Override
                    public void onUpdateFinish() {
                        toLicensePlateActivity(callbackContext, false, hasNewVersion);
                    }

                    @Override
                    public void onUpdateFail(String errorInfo, boolean hasOldVersion) {
                        ToolKits.showMessage(cordova.getActivity(), errorInfo);
                        if (hasOldVersion) {
                            toLicensePlateActivity(callbackContext, false, hasNewVersion);
                        } else {
                            if (((Application) cordovaPlugin).callContext != null) {
                                ((Application) cordovaPlugin).callContext.error(errorInfo);
                            }
                        }
                    }
                });
                break;
            // Opens a single Weex page, with fullScreen defaulting to false when absent. The
            // callback is stored before launch so the page's result under REQUEST_MORE can answer
            // this call.
            case "showWeexView": {
                JSONObject jsonObject = args.getJSONObject(0);
                String bundleUrl = jsonObject.optString("url");
                String pageName = jsonObject.optString("title");
                Boolean fullScreen = jsonObject.optBoolean("fullScreen", false);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("bundleUrl", bundleUrl);
                intent.putExtra("pageName", pageName);
                intent.putExtra("isFullScreen", fullScreen);
                intent.setClass(cordova.getActivity(), WXFragmentActivity.class);
                ((Application) cordovaPlugin).callContext = callbackContext;
                cordova.startActivityForResult(cordovaPlugin, intent, WXFragmentActivity.REQUEST_MORE);
            }
            break;
            case "showWeexTabView": {
                // A missing pages array leaves the list empty, because the loop condition checks
                // for null before every index.
                JSONArray pagesJsonArray = args.getJSONObject(0).optJSONArray("pages");
                ArrayList<PageItem> pageItems = new ArrayList<>();
                for (int i = 0; pagesJsonArray != null && i < pagesJsonArray.length(); i++) {
                    JSONObject jsonObject = pagesJsonArray.optJSONObject(i);
                    PageItem item = new PageItem();
                    item.fullScreen = jsonObject.optBoolean("fullScreen");
                    item.url = jsonObject.optString("url");
                    item.title = jsonObject.optString("title");
                    item.icon = jsonObject.optString("icon");
                    pageItems.add(item);
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("pages", pageItems);
                intent.setClass(cordova.getActivity(), WXTabFragmentActivity.class);
                // The tab screen is started without requesting a result, so callbackContext is
                // never answered here.
                cordova.getActivity().startActivity(intent);
            }
            break;
            // The NFC reader's result returns under request code 561 to the callback stored in
            // callContext.
            case "readNFCLabel": {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClass(cordova.getActivity(), ReadNFCTagActivity.class);
                ((Application) cordovaPlugin).callContext = callbackContext;
                cordova.startActivityForResult(cordovaPlugin, intent, 561);
            }
            break;
            case "share": {
                JSONObject jsonObject = args.getJSONObject(0);
                // The callback is handed to ShareUtil; this branch sends nothing to it directly.
                ShareUtil.share(cordova.getActivity(), getAppId(), jsonObject, callbackContext);
            }
            break;
            case "shareScreen":
                // showPage is posted to the UI thread, and success is returned right away without
                // waiting for the page to appear.
                cordova.getActivity().runOnUiThread(() -> ProjectionManager.getInstance().showPage(true));
                callbackContext.success(getSuccessJson());
                break;
            // All six fields use getString, so a missing key throws JSONException out of execute
            // before the map opens. No callback is sent when it succeeds.
            case "showMapNavi": {
                JSONObject jsonObject = args.getJSONObject(0);
                String startName = jsonObject.getString("startName");
                String strStartLat = jsonObject.getString("startLat");
                String strStartLon = jsonObject.getString("startLon");
                String endName2 = jsonObject.getString("endName");
                String strEndLat2 = jsonObject.getString("endLat");
                String strEndLon2 = jsonObject.getString("endLon");
                MapNaviAction mMapAction = new MapNaviAction(cordova.getActivity());
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMapAction.open(startName, strStartLat, strStartLon, endName2,
                                strEndLat2, strEndLon2);
                    }
                });
            }
            break;
            // For connectUser the chat flag and chat id are saved, the current chat user is logged
            // out, and only then is the new user connected. Any other action value just updates
            // the chat id and answers nothing.
            case "applozic": {
                JSONObject jsonObject = args.getJSONObject(0);
                String imAction = jsonObject.optString("action");
                final String userId = jsonObject.optString("user");
                final String groupId = jsonObject.optString("chatId");
                if (imAction.equals("connectUser")) {
                    DormeLorApplication.setApplozicFlag(true);
                    DormeLorApplication.setApplozicChatId(groupId);
                    final User user = new User();
                    user.setUserId(userId);
                    // Logout runs first so the connect starts from a signed-out state. A logout
                    // failure ends the chain with an error and no connection attempt.
                    Applozic.logoutUser(cordova.getActivity(), new AlLogoutHandler() {
                        @Override
                        public void onSuccess(Context context) {
                            Applozic.connectUser(cordova.getActivity(), user, new AlLoginHandler() {
                                @Override
                                public void onSuccess(RegistrationResponse registrationResponse, final Context context) {
                                    // Push registration runs only when the stored user preference
                                    // reports a registered user; otherwise the login alone counts
                                    // as success.
                                    if (MobiComUserPreference.getInstance(context).isRegistered()) {
                                        Applozic.registerForPushNotification(context, Applozic.getInstance(context).getDeviceRegistrationId(), new AlPushNotificationHandler() {
                                            @Override
                                            public void onSuccess(RegistrationResponse registrationResponse) {
                                                //All set to receive Push
                                                callbackContext.success();
                                            }

                                            @Override
                                            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                                                callbackContext.error("yuan_im:registerForPushNotification-onFailure");
                                            }
                                        });
                                    } else {
                                        callbackContext.success();
                                    }
                                }

                                @Override
                                public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                                    callbackContext.error("yuan_im:login-onFailure:");
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            callbackContext.error("yuan_im:logoutUser-onFailure");
                        }
                    });
                } else {
                    DormeLorApplication.setApplozicChatId(groupId);
                }
            }
            break;
            case "startIActiveMeeting": {
                // The meeting helper receives the raw object and the callback; this branch sends
                // nothing to the callback itself.
                StartIActiveMeeting meeting = new StartIActiveMeeting();
                JSONObject jsonObject = args.getJSONObject(0);
                meeting.start(cordova.getActivity(), jsonObject, callbackContext);
            }
            break;
            case "startRtmp": {
                // Both camera and microphone are requested, and RxPermissions emits true only when
                // every requested permission is granted. Then the whole call is forwarded to the
                // StartIActiveHandler singleton with the original action and args.
                Observable.just("action")
                        .flatMap(s -> new RxPermissions((FragmentActivity) cordova.getActivity())
                                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                StartIActiveHandler.getInstance().start(action, args, callbackContext, cordova);
                            } else {
                                callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                            }
                        }, throwable -> {
                            callbackContext.error(getErrorJson(1300, throwable.getMessage()));
                        });
                break;
            }
            // Values are read with optString, so missing fields pass through as empty strings
            // instead of throwing as in showMapNavi.
            case "openLocation": {
                JSONObject jsonObject = args.getJSONObject(0);
                String markTitle = jsonObject.optString("name");
                String content = jsonObject.optString("address");
                String lat = jsonObject.optString("latitude");
                String lon = jsonObject.optString("longitude");
                MapNaviAction mMapActionShow = new MapNaviAction(cordova.getActivity());
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMapActionShow.open(markTitle, content, lat, lon);
                    }
                });
                break;
            }
            case "showShareMenu": {
                JSONObject jsonObject = args.getJSONObject(0);
                ShareUtil.showShareMenu(cordova.getActivity(), getAppId(), jsonObject, callbackContext);
            }
            break;
            // The three device viewers share one positional string array layout, copied below into
            // a Bundle with the device name, address, port and login.
            case "showHikvision":
            case "showHikvision8700":
            case "showDHVideo": {
                try {
                    // The 8700 viewer is refused on 64-bit runtimes with error code 2001 before
                    // any argument is read.
                    if ("showHikvision8700".equals(action) && GLCAppUtils.is64Bit()) {
                        callbackContext.error(getErrorJson(2001, AssetsUtil.getString(R.string.mb2f957124731f895e314ce4400efaf49)));
                        return;
                    }
                    // index shifts the address fields. For showHikvision the args are name, ip,
                    // port, user, password, so ip is args[1]. For the other two, index stays 0, so
                    // name and ip both come from args[0] and port, user and password come from
                    // args[1] to args[3].
                    int index = 0;
                    if ("showHikvision".equals(action)) {
                        index = 1;
                    }

                    String name = args.getString(0);
                    String ip = args.getString(index);
                    String port = args.getString(index + 1);
                    String userName = args.getString(index + 2);
                    String password = args.getString(index + 3);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceName", name);
                    bundle.putString("deviceIP", ip);
                    bundle.putString("devicePort", port);
                    bundle.putString("userName", userName);
                    bundle.putString("password", password);
                    if ("showHikvision8700".equals(action)) {
                        intent.setClass(cordova.getActivity(), RTSLiveActivity.class);
                    } else if ("showHikvision".equals(action)) {
                        intent.setClass(cordova.getActivity(), VideoActivity.class);
                    } else {
                        intent.setClass(cordova.getActivity(), DahuaLiveActivity.class);
                    }
                    intent.putExtras(bundle);
                    cordova.getActivity().startActivity(intent);
                    cordova.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    // Missing array entries throw JSONException, which is logged here without
                    // answering the callback.
                    LogUtils.i("WebActivity", e.getMessage());
                }
            }
            break;
            case "openBimfaceModel": {
                JSONObject jsonObject = args.getJSONObject(0);
                final String modelUrl = jsonObject.optString("fileUrl");
                final String modelTitle = jsonObject.optString("title");
                boolean isColorMode = jsonObject.optBoolean("isColorMode", false);
                String modelViewToken = jsonObject.optString("viewToken");
                String modelBaseUrl = jsonObject.optString("baseUrl");
                String modelCacheKey = jsonObject.optString("cacheKey");
                String modelShare = jsonObject.optString("share");
                String modelLogo = jsonObject.optString("logo");
                // The array holds the tenant id at index 0 and the app id at index 1, as read
                // below.
                String[] tenantIdAppId = getTenantIdAndAppId();
                Intent intent = new Intent(cordova.getActivity(), ShowModelActivity.class);
                intent.putExtra("serviceURL", getServiceURL());
                // mToken is the tenant token when isV2() is true and the cloud token otherwise;
                // the cloud token is also sent separately as cloudToken.
                intent.putExtra("mToken", isV2() ? getTenantToken() : getCloudToken());
                intent.putExtra("cloudToken", getCloudToken());
                intent.putExtra("modelUrl", modelUrl);
                intent.putExtra("modelTitle", modelTitle);
                intent.putExtra("isColorMode", isColorMode);
                intent.putExtra("modelViewToken", modelViewToken);
                intent.putExtra("modelBaseUrl", modelBaseUrl);
                intent.putExtra("modelCacheKey", modelCacheKey);
                intent.putExtra("tenantId", tenantIdAppId[0]);
                intent.putExtra("appId", tenantIdAppId[1]);
                intent.putExtra("share", modelShare);
                intent.putExtra("logo", modelLogo);
                // The loading dialog is shown before the viewer starts, and the viewer's result
                // comes back under request code 1092.
                CommonUtils.showLoadDialog(cordova.getActivity());
                cordova.startActivityForResult(cordovaPlugin, intent, 1092);
            }
            break;
            // This action only sends a string resource as an error to whatever callback
            // callContext holds, if any. The callback passed with this call is not answered.
            case "countRebar": {
                if (((Application) cordovaPlugin).callContext != null) {
                    ((Application) cordovaPlugin).callContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m02755d019b8dc64ea4d1757a10062ddb));
                }
            }
            break;
            case "countRebar2": {
                // Requests the old-version track of the REBAR module, then opens the counting
                // screen with isNew false, including when an update fails but an older copy
                // exists.
                ModuleUpdatePresenter.update(cordova.getActivity(), "REBAR", false, new ModuleUpdatePresenter.OnModuleUpdateListener() {
                    @Override
                    public void onUpdateFinish() {
                        toCountActivity(args, false, callbackContext);
                    }

                    @Override
                    public void onUpdateFail(String errorInfo, boolean hasOldVersion) {
                        ToolKits.showMessage(cordova.getActivity(), errorInfo);
                        if (hasOldVersion) {
                            toCountActivity(args, false, callbackContext);
                        } else {
                            if (((Application) cordovaPlugin).callContext != null) {
                                ((Application) cordovaPlugin).callContext.error(errorInfo);
                            }
                        }
                    }
                });
                // Runs as soon as update returns, not from the listener, so stored count records
                // are cleared whether the update finishes or fails.
                clearReportedImages();
            }
            break;
            case "countThings":
            case "countThings2": {
                // countThings2 selects the new module version and is also passed to the counting
                // screen as isNew. The module name comes from the template field.
                final boolean isNew = "countThings2".equals(action);
                JSONObject jsonObject = args.getJSONObject(0);
                String template = jsonObject != null ? jsonObject.optString("template") : null;
                ModuleUpdatePresenter.update(cordova.getActivity(), template, isNew, new ModuleUpdatePresenter.OnModuleUpdateListener() {
                    @Override
                    public void onUpdateFinish() {
                        toCountActivity(args, isNew, callbackContext);
                    }

                    @Override
                    public void onUpdateFail(String errorInfo, boolean hasOldVersion) {
                        ToolKits.showMessage(cordova.getActivity(), errorInfo);
                        if (hasOldVersion) {
                            toCountActivity(args, isNew, callbackContext);
                        } else {
                            if (((Application) cordovaPlugin).callContext != null) {
                                ((Application) cordovaPlugin).callContext.error(errorInfo);
                            }
                        }
                    }
                });
                clearReportedImages();
            }
            break;
            case "bindUserPhoneOrEmail": {
                JSONObject jsonObject = args.getJSONObject(0);
                // type defaults to BIND_PHONE both when no object is given and when the object
                // lacks a type field.
                int type = V2BindPhoneEmailFragment.BIND_PHONE;
                if (jsonObject != null) {
                    type = jsonObject.optInt("type", V2BindPhoneEmailFragment.BIND_PHONE);
                }
                Intent intent = new Intent();
                intent.setClass(cordova.getActivity(), ContainerActivity.class);
                // ContainerActivity is told which fragment to host by its canonical class name,
                // and the type goes inside a nested bundle extra.
                intent.putExtra("fragment", V2BindPhoneEmailFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                intent.putExtra("bundle", bundle);

                // ActivityResultHelper delivers the result straight to the callback below, so no
                // request code or callContext is involved.
                ActivityResultHelper.init((FragmentActivity) cordova.getActivity())
                        .startActivityForResult(intent, new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // RESULT_OK returns the result string extra as success. Any other
                                // code returns the JSON text {"result":false} as the error.
                                if (resultCode == Activity.RESULT_OK) {
                                    String result = data.getStringExtra("result");
                                    callbackContext.success(result);
                                } else {
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("result", false);
                                    callbackContext.error(JSON.toJSONString(hashMap));
                                }
                            }
                        });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Stores the callback in callContext, then starts the counting screen for a result under
     * request code 552. noResult defaults to false, and a missing trackInfo object is sent as an
     * empty string. On any exception the message goes to callContext; if reading args[0] itself
     * failed, callContext still holds whatever an earlier call left there.
     */
    private void toCountActivity(JSONArray args, boolean isNew, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            ((Application) cordovaPlugin).callContext = callbackContext;
            String user = jsonObject.optString("user");
            String resourceVersion = jsonObject.optString("resourceVersion");
            String template = jsonObject.optString("template");
            boolean noResult = jsonObject.optBoolean("noResult", false);
            JSONObject jsonObject1 = jsonObject.optJSONObject("trackInfo");
            Intent intent = new Intent(cordova.getActivity(), CountReinBarsActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("resourceVersion", resourceVersion);
            intent.putExtra("template", template);
            intent.putExtra("isNew", isNew);
            // The whole array from getTenantIdAndAppId goes as a single String[] extra rather than
            // two separate values.
            intent.putExtra("tenantAppId", getTenantIdAndAppId());
            intent.putExtra("noResult", noResult);
            intent.putExtra("trackInfo", jsonObject1 == null ? "" : jsonObject1.toString());
            cordova.startActivityForResult(cordovaPlugin, intent, 552);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.eTag(TAG, e.getMessage());
            if (((Application) cordovaPlugin).callContext != null) {
                ((Application) cordovaPlugin).callContext.error(e.getMessage());
            }
        }
    }

    /**
     * Deletes the current user's stored countthings offline records by replaying removeOfflineFile
     * and removeOfflineRecord actions through a new OfflineAppExe. That executor shares this one's
     * cordova, webView and plugin. A record's files are removed before the record itself. Each
     * failed removal is logged and skipped so the rest continue, and a null callback means no
     * JavaScript is notified.
     */
    private void clearReportedImages() {
        OfflineAppExe offlineAppExe = new OfflineAppExe();
        // initialize must run before execute so the helper has the same host references as this
        // executor.
        offlineAppExe.initialize(cordova, webView, cordovaPlugin);
        List<OfflineRecord> offlineRecords = TenantDBHelper.getInstance().getOfflineRecords(getUserId(), "countthings", "countthings", true);
        Gson gson = new Gson();
        for (OfflineRecord record : offlineRecords) {
            List<OfflineFile> count = TenantDBHelper.getInstance().getOfflineFilesOfOfflineRecord(record, getUserId());
            // Records with a null or empty file list go straight to removing the record.
            if (count != null && count.size() > 0) {
                for (OfflineFile file : count) {
                    try {
                        // Each entity is serialized to JSON with Gson so its fields can be
                        // reshaped into the argument layout the remove actions read.
                        JSONObject jsonObject = new JSONObject(gson.toJson(file));
                        JSONArray offlineArgs = getRemoveJSONArray(jsonObject);
                        offlineAppExe.execute("removeOfflineFile", offlineArgs, null);
                    } catch (Exception e) {
                        LogUtils.eTag(TAG, e.getMessage());
                    }
                }
            }
            try {
                JSONObject jsonObject = new JSONObject(gson.toJson(record));
                JSONArray offlineArgs = getRemoveJSONArray(jsonObject);
                offlineAppExe.execute("removeOfflineRecord", offlineArgs, null);
            } catch (Exception e) {
                LogUtils.eTag(TAG, e.getMessage());
            }
        }
    }

    /**
     * Converts an entity's JSON into action arguments. Every top-level String value is wrapped in
     * a one-element array and other values are left unchanged; then the object is placed at index
     * 0 of a new array. For example, {"id":"a1","size":3} becomes [{"id":["a1"],"size":3}]. The
     * input object itself is modified.
     */
    private JSONArray getRemoveJSONArray(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        while(iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.opt(key);
            // Only String values are wrapped; numbers, booleans, nested objects and JSON null stay
            // as they were.
            if (value instanceof String) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(value);
                try {
                    jsonObject.put(key, jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.eTag(TAG, e.getMessage());
                }
            }
        }
        JSONArray offlineArgs = new JSONArray();
        try {
            offlineArgs.put(0, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.eTag(TAG, e.getMessage());
        }
        return offlineArgs;
    }

    /**
     * Requests camera permission and, once it is granted, stores the callback in callContext and
     * starts the plate screen under request code 1089. The screen gets the host's working
     * directory and the module file paths for the chosen version. isTest swaps in
     * PlateTestActivity with the same inputs. A denial reports code 1302 and a stream error
     * reports 1300.
     */
    private void toLicensePlateActivity(CallbackContext callbackContext, boolean isTest, final boolean hasNewVersion) {
        Observable.just("action")
                .flatMap(s -> new RxPermissions((FragmentActivity) cordova.getActivity()).request(Manifest.permission.CAMERA))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        ((Application) cordovaPlugin).callContext = callbackContext;
                        String filePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase() + "/";
                        // Paths come from the same module name and version flag passed to
                        // ModuleUpdatePresenter.update, so the screen gets the files for the
                        // version that was requested.
                        String[] modulePaths = ModuleUpdatePresenter.ModuleInfo.generate("VehiclePlateRec", hasNewVersion).getModuleFilePaths();
                        Intent intent = OpenCVActivity.getStartIntent(cordova.getActivity(), filePath, modulePaths);
                        if (isTest) {
                            intent = PlateTestActivity.getStartIntent(cordova.getActivity(), filePath, modulePaths);
                        }
                        // filePath is added again as an extra on top of what getStartIntent
                        // received, for either screen.
                        intent.putExtra("filePath", filePath);
                        cordova.startActivityForResult(cordovaPlugin, intent, 1089);
                    } else {
                        callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                    }
                }, throwable -> {
                    callbackContext.error(getErrorJson(1300, throwable.getMessage()));
                });
    }
}
