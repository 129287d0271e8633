/*
 * Handles app-level bridge actions from the web layer: closing the current page and returning data
 * to the caller, opening the hyperlinked PDF viewer, opening the blueprint marking viewer, and
 * launching another mini app and waiting for its result. Results travel between pages as the whole
 * argument array serialized under "key_base_data". The callApp result handler parses that array
 * back and passes its first element to the web caller. Exiting to root goes through EventBus
 * instead: execute posts an ExitData event, every registered instance receives it synchronously,
 * and each answers through the callback context saved on its latest execute call. The constructor
 * registers on the bus, and releaseSubscribes unregisters.
 */
package com.gardevik.dormelor.plugins.beans;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.artifex.mupdf.viewer.MuPDFActivity;
import com.artifex.mupdf.viewer.PdfConfig;
import com.artifex.mupdf.viewer.Problem;
import com.artifex.mupdf.viewer.hyperlink.HyperLinksPDFActivity;
import com.artifex.mupdf.viewer.hyperlink.bean.HyperLinkBean;
import com.gardevik.base.AppManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.UrlUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppExe extends PluginExe {

    /**
     * Callback context of the most recent execute call of any action, not only exitApp. onAppExit
     * answers through it, so a later call on this instance replaces the context a root exit would
     * answer. Cleared in releaseSubscribes.
     */
    private CallbackContext mBackToRootCallbackContext;

    public AppExe() {
        // Registration here pairs with the unregister in releaseSubscribes; until then the global
        // bus holds this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        mBackToRootCallbackContext = callbackContext;
        switch (action) {
            case "exitApp":
                Object data = args.opt(0);
                String toPage = args.optString(1);
                // Argument layout is [data, toPage]. Only toPage equal to "root" unwinds the stack
                // through the bus. Any other value closes only the current page, including a
                // missing one, for which optString gives "".
                if ("root".equals(toPage)) {
                    // POSTING mode delivers the event on this thread before post returns, so
                    // onAppExit has already run for every registered AppExe when execute
                    // continues.
                    EventBus.getDefault().post(new ExitData(toPage, data));
                } else {
                    // In the split UI the main activity hosts the page as content, so the result
                    // is set and the content pane navigates back on the UI thread instead of
                    // finishing the activity.
                    if (FeatureSwitchUtils.isSplitUI() && cordova.getActivity() instanceof V2MainActivity) {
                            cordova.getActivity().runOnUiThread(() -> {
                                Intent activityResult = new Intent();
                                // The whole args array is stored as a string. For
                                // [{"ok":1},"back"], the callApp handler parses it and hands
                                // element 0, {"ok":1}, to its own caller.
                                activityResult.putExtra("key_base_data", args.toString());
                                cordova.getActivity().setResult(Activity.RESULT_OK, activityResult);
                                ((V2MainActivity)cordova.getActivity()).navigateBackContent(false, null);
                            });
                        // Returns so the finish path below does not also run.
                        return;
                    }

                    Intent activityResult = new Intent();
                    activityResult.putExtra("key_base_data", args.toString());
                    cordova.getActivity().setResult(Activity.RESULT_OK, activityResult);
                    cordova.getActivity().finish();
                }
                break;
            case "openHyperlinkPDF":
                try {
                    JSONObject json = args.getJSONObject(0);
                    Intent intent = new Intent(cordova.getActivity(), HyperLinksPDFActivity.class);
                    HyperLinkBean hyperLinkBean = new Gson().fromJson(json.toString(), HyperLinkBean.class);
                    // searchUrl and fileHotUrl are required: if either is absent, the startsWith
                    // call throws and the catch reports error 1300. Relative paths are joined onto
                    // the service URL, while values beginning with http, which includes https, are
                    // kept as given.
                    if(!hyperLinkBean.searchUrl.startsWith("http")){
                        hyperLinkBean.searchUrl = UrlUtil.concat(getServiceURL(), hyperLinkBean.searchUrl);
                    }
                    if(!hyperLinkBean.fileHotUrl.startsWith("http")){
                        hyperLinkBean.fileHotUrl = UrlUtil.concat(getServiceURL(), hyperLinkBean.fileHotUrl);
                    }

                    // trackingUrl is optional, so it is rewritten only when present and relative.
                    if(!TextUtils.isEmpty(hyperLinkBean.trackingUrl) &&
                            !hyperLinkBean.trackingUrl.startsWith("http")){
                        hyperLinkBean.trackingUrl = UrlUtil.concat(getServiceURL(), hyperLinkBean.trackingUrl);
                    }

                    intent.putExtra("key_base_data", hyperLinkBean);
                    cordova.getActivity().startActivity(intent);
                    callbackContext.success(getSuccessJson());
                } catch (Exception e) {
                    callbackContext.error(getErrorJson(1300, e.toString()));
                }
                break;
            case "markOnBlueprint":
                markOnBluePrint(args, false, callbackContext);
                break;
            case "markOnBlueprint2":
                markOnBluePrint(args, true, callbackContext);
                break;
            case "callApp":
                JSONObject json = args.getJSONObject(0);
                String url = json.optString("url");
                String tenantId = json.optString("tenantId");
                String appId = json.optString("appId");
                String title = json.optString("title");
                if (TextUtils.isEmpty(appId) && url.startsWith("offline://app/")
                        && url.indexOf("/index.html") >= url.indexOf("app/") + 4) {
                    appId = url.substring(url.indexOf("app/") + 4, url.indexOf("/index.html"));
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = getAppId();
                }
                // Across servers the id is namespaced with the plugin's tenant, not the tenantId
                // read from the JSON. For example, appId "abc" with tenant "t1" becomes
                // "external.t1.abc". Ids already carrying the prefix are left alone, so it is
                // never applied twice.
                if (isCrossServer() && !TextUtils.isEmpty(appId)) {
                    if (!appId.startsWith("external.")) {
                        appId = "external." + getTenantId() + "." + appId;
                    }
                }
                if (TextUtils.isEmpty(tenantId)) {
                    tenantId = ProductManager.getInstance().getCurrentTenantId();
                }
                // The title is fixed only when the caller supplied one. The callback handles the
                // launched app's result, while the subscriber below handles only the outcome of
                // the launch itself.
                new MiniAppConfig.Builder()
                        .setTenantId(tenantId)
                        .setAppId(appId)
                        .setUrl(url)
                        .setTitle(title)
                        .fixedTitle(!TextUtils.isEmpty(title))
                        .checkApp(true)
                        .build()
                        .startAppForResult(cordova.getActivity(), new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent activityData) {
                                // On RESULT_OK, the launched page's exitApp args are parsed and
                                // element 0 is returned. Any other result code, such as a back
                                // press, returns an empty string.
                                if (resultCode == Activity.RESULT_OK) {
                                    String baseData = activityData.getStringExtra("key_base_data");
                                    try {
                                        JSONArray arr = new JSONArray(baseData);
                                        executeSuccess(callbackContext, arr.opt(0));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    callbackContext.success("");
                                }
                            }
                        }).subscribe(result -> {
                    // A false result and an error while launching both report the same localized
                    // error message.
                    if (!result) {
                        callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string
                                .ma5353998c6b062be6c578727cccff8ff));
                    }
                }, throwable -> callbackContext.error(DormeLorApplication.getContext().getResources().getString(R
                        .string.ma5353998c6b062be6c578727cccff8ff)));
                break;
        }
    }

    @Override
    public void releaseSubscribes() {
        super.releaseSubscribes();
        // Unregistering stops root-exit events from reaching this instance, and the saved callback
        // is dropped so it is not answered after release.
        EventBus.getDefault().unregister(this);
        mBackToRootCallbackContext = null;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAppExit(final ExitData exitData) {
        // Finishes activities down to the MiniAppActivity that AppManager finds, then passes the
        // exit data to the saved callback.
        AppManager.getAppManager().finishToActivity(AppManager.getAppManager().getActivity(MiniAppActivity.class));
        executeSuccess(mBackToRootCallbackContext, exitData.data);
    }

    /**
     * Event payload posted by exitApp for root exits; onAppExit reads only data, and toPage is
     * carried along.
     */
    public static class ExitData {
        public String toPage;
        public Object data;

        public ExitData(String toPage, Object data) {
            this.toPage = toPage;
            this.data = data;
        }
    }

    /**
     * Opens the blueprint viewer with the caller's args plus an appended extra object built from
     * the tenant, app id, cloud token and position flag. hasPositons decides the result shape:
     * true returns every marked problem's position as an array, and false returns only the first
     * problem's position as one object.
     */
    private void markOnBluePrint(JSONArray args, boolean hasPositons, final CallbackContext callbackContext) {
        JSONObject extraJson = null;
        try {
            extraJson = PdfConfig.createExtra(hasPositons, getTenantId(), getAppId(), getCloudToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If createExtra threw, extraJson is null and a null element is appended, so the viewer
        // still receives one more element than the caller passed.
        args.put(extraJson);
        Intent mainIntent = new Intent(cordova.getActivity(), MuPDFActivity.class);
        mainIntent.putExtra("key_base_data", args.toString());
        // When element 4 of args is true, the viewer opens without a transition animation.
        if(args.optBoolean(4)){
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // ActivityResultHelper needs a FragmentActivity; for any other host nothing is launched.
        if (cordova.getActivity() instanceof FragmentActivity) {
            ActivityResultHelper.init((FragmentActivity) cordova.getActivity()).startActivityForResult(mainIntent, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    try {
                        JSONObject resultJson = new JSONObject();
                        // The 3D button flag is reported for every result code and is false when
                        // no result intent came back.
                        resultJson.put("3dButtonClicked", data!=null && data.getBooleanExtra("3dButtonClicked", false));
                        if (resultCode == Activity.RESULT_OK) {
                            resultJson.put("result", true);
                            JSONArray array = new JSONArray();
                            ArrayList<Problem> problemArry = (ArrayList<Problem>) data.getSerializableExtra("problemArry");
                            if (hasPositons) {
                                for (Problem problem : problemArry) {
                                    JSONObject json = new JSONObject();
                                    json.put("positionX", problem.getPositionX());
                                    json.put("positionY", problem.getPositionY());
                                    array.put(json);
                                }
                                resultJson.put("data", array);
                            } else {
                                JSONObject json = new JSONObject();
                                //问题里面的转出去
                                if (problemArry.size() > 0) {
                                    json.put("positionX", problemArry.get(0).getPositionX());
                                    json.put("positionY", problemArry.get(0).getPositionY());
                                }
                                resultJson.put("data", json);
                            }
                            callbackContext.success(resultJson);
                        } else if (resultCode == 110) {
                            callbackContext.error(getErrorJson(1400, AssetsUtil.getString(R.string.skip)));
                            return;
                        } else {
                            // Any other result code, such as a cancel, reports result false
                            // through the success callback.
                            resultJson.put("result", false);
                        }
                        callbackContext.success(resultJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
