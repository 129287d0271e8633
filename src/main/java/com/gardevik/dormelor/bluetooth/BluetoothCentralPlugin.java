/*
 * Exposes Bluetooth Low Energy central operations to the script layer of a Cordova plugin host.
 * Each call enters through execute and is dispatched on its action string. On Android 12 and later
 * the connect and scan permissions are requested first. bluetoothOperate then sets up the
 * BleManager singleton and a state receiver on first use. Scanning fills two device maps keyed by
 * MAC address, and later actions look a device up there, walk from its GATT connection to a
 * service and a characteristic, and then read, write or subscribe. Replies are JSON objects
 * carrying errCode, and listener callbacks stay open with keepCallback until an off action or a
 * newer on action replaces them.
 */
package com.gardevik.dormelor.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.PermissionsAdapterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mBluetoothAdapter also acts as the setup flag: while it is null, the next action first
 * initialises BleManager and registers the receiver, and closeBluetoothAdapter sets it back to
 * null.
 */
public class BluetoothCentralPlugin extends BaseCordovaPlugin {
    private static final String TAG = "BLEPlugin";
    /**
     * These request codes route replies: the enable-adapter prompt comes back through
     * onActivityResult, and the location permission request comes back through
     * onRequestPermissionResult.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * This code is used with the ACCESS_FINE_LOCATION request, whatever its name says.
     */
    private static final int REQUEST_ACCESS_COARSE_LOCATION = 2;

    /**
     * One-shot callback waiting on the system enable prompt; onActivityResult clears it after
     * replying.
     */
    private CallbackContext mEnableBluetoothCallback;
    /**
     * This and the listener fields below each hold at most one registered listener. Registering a
     * new one ends the old one with NO_RESULT, and sending to a null field does nothing.
     */
    private CallbackContext mAdapterStateCallback;
    private CallbackContext mDiscoverCallback;
    /**
     * Holds the startBluetoothDevicesDiscovery caller while the location permission dialog is
     * open.
     */
    private CallbackContext mPermissionCallback;
    private CallbackContext mConnectCallback;
    private CallbackContext mCharacteristicValueChangeCallback;
    /**
     * Maps each MAC address to every caller still waiting on a connect to that device, so several
     * overlapping createBLEConnection calls all receive the single outcome. Access is synchronized
     * on the map because the get, add and put sequence is not atomic on its own.
     */
    private ConcurrentHashMap<String, ArrayList<CallbackContext>> mCreateConnectionCallbacks = new ConcurrentHashMap<>();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Every device seen since setup, keyed by MAC. It is only cleared by closeBluetoothAdapter, so
     * devices from earlier scans can still be connected or looked up.
     */
    private ConcurrentHashMap<String, MyBleDevice> mDevices = new ConcurrentHashMap<>();
    /**
     * Only the devices from the current scan: findLowEnergyDevices clears it when a new scan
     * starts.
     */
    private ConcurrentHashMap<String, MyBleDevice> mCurrentDevices = new ConcurrentHashMap<>();

