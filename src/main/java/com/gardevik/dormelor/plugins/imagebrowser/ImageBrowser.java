/*
 * Opens the app's own image viewer activity from a Cordova call and reports back to JavaScript
 * which of the passed images were deleted. execute stores the arguments in fields, browseImages
 * turns them into intent extras on a pool thread and records each path's position, and
 * onActivityResult maps the returned paths back to those positions. When operations are passed,
 * the plugin also subscribes to EventBus, so onImageOperate can forward ImageOperationEvent
 * objects to the same callback while the viewer is open. That subscription is dropped when the
 * result arrives.
 */
package com.gardevik.dormelor.plugins.imagebrowser;

import android.content.Intent;

import com.gardevik.dormelor.module.imagebrowser.ImageOperationEvent;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the image browser and returns the indexes of deleted images.
 */
public class ImageBrowser extends BaseCordovaPlugin {

    private static final String LOG_TAG = "ImageBrowser";
    /**
     * Passed to startActivityForResult and checked in onActivityResult, so only the viewer's
     * result is handled here.
     */
    public static final int REQUEST_CODE = 793;

    /**
     * An implicit action; browseImages restricts the intent to this app's package, so only an
     * activity of the host app receives it.
     */
    private static final String SCAN_INTENT = "com.gardevik.dormelor.imagebrowser.BROWSE_IMAGES";

    private static final String BROWSE_IMAGES = "browseImages";
    private static final String TEXT = "text";
    private static final String FORMAT = "format";
    private static final String CANCELLED = "cancelled";

    private JSONArray urls;
    private int startIndex = 0;
    private boolean allowDelete = false;
    private JSONArray descript;
    private JSONArray smallImgUrls;
    private boolean onCloseListener = false;
    /**
     * Callback from the latest execute call; onActivityResult and onImageOperate both report to
     * it, so a later call replaces where earlier viewer results go.
     */
    private CallbackContext callbackContext;
    private JSONArray mOperations;

    private HashMap<String, Integer> mIndexMap = new HashMap<>();

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the action check, so even an unknown action replaces the callback that
        // later results go to.
        this.callbackContext = callbackContext;
        if (action.equals(BROWSE_IMAGES)) {
            // Arguments 0 to 3 are required: getJSONArray, getInt and getBoolean throw
            // JSONException when one is missing or of the wrong type, and execute passes that
            // exception on.
            urls = args.getJSONArray(0);
            startIndex = args.getInt(1);
            allowDelete = args.getBoolean(2);
            descript = args.getJSONArray(3);
            smallImgUrls = args.optJSONArray(4);
            // Both values are fields. With four or fewer arguments, onCloseListener keeps its
            // value from the previous call, and with five or fewer, mOperations does the same.
            if (args.length() > 4) {
                onCloseListener = args.optBoolean(5);
            }
            if (args.length() > 5) {
                mOperations = args.optJSONArray(6);
            }
            if (smallImgUrls == null) {
                // Without thumbnails an empty list is used, so every thumbnail entry becomes "".
                smallImgUrls = new JSONArray();
            }
            browseImages();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts the image browser activity.
     */
    public void browseImages() throws JSONException {
        // Runs on Cordova's thread pool so execute returns at once; any exception inside is only
        // printed, and then no result reaches the callback.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(SCAN_INTENT);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    ArrayList<String> url = new ArrayList<String>();
                    ArrayList<String> urlDescript = new ArrayList<String>();
                    ArrayList<String> smallUrls = new ArrayList<String>();
                    // Cleared on each launch so positions always refer to the current urls array.
                    mIndexMap.clear();
                    for (int i = 0; i < urls.length(); i++) {
                        String strUrl = urls.getString(i).replace("file://", "");
                        url.add(strUrl);
                        // A JSON null or missing description becomes a null entry, while
                        // thumbnails missing from smallImgUrls become empty strings through
                        // optString.
                        urlDescript.add(descript.isNull(i) ? null : descript.optString(i));
                        smallUrls.add(smallImgUrls.optString(i));
                        mIndexMap.put(strUrl, i);
                    }
                    intent.putExtra("paths", url);
                    intent.putExtra("index", startIndex);
                    intent.putExtra("allowDelete", allowDelete);
                    intent.putExtra("arrayDescript", urlDescript);
                    intent.putExtra("arraySmallImages", smallUrls);
                    intent.setPackage(cordova.getActivity().getPackageName());
                    // Subscribes only when a non-empty operation list was passed; the viewer
                    // receives that list as one JSON string.
                    if (mOperations != null && mOperations.length() > 0) {
                        intent.putExtra("mOperations", mOperations.toString());
                        EventBus.getDefault().register(ImageBrowser.this);
                    }
                    // Passing the plugin routes the viewer's result to this class's
                    // onActivityResult.
                    cordova.startActivityForResult(ImageBrowser.this, intent, REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called when the image browser returns.
     *
     * @param requestCode The request code that is passed to signal who the result is for.
     * @param resultCode  Whether the result is valid or not.
     * @param intent      The Intent object that contains the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE) {
            if (callbackContext != null) {
                // A null intent ends the call with an empty-string success and no index list.
                if (intent == null) {
                    callbackContext.success("");
                } else {
                    // The close notice is sent with keep-callback set, so the same callback still
                    // accepts the delete result sent right after it.
                    if (onCloseListener) {
                        JSONObject obj = new JSONObject();
                        JSONObject value = new JSONObject();
                        try {
                            obj.put("onType", "onCloseListener");
                            // Falls back to the start index when the viewer reports no PIC_INDEX.
                            int picIndex = intent.getIntExtra("PIC_INDEX", startIndex);
                            value.put("picIndex", picIndex);
                            obj.put("value", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj);
                        pluginResult.setKeepCallback(true);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                    ArrayList<String> deleteResult = intent.getStringArrayListExtra("DELETE_RESULT");
                    if (deleteResult != null) {
                        JSONArray strIndex = new JSONArray();
                        for (String res : deleteResult) {
                            strIndex.put(mIndexMap.get(res));
                        }
                        callbackContext.success(strIndex);
                    } else {
                        callbackContext.success("");
                    }
                }
            }
            // Ends the EventBus subscription made in browseImages, so operation events stop once
            // the viewer has returned.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * BACKGROUND mode delivers events off the main thread; the keep-callback result lets
     * JavaScript receive any number of operation events before the final result.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onImageOperate(ImageOperationEvent event) {
        CallBack callBack = new CallBack
                (event, "onOperationListener");
        try {
            // The CallBack is serialized with GsonUtils and reparsed into a JSONObject, the form
            // PluginResult takes here.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, new JSONObject(GsonUtils.toJson(callBack)));
            pluginResult.setKeepCallback(true);
            if (callbackContext != null) {
                callbackContext.sendPluginResult(pluginResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a payload with an onType tag, here onOperationListener, alongside the onCloseListener
     * tag used for close notices.
     */
    public static class CallBack<E> {
        private String onType;
        E value;

        public CallBack(E value, String onType) {
            this.value = value;
            this.onType = onType;
        }
    }
}
