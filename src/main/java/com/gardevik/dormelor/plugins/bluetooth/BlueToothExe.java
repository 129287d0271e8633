/*
 * Runs the Bluetooth actions sent from the web layer, driving the BleTools singleton for BLE
 * setup, scanning, connecting and beacon monitoring, and BluetoothPrintUtils for printing. On
 * Android 12 and later, execute first asks for the BLUETOOTH_CONNECT and BLUETOOTH_SCAN
 * permissions and only then dispatches to bluetoothOperate; older versions dispatch directly. BLE
 * events reach mbleToolsCall, which stores the latest value in blueData and forwards each event to
 * JavaScript as a notification posted on the main thread. initBluetooth goes on to
 * requestBlueToothPermission, which chains Bluetooth enabling, location permission and the scan
 * start before replying. Fields keep their values across calls on the same instance.
 */
package com.gardevik.dormelor.plugins.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bluetooth.BleTools;
import com.gardevik.dormelor.bluetooth.print.BluetoothPrintUtils;
import com.gardevik.dormelor.bluetooth.print.SearchBluetoothActivity;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.activityHelper.PermissionUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueToothExe extends PluginExe {
    private static final String TAG = "BlueToothExe";
    /**
     * Holds the latest call's context. requestBlueToothPermission captures it when its chain
     * starts, so a later call does not change where that reply goes.
     */
    private CallbackContext mCallbackContext;
    /**
     * Bound to the main looper, so every sendJsNotificationCallback from the BLE callbacks runs on
     * the main thread, whatever thread BleTools calls them from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest data string, or the device name from onInitState, and starts out null.
     * getBlueData without bleState returns it and then resets it to an empty string.
     */
    public String blueData;

    /**
     * Stores the context before any permission prompt, then dispatches. On the Android 12+ path, a
     * denial replies with error 1302, and any throwable from the permission stream, including a
     * JSONException raised inside bluetoothOperate, replies with error 1300 and its message. On
     * older versions such an exception propagates out of execute instead.
     */
    @Override
    public void execute(final String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionsAdapterUtils.getInstance().requestPermission((FragmentActivity) cordova.getActivity(), Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                    .subscribe(aBoolean -> {
                        if (aBoolean){
                            bluetoothOperate(action, args, callbackContext);
                        } else {
                            callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                        }
                    }, throwable -> {
                        callbackContext.error(getErrorJson(1300, throwable.getMessage()));
                    });
        } else {
            bluetoothOperate(action, args, callbackContext);
        }
    }

    /**
     * Actions with no case here do nothing and send no reply. Several branches, such as
     * connectBlueTooth, do not reply through callbackContext either; their results reach
     * JavaScript only as notifications from mbleToolsCall.
     */
    private void bluetoothOperate(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "blueWriteChara":
                BleTools.getInstance().sendMeasureOrder();
                break;

            case "searchBluePrinter": {
                //搜索蓝牙打印设备
                cordova.getActivity().startActivity(new Intent(cordova.getActivity(), SearchBluetoothActivity.class));
                break;
            }
            case "bluetoothPrinter":
            case "bluetoothPrinter2": {
                // Outside any try, so missing args throw JSONException out of this method.
                JSONObject obj = args.getJSONObject(0);

                BluetoothAdapter bluetoothAadapter = BluetoothAdapter.getDefaultAdapter();
                // Turns the adapter on when it is off, so printing does not start against a
                // disabled radio.
                if (bluetoothAadapter.getState() == BluetoothAdapter.STATE_OFF) {
                    bluetoothAadapter.enable();
                }

                // With no saved default printer address, it shows a toast, opens the device search
                // screen and breaks without printing or replying.
                if (TextUtils.isEmpty(DormeLorApplication.getDefaultBluethoothDeviceAddress())) {
                    ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m1e5e6a372104f1fc7cf63a97ebed93c2));
                    cordova.getActivity().startActivity(new Intent(cordova.getActivity(), SearchBluetoothActivity.class));
                    break;
                }
                // Print failures are caught and returned to JavaScript as an error carrying their
                // message.
                try {
                    BluetoothPrintUtils.getInstance().printContent(obj, action);
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                break;
            }
            // A non-empty type selects that initBlueLib variant, otherwise the default is used.
            // Any failure, including missing args, is logged and replied to with its message.
            case "initBluetooth": {
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    String type = jsonObject.optString("type");
                    if (!TextUtils.isEmpty(type)) {
                        BleTools.getInstance().initBlueLib(cordova.getActivity(), type);
                    } else {
                        BleTools.getInstance().initBlueLib(cordova.getActivity());
                    }
                    // Installs mbleToolsCall as the BleTools callback, replacing any beacon
                    // callback set by startMonitorBeacon, so data now flows to JS notifications
                    // and blueData.
                    BleTools.getInstance().setBluetoothCallback(mbleToolsCall);

                    // Set again just before the chain, which copies it at once; a later call
                    // therefore cannot redirect this call's reply.
                    mCallbackContext = callbackContext;
                    requestBlueToothPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
                break;
            }
            case "connectBlueTooth": {
                BleTools.getInstance().connect(cordova.getActivity());
                break;
            }
            // With bleState empty, it returns the buffered blueData and clears it. For example,
            // after onDataObject("12.5"), the first call returns "12.5" and the next returns "".
            // With bleState set, it reports the connection state instead.
            case "getBlueData": {
                JSONObject data = args.getJSONObject(0);
                String bleState = data.optString("bleState", "");
                if (TextUtils.isEmpty(bleState)) {
                    callbackContext.success(blueData);
                    blueData = "";
                } else {
                    // State 2 counts as connected, as in onConnectState; every other value,
                    // including 0, is reported as disconnected.
                    String value = BleTools.getInstance().getBleState() == 2 ? "STATE_CONNECTED" : "STATE_DISCONNECTED";
                    callbackContext.success(value);
                }
                break;
            }
            case "startMonitorBeacon": {
                BleTools.getInstance().initBlueLib(cordova.getActivity());
                // keepCallback leaves this call's JavaScript callback open, so each JSONArray
                // batch from the beacon search is delivered to the same callback. Connect-state
                // and init-state events are ignored while this callback is installed.
                BleTools.getInstance().setBluetoothCallback(new BleTools.BleToolsCallBack<JSONArray>() {
                    @Override
                    public void onDataObject(final JSONArray data) {
                        PluginResult result = new PluginResult(PluginResult.Status.OK, data);
                        result.setKeepCallback(true);
                        callbackContext.sendPluginResult(result);
                    }

                    @Override
                    public void onConnectState(int state) {

                    }

                    @Override
                    public void onInitState(String name) {
                    }
                });
                BleTools.getInstance().searchBeaconDevice(cordova.getActivity());
                break;
            }
            case "stopMonitorBeacon": {
                // Stops the search but does not reinstall mbleToolsCall; that happens again only
                // through initBluetooth.
                BleTools.getInstance().stopSearchBeaconDevice(cordova.getActivity());
                break;
            }
            default:
                break;
        }

    }

    /**
     * Created once per instance, so all initBluetooth calls on this executor share it, and it
     * writes into the same blueData field.
     */
    BleTools.BleToolsCallBack<String> mbleToolsCall = new BleTools.BleToolsCallBack<String>() {
        @Override
        public void onDataObject(final String data) {
            blueData = data;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendJsNotificationCallback("BLE_DATA", data);
                }
            });
        }

        @Override
        public void onConnectState(int state) {
            // Maps BleTools states to notifications: 2 means connected, 0 and 6 both mean
            // disconnected, 3 means closed and 7 means on. Any other value sends nothing.
            switch (state) {
                case 2:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJsNotificationCallback("BLE_STATE_CONNECTED", null);
                        }
                    });
                    break;
                case 0:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJsNotificationCallback("BLE_STATE_DISCONNECTED", null);
                        }
                    });
                    break;
                case 3:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJsNotificationCallback("BLE_STATE_CLOSE", null);
                        }
                    });
                    break;
                case 6:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJsNotificationCallback("BLE_STATE_DISCONNECTED", null);
                        }
                    });
                    break;
                case 7:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJsNotificationCallback("BLE_STATE_ON", null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onInitState(final String name) {
            // This also overwrites blueData, so a getBlueData call with no data in between returns
            // the device name.
            blueData = name;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendJsNotificationCallback("DEVICE_NAME", name);
                }
            });
        }
    };


    /**
     * Notifications are sent only when the view is a GCordovaView; otherwise they are dropped
     * without any error.
     */
    private void sendJsNotificationCallback(String resultFlag, String recordData) {
        if (cordovaPlugin.getCordovaView() instanceof GCordovaView) {
            ((GCordovaView) cordovaPlugin.getCordovaView()).sendJsNotificationCallback(resultFlag, recordData);
        }
    }

    /**
     * Chain: ask for Bluetooth to be on, then ask for location permission, then start the BLE scan
     * and reply success. All replies go through the context held in mCallbackContext when the
     * chain starts.
     */
    private void requestBlueToothPermission() {
        // The context and activity are captured once, so every reply from this chain goes to the
        // initBluetooth call that started it.
        final CallbackContext replyContext = mCallbackContext;
        final Activity activity = cordova.getActivity();
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        //according to blue status  step into gps follow
        addSubscribe(PermissionUtils.requestBluetooth(fragmentActivity)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        // Result 2 shows a toast and sends BLE_STATE_ON, then continues. Result 1
                        // continues silently to the location request. Any other value replies with
                        // error 1004 and throws, which ends the chain.
                        if (integer == 2) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.m94267b27ccea121a550a8b0404ba8734));

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendJsNotificationCallback("BLE_STATE_ON", null);
                                }
                            });
                        }


                        if (integer != 2 && integer != 1) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.m6a7b421ca7d5b36f62da295ee9754e0b));
                            replyContext.error(getErrorJson(1004, AssetsUtil.getString(R.string.m6a7b421ca7d5b36f62da295ee9754e0b)));
                            throw new Exception("Bluetooth closed");
                        }
                        // The Boolean from the location permission request is passed to the
                        // subscriber below.
                        return PermissionUtils.requestGpsPermission(fragmentActivity);
                    }
                })
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean flag) throws Exception {
                                // If permission is granted, it starts the BLE scan and replies
                                // success; if denied, it replies with error 1005. Either way,
                                // exactly one reply is sent.
                                if (flag) {
                                    BleTools.getInstance().startScanBle();
                                    replyContext.success(getSuccessJson());
                                } else {
                                    ToastUtils.showShort(AssetsUtil.getString(R.string.m36c5a4e68da16dc0b12259d93b83cf55));
                                    replyContext.error(getErrorJson(1005, AssetsUtil.getString(R.string.m36c5a4e68da16dc0b12259d93b83cf55)));
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            // Only prints the error. The Bluetooth-closed case has already replied
                            // before throwing, but errors raised by either request stream send
                            // nothing to JavaScript.
                            @Override
                            public void accept(Throwable t) throws Exception {
                                t.printStackTrace();
                            }
                        }));
    }
}