    /**
     * Registered for adapter-state and ACL events, but only adapter-state changes are forwarded.
     * The listener stays open because keepCallback is true.
     */
    private BroadcastReceiver mStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                sendAdapterState(mAdapterStateCallback, true);
            }
        }
    };


    /**
     * Stops scanning, drops all connections and tears down BleManager. The receiver is registered
     * only on the first bluetoothOperate call, so unregistering can throw when none was
     * registered, and that exception is swallowed.
     */
    @Override
    public void onDestroy() {
        stopScan();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        try {
            cordova.getActivity().unregisterReceiver(mStateChangeReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Always returns true, so the host treats every action, including unknown ones, as handled;
     * the reply is sent later. On Android 12+ the permission request runs on every call and needs
     * the activity to be a FragmentActivity. A denial or an error in the request replies with an
     * error and skips the operation.
     */
    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionsAdapterUtils.getInstance().requestPermission((FragmentActivity) cordova.getActivity(), Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN).subscribe(isGranted -> {
                if (isGranted) {
                    bluetoothOperate(action, args, callbackContext);
                } else {
                    callbackContext.error(PluginExe.getErrorJson(PluginExe.PERMISSION_DENIED, AssetsUtil.getString(R.string.no_permission)));
                }
            }, throwable -> {
                callbackContext.error(PluginExe.getErrorJson(PluginExe.UNKNOWN_ERROR, throwable.getMessage()));
            });
        } else {
            bluetoothOperate(action, args, callbackContext);
        }
        return true;
    }

    /**
     * 具体的蓝牙操作
     */
    private void bluetoothOperate(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        // First-use setup: BleManager gets the application context, 5 reconnect attempts 5000 ms
        // apart, a 15000 ms connect timeout and a 5000 ms operation timeout.
        if (mBluetoothAdapter == null) {
            BleManager.getInstance().init((Application) (DormeLorApplication.getContext()));
            BleManager.getInstance()
                    .enableLog(false)
                    .setReConnectCount(5, 5000)
                    .setConnectOverTime(15000)
                    .setOperateTimeout(5000);

            mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();

            // Unregistering first means a setup after closeBluetoothAdapter does not register the
            // same receiver twice.
            try {
                cordova.getActivity().unregisterReceiver(mStateChangeReceiver);
            } catch (Exception e) {
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            cordova.getActivity().registerReceiver(mStateChangeReceiver, filter);
        }

        // An action that matches no case sends no reply at all.
        switch (action) {
            // When the adapter is off, the system enable prompt is shown and the reply is deferred
            // to onActivityResult with REQUEST_ENABLE_BLUETOOTH.
            case "openBluetoothAdapter": {
                if (!mBluetoothAdapter.isEnabled()) {
                    mEnableBluetoothCallback = callbackContext;
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    cordova.startActivityForResult(this, enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
                } else {
                    sendSuccessResult(callbackContext);
                }
                break;
            }
            // Scanning needs fine location permission. Without it, the caller is parked in
            // mPermissionCallback and the scan starts from onRequestPermissionResult.
            case "startBluetoothDevicesDiscovery": {
                if (checkAdapter(callbackContext)) {
                    if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        mPermissionCallback = callbackContext;
                        PermissionHelper.requestPermission(this, REQUEST_ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        findLowEnergyDevices(callbackContext);
                    }
                }
                break;
            }
            case "stopBluetoothDevicesDiscovery": {
                if (checkAdapter(callbackContext)) {
                    stopScan();
                }
                sendSuccessResult(callbackContext);
                break;
            }
            // Disconnects everything, destroys BleManager, forgets all devices and turns the
            // system adapter off. mBluetoothAdapter is nulled in every case, so the next action
            // sets everything up again.
            case "closeBluetoothAdapter": {
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    BleManager.getInstance().disconnectAllDevice();
                    BleManager.getInstance().destroy();
                    mDevices.clear();
                    mCurrentDevices.clear();
                    mBluetoothAdapter.disable();
                }
                mBluetoothAdapter = null;
                sendSuccessResult(callbackContext);
                break;
            }
            // One-shot query, so keepCallback is false and the callback is closed after this
            // reply.
            case "getBluetoothAdapterState": {
                sendAdapterState(callbackContext, false);
                break;
            }
            // Arguments are the device MAC and a timeout in seconds; for example 2.5 becomes a
            // 2500 ms connect timeout. A timeout of 0 or less keeps whatever value the singleton
            // last held, which starts at 15000 ms. The device must be known from a scan, but it
            // does not need to be connected yet.
            case "createBLEConnection": {
                final String deviceId = args.getString(0);
                double timeout = args.getDouble(1);
                MyBleDevice device = checkDevice(deviceId, callbackContext, false);
                if (device != null) {
                    if (device.isConnected()) {
                        sendSuccessResult(callbackContext);
                    } else {
                        // The caller is queued before connect is called, so the outcome handlers
                        // in mBleGattCallback always find it.
                        synchronized (mCreateConnectionCallbacks) {
                            ArrayList<CallbackContext> callbackContexts = mCreateConnectionCallbacks.get(deviceId);
                            if (callbackContexts == null) {
                                callbackContexts = new ArrayList<>();
                            }
                            callbackContexts.add(callbackContext);
                            mCreateConnectionCallbacks.put(deviceId, callbackContexts);
                        }
                        if (timeout > 0) {
                            BleManager.getInstance().setConnectOverTime(new Double(timeout * 1000).longValue());
                        }
                        // The handle returned here is kept on the device; later service and
                        // characteristic lookups go through device.gatt.
                        device.gatt = BleManager.getInstance().connect(device.device, mBleGattCallback);
                    }
                }
                break;
            }
            // Replies success even when the MAC is unknown. The disconnect itself finishes later
            // and is reported through onDisConnected.
            case "closeBLEConnection": {
                final String deviceId = args.getString(0);
                if (checkAdapter(callbackContext)) {
                    MyBleDevice device = mDevices.get(deviceId);
                    if (device != null) {
                        BleManager.getInstance().disconnect(device.device);
                    }
                    sendSuccessResult(callbackContext);
                }
                break;
            }

            // Each on/off pair replaces or clears one listener field. The previous listener is
            // closed with NO_RESULT so the script side stops waiting on it.
            case "onBluetoothAdapterStateChange": {
                sendNoResult(mAdapterStateCallback);
                mAdapterStateCallback = callbackContext;
                break;
            }
            case "offBluetoothAdapterStateChange": {
                sendNoResult(mAdapterStateCallback);
                mAdapterStateCallback = null;
                break;
            }
            case "onBLEConnectionStateChange": {
                sendNoResult(mConnectCallback);
                mConnectCallback = callbackContext;
                break;
            }
            case "offBLEConnectionStateChange": {
                sendNoResult(mConnectCallback);
                mConnectCallback = null;
                break;
            }
            case "onBLECharacteristicValueChange": {

                sendNoResult(mCharacteristicValueChangeCallback);
                mCharacteristicValueChangeCallback = callbackContext;

                break;
            }
            case "offBLECharacteristicValueChange": {
                sendNoResult(mCharacteristicValueChangeCallback);
                mCharacteristicValueChangeCallback = null;
                break;
            }
            // Only devices found by the current scan are listed, and this callback is closed after
            // the reply.
            case "getBluetoothDevices": {
                if (checkAdapter(callbackContext)) {
                    sendDevicesResult(mCurrentDevices.values(), callbackContext, false);
                }
                break;
            }
            // Searches all known devices, including ones from earlier scans, and keeps those that
            // BleManager reports as connected.
            case "getConnectedBluetoothDevices": {
                if (checkAdapter(callbackContext)) {
                    ArrayList<MyBleDevice> devices = new ArrayList<>();
                    for (MyBleDevice device : mDevices.values()) {
                        if (device.isConnected()) {
                            devices.add(device);
                        }
                    }
                    sendDevicesResult(devices, callbackContext, false);
                }
                break;
            }
            case "onBluetoothDeviceFound": {
                sendNoResult(mDiscoverCallback);
                mDiscoverCallback = callbackContext;
                break;
            }
            case "offBluetoothDeviceFound": {
                sendNoResult(mDiscoverCallback);
                mDiscoverCallback = null;
                break;
            }
            // Requires a live connection. Service UUIDs are reported in upper case, and isPrimary
            // compares against SERVICE_TYPE_PRIMARY.
            case "getBLEDeviceServices": {
                final String deviceId = args.getString(0);
                MyBleDevice device = checkDevice(deviceId, callbackContext, true);
                if (device != null) {
                    List<BluetoothGattService> services = device.gatt.getServices();
                    JSONArray array = new JSONArray();
                    for (BluetoothGattService service : services) {
                        JSONObject item = new JSONObject();
                        item.put("deviceId", deviceId);
                        item.put("uuid", UUIDHelper.uuidToString(service.getUuid()).toUpperCase());
                        item.put("isPrimary", service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                        array.put(item);
                    }
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("errCode", 0);
                    resultJson.put("deviceId", deviceId);
                    resultJson.put("services", array);
                    callbackContext.success(resultJson);
                }
                break;
            }
            // Each characteristic's property bits are turned into four booleans using the
            // isCharacteristicCan helpers.
            case "getBLEDeviceCharacteristics": {
                final String deviceId = args.getString(0);
                final String serviceId = args.getString(1);
                BluetoothGattService service = checkService(deviceId, serviceId, callbackContext);
                if (service != null) {
                    JSONArray array = new JSONArray();
                    for (BluetoothGattCharacteristic character : service.getCharacteristics()) {
                        JSONObject prop = new JSONObject();
                        prop.put("notify", isCharacteristicCanNotify(character));
                        prop.put("write", isCharacteristicCanWrite(character));
                        prop.put("read", isCharacteristicCanRead(character));
                        prop.put("indicate", isCharacteristicCanIndicate(character));

                        JSONObject item = new JSONObject();
                        item.put("properties", prop);
                        item.put("uuid", UUIDHelper.uuidToString(character.getUuid()).toUpperCase());
                        array.put(item);
                    }
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("errCode", 0);
                    resultJson.put("deviceId", deviceId);
                    resultJson.put("serviceId", serviceId);
                    resultJson.put("characteristics", array);
                    callbackContext.success(resultJson);
                }
                break;
            }
            // The fourth argument turns notification on or off. Only enabling requires notify or
            // indicate support; disabling skips that check.
            case "notifyBLECharacteristicValueChange": {
                final String deviceId = args.getString(0);
                final String serviceId = args.getString(1);
                final String characterId = args.getString(2);
                boolean state = args.getBoolean(3);

                BluetoothGattCharacteristic character = checkCharacter(deviceId, serviceId, characterId, callbackContext);
                if (character != null) {
                    if (state && (!isCharacteristicCanNotify(character) && !isCharacteristicCanIndicate(character))) {
                        sendErrorResult(callbackContext, 10007L, "property not support");
                    } else if (setNotify(character, deviceId, serviceId, characterId, state, callbackContext)) {
                        sendSuccessResult(callbackContext);
                    } else {
                        sendErrorResult(callbackContext, 10007L, "set characteristic notification error");
                    }
                }
                break;
            }
            // The read is asynchronous, and BleManager's callback replies later. Base64.DEFAULT
            // adds line breaks, including a trailing newline, to the encoded value.
            case "readBLECharacteristicValue": {
                final String deviceId = args.getString(0);
                final String serviceId = args.getString(1);
                final String characterId = args.getString(2);
                BluetoothGattCharacteristic character = checkCharacter(deviceId, serviceId, characterId, callbackContext);
                if (character != null) {
                    if (!isCharacteristicCanRead(character)) {
                        sendErrorResult(callbackContext, 10007L, "property not support");
                    } else {
                        // checkCharacter has already confirmed that this MAC is present in
                        // mDevices.
                        MyBleDevice device = mDevices.get(deviceId);
                        // The service and characteristic IDs are passed to BleManager as standard
                        // UUID strings built by UUIDHelper.
                        String sUUID = UUIDHelper.uuidFromString(serviceId).toString();
                        String cUUID = UUIDHelper.uuidFromString(characterId).toString();
                        BleManager.getInstance().read(device.device, sUUID, cUUID, new BleReadCallback() {
                            @Override
                            public void onReadSuccess(byte[] data) {
                                sendReadedValueResult(deviceId, serviceId, characterId, Base64.encodeToString(data, Base64.DEFAULT), callbackContext, false);
                            }

                            @Override
                            public void onReadFailure(BleException exception) {
                                sendErrorResult(callbackContext, 10007L, "read characteristic error");
                            }
                        });
                    }
                }
                break;
            }
            // The fourth argument is an ArrayBuffer. An empty value is rejected with 10013 before
            // any device lookup happens.
            case "writeBLECharacteristicValue": {
                final String deviceId = args.getString(0);
                final String serviceId = args.getString(1);
                final String characterId = args.getString(2);
                byte[] value = args.getArrayBuffer(3);
                if (value.length == 0) {
                    sendErrorResult(callbackContext, 10013L, "invalid data");
                    break;
                }
                BluetoothGattCharacteristic character = checkCharacter(deviceId, serviceId, characterId, callbackContext);
                if (character != null) {
                    if (!isCharacteristicCanWrite(character)) {
                        sendErrorResult(callbackContext, 10007L, "property not support");
                    } else {
                        // writeCharacteristic sends the characteristic's current value, so the
                        // value must be set first.
                        character.setValue(value);
                        MyBleDevice device = mDevices.get(deviceId);
                        // Goes straight through the stored BluetoothGatt. Its boolean only says
                        // whether the write was started, and success is sent without waiting for
                        // the device to confirm.
                        if (device.gatt.writeCharacteristic(character)) {
                            sendSuccessResult(callbackContext);
                        } else {
                            sendErrorResult(callbackContext, 10007L, "write characteristic error");
                        }
                    }
                }
                break;
            }

        }
    }

    /**
     * 停止扫描设备
     */
    private void stopScan() {
        // Cancels only an active scan, so this can be called at any time, including from
        // onDestroy.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * Ignores other request codes and results that arrive with no pending enable call. Any result
     * other than RESULT_OK, including the user cancelling, is reported as 10001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_ENABLE_BLUETOOTH && mEnableBluetoothCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                sendSuccessResult(mEnableBluetoothCallback);
            } else {
                sendErrorResult(mEnableBluetoothCallback, 10001L, "open fail");
            }
            mEnableBluetoothCallback = null;
        }
    }

    /**
     * Any denied result fails the pending scan, whatever the request code. An empty grantResults
     * array contains no denial, so it falls through to scanning.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                sendErrorResult(mPermissionCallback, 10001L, "location permission not granted.");
                mPermissionCallback = null;
                return;
            }
        }
        if (requestCode == REQUEST_ACCESS_COARSE_LOCATION) {
            findLowEnergyDevices(mPermissionCallback);
            mPermissionCallback = null;
        }
    }


    /**
     * If a scan is already running, no new scan is started and the caller still gets success. The
     * rule sets autoConnect to true for later connections, and a timeout of 0 keeps the scan going
     * until it is cancelled.
     */
    private void findLowEnergyDevices(CallbackContext callbackContext) {
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_SCANNING) {
            // 清除旧的数据
            mCurrentDevices.clear();
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setAutoConnect(true)             // 连接时的autoConnect参数
                    .setScanTimeOut(0)                //设置扫描时长，0为一直扫描
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
            BleManager.getInstance().scan(mBleScanCallback);
        }

        sendSuccessResult(callbackContext);
    }

    /**
     * 扫描到的设备
     */
    private BleScanCallback mBleScanCallback = new BleScanCallback() {

        // 扫描结束后调用此接口
        public void onScanFinished(List<BleDevice> scanResultList) {
            // Pushes adapter state when the scan ends, so listeners see discovering switch to
            // false.
            sendAdapterState(mAdapterStateCallback, true);
        }

        // 在扫描时调用此接口
        public void onScanning(BleDevice bleDevice) {
            // A new wrapper is made for each result, but the GATT handle from an earlier entry is
            // copied over. This lets a device that is already connected be found again without
            // losing its handle.
            if (bleDevice != null) {
                MyBleDevice device = new MyBleDevice(bleDevice);
                MyBleDevice previous = mDevices.get(bleDevice.getMac());
                if (previous != null) {
                    device.gatt = previous.gatt;
                }
                mDevices.put(bleDevice.getMac(), device);
                mCurrentDevices.put(bleDevice.getMac(), device);
                // Each found device is reported on its own as a one-element list.
                sendDevicesResult(new ArrayList<>(Arrays.asList(device)), mDiscoverCallback, true);
            }
        }

        @Override
        public void onScanStarted(boolean success) {
            // Pushes adapter state as soon as the scan starts, so discovering reads true.
            sendAdapterState(mAdapterStateCallback, true);
        }
    };


    /**
     * Subscribes or unsubscribes through BleManager, then also calls setCharacteristicNotification
     * on the stored GATT handle. Only that last boolean decides the reply, because the
     * BleNotifyCallback success and failure hooks do nothing.
     */
    private boolean setNotify(BluetoothGattCharacteristic character, final String deviceId, final String serviceId, final String characterId, boolean enable, CallbackContext callbackContext) {
        BleNotifyCallback notifyCallback = new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailure(BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // The listener field is read when each change arrives, so values go to whichever
                // value-change listener is registered at that moment, or nowhere if none is.
                sendReadedValueResult(deviceId, serviceId, characterId, Base64.encodeToString(data, Base64.DEFAULT), mCharacteristicValueChangeCallback, true);
            }
        };
        MyBleDevice device = mDevices.get(deviceId);
        String sUUID = UUIDHelper.uuidFromString(serviceId).toString();
        String cUUID = UUIDHelper.uuidFromString(characterId).toString();
        if (enable) {
            BleManager.getInstance().notify(device.device, sUUID, cUUID, notifyCallback);
        } else {
            BleManager.getInstance().stopNotify(device.device, sUUID, cUUID);
        }
        return device.gatt.setCharacteristicNotification(character, enable);
    }


    /**
     * Each capability check returns false for a null characteristic. Otherwise it tests the
     * matching PROPERTY bit in getProperties.
     */
    private boolean isCharacteristicCanRead(BluetoothGattCharacteristic character) {
        if (character == null) {
            return false;
        } else {
            return (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
        }
    }

    private boolean isCharacteristicCanWrite(BluetoothGattCharacteristic character) {
        if (character == null) {
            return false;
        } else {
            // Any of plain write, signed write or write-without-response counts as writable.
            return (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 || (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) != 0 || (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
        }
    }

    private boolean isCharacteristicCanIndicate(BluetoothGattCharacteristic character) {
        if (character == null) {
            return false;
        } else {
            return (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        }
    }

    private boolean isCharacteristicCanNotify(BluetoothGattCharacteristic character) {
        if (character == null) {
            return false;
        } else {
            return (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
        }
    }

    /**
     * Receives connect outcomes for the connect calls made in createBLEConnection.
     */
    private BleGattCallback mBleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // The waiting list is removed under the lock, so each waiting caller is answered
            // exactly once. A failure with no waiting callers reports nothing.
            String deviceId = bleDevice.getMac();
            ArrayList<CallbackContext> callbackContexts;
            synchronized (mCreateConnectionCallbacks) {
                callbackContexts = mCreateConnectionCallbacks.remove(deviceId);
            }
            if (callbackContexts != null) {
                for (CallbackContext context : callbackContexts) {
                    sendErrorResult(context, 10003L, "connection fail");
                }
                sendConnectStateResult(deviceId, false);
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            String deviceId = bleDevice.getMac();
            ArrayList<CallbackContext> callbackContexts;
            synchronized (mCreateConnectionCallbacks) {
                // Success is reported to the waiting callers and the connection listener. Then
                // service discovery starts, which the service and characteristic lookups rely on.
                callbackContexts = mCreateConnectionCallbacks.remove(deviceId);
            }
            if (callbackContexts != null) {
                for (CallbackContext context : callbackContexts) {
                    sendSuccessResult(context);
                }
                sendConnectStateResult(deviceId, true);
                gatt.discoverServices();
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // Every disconnect is reported as connected=false, whether it was asked for or not.
            sendConnectStateResult(device.getMac(), false);
        }
    };


    /**
     * Checks run in this order: adapter set up and enabled, device known, then connected when
     * requireConnect is true. Each failure sends its own error and returns null, so callers only
     * test for null and do not reply again.
     */
    private MyBleDevice checkDevice(String deviceId, CallbackContext callbackContext, boolean requireConnect) {
        if (!checkAdapter(callbackContext)) {
            return null;
        }
        if (deviceId.isEmpty() || !mDevices.containsKey(deviceId)) {
            sendErrorResult(callbackContext, 10002L, "no device");
            return null;
        }
        MyBleDevice device = mDevices.get(deviceId);
        if (requireConnect && !device.isConnected()) {
            sendErrorResult(callbackContext, 10006L, "no connection");
            return null;
        }
        return device;
    }

    /**
     * Pairs a scan result with the GATT handle from connect. The handle is null until the device
     * has been connected.
     */
    private class MyBleDevice {
        private GLCScanRecord mScanRecord;
        public BluetoothGatt gatt;
        public BleDevice device;

        /**
         * Asks BleManager rather than the stored handle, so the answer reflects BleManager's own
         * view of the connection.
         */
        public boolean isConnected() {
            return BleManager.getInstance().isConnected(device);
        }

        /**
         * Returns null when no GATT handle exists yet or the service UUID is not present.
         */
        public BluetoothGattService getService(String serviceId) {
            if (gatt != null) {
                UUID UUIDSID = UUIDHelper.uuidFromString(serviceId);
                return gatt.getService(UUIDSID);
            }
            return null;
        }

        public MyBleDevice(BleDevice device) {
            this.device = device;
        }

        /**
         * The scan record bytes are parsed on first use and cached, and null is returned when the
         * scan carried no record.
         */
        public GLCScanRecord getScanRecord() {
            if (mScanRecord == null && device != null && device.getScanRecord() != null) {
                mScanRecord = GLCScanRecord.parseFromBytes(device.getScanRecord());
            }
            return mScanRecord;
        }
    }

    /**
     * Builds on checkDevice with a connection required, and adds error 10004 when the service is
     * missing.
     */
    private BluetoothGattService checkService(String deviceId, String serviceId, CallbackContext callbackContext) {
        MyBleDevice device = checkDevice(deviceId, callbackContext, true);
        if (device != null) {
            BluetoothGattService service = device.getService(serviceId);
            if (service == null) {
                sendErrorResult(callbackContext, 10004L, "no service");
            } else {
                return service;
            }
        }
        return null;
    }

    /**
     * Builds on checkService and adds error 10005 when the characteristic UUID is not in that
     * service.
     */
    private BluetoothGattCharacteristic checkCharacter(String deviceId, String serviceId, String characterId, CallbackContext callbackContext) {
        BluetoothGattService service = checkService(deviceId, serviceId, callbackContext);
        if (service != null) {
            BluetoothGattCharacteristic character = service.getCharacteristic(UUIDHelper.uuidFromString(characterId));
            if (character == null) {
                sendErrorResult(callbackContext, 10005L, "no characteristic");
            } else {
                return character;
            }
        }
        return null;
    }

    /**
     * Error 10000 means setup has not run or closeBluetoothAdapter reset it. Error 10001 means
     * setup ran but the system adapter is off.
     */
    private boolean checkAdapter(CallbackContext callbackContext) {
        if (mBluetoothAdapter == null) {
            sendErrorResult(callbackContext, 10000L, "ble adapter not init");
            return false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            sendErrorResult(callbackContext, 10001L, "ble adapter not available");
            return false;
        }
        return true;
    }

    /**
     * Errors carry errCode and errMsg. A null callback is a no-op here and in the senders below,
     * so events for unregistered listeners are dropped.
     */
    private void sendErrorResult(CallbackContext callbackContext, long code, String msg) {
        if (callbackContext != null) {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("errCode", code);
                resultJson.put("errMsg", msg);
                callbackContext.error(resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendSuccessResult(CallbackContext callbackContext) {
        if (callbackContext != null) {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("errCode", 0);
                callbackContext.success(resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With keepCallback false, this NO_RESULT closes a replaced listener without handing it any
     * data.
     */
    private void sendNoResult(CallbackContext callbackContext) {
        if (callbackContext != null) {
            PluginResult vr = new PluginResult(PluginResult.Status.NO_RESULT);
            vr.setKeepCallback(false);
            callbackContext.sendPluginResult(vr);
        }
    }

    /**
     * When the adapter is missing or off, both available and discovering are reported as false.
     * Otherwise discovering follows BleManager's scan state.
     */
    private void sendAdapterState(CallbackContext callbackContext, boolean keepCallback) {
        if (callbackContext != null) {
            try {
                JSONObject stateJson = new JSONObject();
                stateJson.put("errCode", 0);
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    stateJson.put("available", true);
                    stateJson.put("discovering", BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING);
                } else {
                    stateJson.put("available", false);
                    stateJson.put("discovering", false);
                }
                PluginResult vr = new PluginResult(PluginResult.Status.OK, stateJson);
                vr.setKeepCallback(keepCallback);
                callbackContext.sendPluginResult(vr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each device has name, deviceId and rssi. When a scan record exists, it also has localName
     * and the first manufacturer data block in Base64 without line breaks, or null if that block
     * is absent.
     */
    private void sendDevicesResult(Collection<MyBleDevice> devices, CallbackContext callbackContext, boolean keepCallback) {
        if (callbackContext != null) {
            try {
                JSONArray array = new JSONArray();
                for (MyBleDevice device : devices) {
                    JSONObject item = new JSONObject();
                    item.put("name", device.device.getName());
                    item.put("deviceId", device.device.getMac());
                    item.put("rssi", device.device.getRssi());
                    if (device.getScanRecord() != null) {
                        device.getScanRecord().getManufacturerSpecificData();
                        byte[] value = device.getScanRecord().getFirstManufacturerData();
                        item.put("advertisData", value != null ? Base64.encodeToString(value, Base64.NO_WRAP) : null);
                        item.put("localName", device.getScanRecord().getDeviceName());
                    }
                    array.put(item);
                }
                JSONObject resultJson = new JSONObject();
                resultJson.put("errCode", 0);
                resultJson.put("devices", array);

                PluginResult vr = new PluginResult(PluginResult.Status.OK, resultJson);
                vr.setKeepCallback(keepCallback);
                callbackContext.sendPluginResult(vr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always keeps the connection listener open. Unlike the other replies, this payload has no
     * errCode.
     */
    private void sendConnectStateResult(String deviceId, boolean connected) {
        if (mConnectCallback != null) {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("deviceId", deviceId);
                resultJson.put("connected", connected);
                PluginResult vr = new PluginResult(PluginResult.Status.OK, resultJson);
                vr.setKeepCallback(true);
                mConnectCallback.sendPluginResult(vr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used both for a one-shot read reply and for ongoing notifications; keepCallback tells the
     * two apart.
     */
    private void sendReadedValueResult(String deviceId, String serviceId, String characterId, String value, CallbackContext callbackContext, boolean keepCallback) {
        if (callbackContext != null) {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("errCode", 0);
                resultJson.put("deviceId", deviceId);
                resultJson.put("serviceId", serviceId);
                resultJson.put("characteristicId", characterId);
                resultJson.put("value", value);
                PluginResult vr = new PluginResult(PluginResult.Status.OK, resultJson);
                vr.setKeepCallback(keepCallback);
                callbackContext.sendPluginResult(vr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
