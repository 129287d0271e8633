/*
 * Connects JavaScript to a UHF RFID reader. execute maps each action name onto a call on the
 * shared GUhfrManager instance and replies with JSON built by PluginExe, using error code 2001 for
 * a failed init, read, write or EPC change. Key listening keeps separate state: onKeyTouch
 * registers a broadcast receiver on the application context and holds the callback, and the
 * receiver debounces key broadcasts before sentKeyEvent pushes them as repeated results.
 * offKeyTouch and onDestroy undo that registration, and onDestroy also closes the reader.
 */
package com.gardevik.dormelor.plugins.uhfr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.uhfr.GUhfrManager;
import com.handheld.uhfrdemo.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UHF RFID reader plugin
 */
public class UhfrPlugin extends BaseCordovaPlugin {

    /**
     * Callback held open for key events; null means no listener, and sentKeyEvent then drops
     * events.
     */
    private CallbackContext mKeyCallbackContext;
    /**
     * Receiver registered by onKeyTouch, kept so offKeyTouch can unregister exactly that instance.
     */
    private BroadcastReceiver mKeyReceiver;

    /**
     * Unknown actions return false, so the bridge reports an invalid action to the caller.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "init"://初始化
                if (GUhfrManager.getInstance().init(cordova.getActivity())) {
                    callbackContext.success(PluginExe.getSuccessJson());
                } else {
                    callbackContext.error(PluginExe.getErrorJson(2001, "初始化失败"));
                }
                break;
            case "close"://关闭连接
                GUhfrManager.getInstance().close();
                callbackContext.success(PluginExe.getSuccessJson());
                break;
            case "stopGetEPC"://停止获取EPC
                GUhfrManager.getInstance().stopGetEPC();
                callbackContext.success(PluginExe.getSuccessJson());
                break;
            case "getTagDataByFilter":
                // Requires a JSON object as the first argument; missing keys fall back to an empty
                // string or 0, and region defaults to 3.
                JSONObject json = args.optJSONObject(0);
                String epc = json.optString("epc");
                String psd = json.optString("password");
                int baseAddress = json.optInt("startAddress");
                int readLen = json.optInt("length");
                int savePsd = json.optInt("region", 3);
                String data = GUhfrManager.getInstance().getTagDataByFilter(epc, psd, baseAddress, readLen, savePsd);
                // A null result from the manager is treated as a failed read.
                if (data == null) {
                    callbackContext.error(PluginExe.getErrorJson(2001, "获取数据失败"));
                } else {
                    callbackContext.success(PluginExe.getSuccessJson(data));
                }
                break;
            case "useHex":
                JSONObject hexJson = args.optJSONObject(0);
                boolean useHex = hexJson.optBoolean("useHex", true);
                GUhfrManager.getInstance().useHex(useHex);
                callbackContext.success(PluginExe.getSuccessJson());
                break;
            case "writeTagDataByFilter"://写卡
                JSONObject writeJson = args.optJSONObject(0);
                String cardEpc = writeJson.optString("epc");
                String passWard = writeJson.optString("password");
                int copyAddress = writeJson.optInt("startAddress");
                String cardData = writeJson.optString("data");
                int region = writeJson.optInt("region", 3);
                // A return of -1 means failure; any other value is sent back to JavaScript under
                // the key length.
                int length = GUhfrManager.getInstance().writeTagDataByFilter(cardEpc, passWard, cardData, copyAddress, region);
                if (length == -1) {
                    callbackContext.error(PluginExe.getErrorJson(2001, "写入数据失败"));
                } else {
                    JSONObject object = new JSONObject();
                    object.put("length", length);
                    callbackContext.success(PluginExe.getSuccessJson(object));
                }
                break;
            case "startDemo":
                // The shared reader is closed before the demo activity is launched, and success is
                // reported without waiting for that activity.
                GUhfrManager.getInstance().close();
                Intent intent = new Intent(cordova.getActivity(), MainActivity.class);
                cordova.getActivity().startActivity(intent);
                callbackContext.success(PluginExe.getSuccessJson());
                break;
            case "onKeyTouch"://获取模块按键状态
                // No immediate reply is sent; the callback is kept and answered only when key
                // events arrive.
                onKeyTouch(callbackContext);
                break;
            case "offKeyTouch"://停止监听模块按键
                offKeyTouch();
                break;
            case "inventoryOneTime":
                JSONObject uhJson = args.optJSONObject(0);
                // readTime defaults to 50 and is narrowed to short, so values above 32767 wrap
                // around.
                short time = (short) uhJson.optInt("readTime", 50);
                Object tag = GUhfrManager.getInstance().tagInventoryByTimer(time);
                // Whatever object the timed inventory returns is passed to PluginExe unchanged;
                // this action has no failure branch.
                callbackContext.success(PluginExe.getSuccessJson(tag));
                break;
            case "changeEpc":
                JSONObject epcJson = args.optJSONObject(0);
                String uEpc = epcJson.optString("epc");
                String uPsd = epcJson.optString("password");
                String dEpc = epcJson.optString("newEpc");
                boolean changeEpc = GUhfrManager.getInstance().changeEpc(uEpc, uPsd, dEpc);
                if (changeEpc) {
                    callbackContext.success(PluginExe.getSuccessJson());
                } else {
                    callbackContext.error(PluginExe.getErrorJson(2001, "修改epc失败"));
                }
                break;
            case "openSound":
                JSONObject voiceJson = args.optJSONObject(0);
                boolean voiceOpen = voiceJson.optBoolean("open", true);
                GUhfrManager.getInstance().openSound(voiceOpen);
                callbackContext.success(PluginExe.getSuccessJson());
                break;
            default:
                return false;
        }
        return true;
    }

    private void onKeyTouch(CallbackContext callbackContext) {
        // Unregisters any earlier receiver first, so at most one receiver is registered and only
        // the newest callback gets key events.
        offKeyTouch();
        mKeyCallbackContext = callbackContext;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.rfid.FUN_KEY");
        mKeyReceiver = getKeyReceiver();
        // Registered on the application context, so offKeyTouch must unregister it on that same
        // context.
        cordova.getActivity().getApplicationContext().registerReceiver(mKeyReceiver, intentFilter);
    }

    private void offKeyTouch() {
        // Clearing the callback first makes sentKeyEvent drop any event that arrives before the
        // receiver is gone.
        mKeyCallbackContext = null;
        if (mKeyReceiver != null) {
            cordova.getActivity().getApplicationContext().unregisterReceiver(mKeyReceiver);
            mKeyReceiver = null;
        }
    }

    private BroadcastReceiver getKeyReceiver() {
        return new BroadcastReceiver() {
            // Time of the last key-down seen, whether accepted or not; the initial 0 lets the
            // first press through.
            private long startTime = 0;
            // True while no accepted key-down is waiting for its key-up.
            private boolean keyUpFalg = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the keyCode extra and falls back to keycode only when the first is missing
                // or 0.
                int keyCode = intent.getIntExtra("keyCode", 0);
                if (keyCode == 0) {
                    keyCode = intent.getIntExtra("keycode", 0);
                }
                boolean keyDown = intent.getBooleanExtra("keydown", false);
                // A key-down is accepted only after a key-up and more than 500 ms after the
                // previous key-down; every other event ends here. E.g. a down at 0 ms is sent, a
                // repeat down at 100 ms only moves startTime to 100, an up at 300 ms sends keyUp,
                // and a down at 600 ms is still dropped because 600 minus 100 is not over 500.
                if (!keyUpFalg || !keyDown || System.currentTimeMillis() - startTime <= 500) {
                    if (keyDown) {
                        // Repeated downs from a held key keep pushing the 500 ms window forward.
                        startTime = System.currentTimeMillis();
                    } else {
                        keyUpFalg = true;
                        // Every key-up is reported for any key code, even when the matching
                        // key-down was dropped.
                        sentKeyEvent(String.valueOf(keyCode), "keyUp");
                    }
                    return;
                }
                keyUpFalg = false;
                startTime = System.currentTimeMillis();
                // Accepted key-downs are reported only for codes 133 and 134, although the
                // debounce state above changes for any key.
                if (keyCode == 133 || keyCode == 134) {
                    sentKeyEvent(String.valueOf(keyCode), "keyDown");
                }

            }
        };
    }

    private void sentKeyEvent(String value, String type) {
        if (mKeyCallbackContext != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("keyCode", value);
                jsonObject.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginResult result = new PluginResult(PluginResult.Status.OK, PluginExe.getSuccessJson(jsonObject));
            // Keep-callback lets the single onKeyTouch callback receive many events.
            result.setKeepCallback(true);
            mKeyCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the reader and removes the key receiver, so the registration on the application
        // context does not remain after the plugin is destroyed.
        GUhfrManager.getInstance().close();
        offKeyTouch();
    }
}
