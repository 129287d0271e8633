// Stand-in for FastBle (com.clj.fastble): BLE scan, connect, notify and read over Android's own Bluetooth classes.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final String TAG = "FastBle";
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private final Map<String, BleReadCallback> readCallbacks = new HashMap<>();
    private Application context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private final Map<String, BleDevice> scanned = new LinkedHashMap<>();
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /**
     * The count and interval are only kept and printed by connect's log line; FastBle retries a
     * failed connection that many times, waiting the interval between tries.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * Stored but never read, so a read here waits with no time limit; in FastBle an operation that
     * outlasts this timeout fails with a timeout error.
     */
    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    /**
     * The rules here hold only a scan timeout and auto-connect, so scan reports every device it
     * sees; FastBle's rules can also filter by device name, MAC and service UUID.
     */
    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> handler.post(() -> {
        if (scanState != BleScanState.STATE_SCANNING || scanCallback == null) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, rssi, scanRecord);
        scanCallback.onLeScan(bleDevice);
        if (!scanned.containsKey(device.getAddress())) {
            scanned.put(device.getAddress(), bleDevice);
            scanCallback.onScanning(bleDevice);
        }
    });

    private final Runnable scanTimeout = this::cancelScan;

    @SuppressWarnings("deprecation")
    public void scan(BleScanCallback callback) {
        if (adapter == null || !adapter.isEnabled() || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        scanned.clear();
        boolean started = adapter.startLeScan(leScanCallback);
        scanState = started ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
        callback.onScanStarted(started);
        if (started && scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    @SuppressWarnings("deprecation")
    public void cancelScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        adapter.stopLeScan(leScanCallback);
        scanState = BleScanState.STATE_IDLE;
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) {
            callback.onScanFinished(new ArrayList<>(scanned.values()));
        }
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        return connect(new BleDevice(adapter.getRemoteDevice(mac), 0, null), callback);
    }

    /** Connects, discovers the services, then reports success; a drop before that is a failure. */
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        BluetoothDevice device = bleDevice.getDevice();
        if (device == null || adapter == null || !adapter.isEnabled()) {
            callback.onConnectFail(bleDevice, new BleException(102, "Bluetooth is off or the device is unknown"));
            return null;
        }
        final String mac = bleDevice.getMac();
        final boolean[] connected = {false};
        final Runnable overTime = () -> {
            BluetoothGatt gatt = gatts.remove(mac);
            if (gatt != null && !connected[0]) {
                gatt.close();
                callback.onConnectFail(bleDevice, new BleException(100, "Timeout Exception Occurred!"));
            }
        };
        // Nothing caps how many devices stay connected at once, unlike FastBle, which has a
        // maximum connect count.
        BluetoothGatt gatt = device.connectGatt(context, scanRule.isAutoConnect(), new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    handler.post(() -> {
                        handler.removeCallbacks(overTime);
                        boolean active = !gatts.containsKey(mac);
                        gatts.remove(mac);
                        gatt.close();
                        if (connected[0]) {
                            callback.onDisConnected(active, bleDevice, gatt, status);
                        } else {
                            callback.onConnectFail(bleDevice, new BleException(101, "Gatt Exception Occurred! status " + status));
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                handler.post(() -> {
                    if (!connected[0]) {
                        connected[0] = true;
                        handler.removeCallbacks(overTime);
                        callback.onConnectSuccess(bleDevice, gatt, status);
                    }
                });
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                final byte[] value = characteristic.getValue();
                handler.post(() -> {
                    BleReadCallback read = readCallbacks.remove(mac + characteristic.getUuid());
                    if (read == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        read.onReadSuccess(value);
                    } else {
                        read.onReadFailure(new BleException(101, "Gatt Exception Occurred! status " + status));
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                final byte[] value = characteristic.getValue();
                final BleNotifyCallback notify = notifyCallbacks.get(mac + characteristic.getUuid());
                if (notify != null) {
                    handler.post(() -> notify.onCharacteristicChanged(value));
                }
            }
        });
        if (gatt != null) {
            gatts.put(mac, gatt);
            handler.postDelayed(overTime, connectOverTime);
        }
        if (log) {
            Log.d(TAG, "connect " + mac + " (retries " + reConnectCount + " every " + reConnectInterval + " ms)");
        }
        return gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        BluetoothGatt gatt = bleDevice != null ? gatts.get(bleDevice.getMac()) : null;
        if (gatt == null || context == null) {
            return false;
        }
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) context.getSystemService(android.content.Context.BLUETOOTH_SERVICE);
        return manager.getConnectionState(bleDevice.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic(bleDevice, serviceUuid, characteristicUuid);
        // Success is reported as soon as notification is enabled locally; FastBle also writes the
        // characteristic's client configuration descriptor and reports success only when that
        // write completes.
        if (characteristic == null || !gatts.get(bleDevice.getMac()).setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new OtherException("this characteristic not support notify!"));
            return;
        }
        notifyCallbacks.put(bleDevice.getMac() + characteristic.getUuid(), callback);
        callback.onNotifySuccess();
    }

    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String characteristicUuid) {
        BluetoothGattCharacteristic characteristic = characteristic(bleDevice, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        notifyCallbacks.remove(bleDevice.getMac() + characteristic.getUuid());
        // Only the local setting is turned off; FastBle also writes the client configuration
        // descriptor so that the device stops notifying.
        return gatts.get(bleDevice.getMac()).setCharacteristicNotification(characteristic, false);
    }

    public void read(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleReadCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic(bleDevice, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onReadFailure(new OtherException("this characteristic not support read!"));
            return;
        }
        readCallbacks.put(bleDevice.getMac() + characteristic.getUuid(), callback);
        if (!gatts.get(bleDevice.getMac()).readCharacteristic(characteristic)) {
            readCallbacks.remove(bleDevice.getMac() + characteristic.getUuid());
            callback.onReadFailure(new OtherException("gatt readCharacteristic fail"));
        }
    }

    private BluetoothGattCharacteristic characteristic(BleDevice bleDevice, String serviceUuid, String characteristicUuid) {
        BluetoothGatt gatt = bleDevice != null ? gatts.get(bleDevice.getMac()) : null;
        BluetoothGattService service = gatt != null ? gatt.getService(UUID.fromString(serviceUuid)) : null;
        return service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
    }

    public void disconnect(BleDevice bleDevice) {
        BluetoothGatt gatt = bleDevice != null ? gatts.remove(bleDevice.getMac()) : null;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (BluetoothGatt gatt : new ArrayList<>(gatts.values())) {
            gatt.disconnect();
        }
        gatts.clear();
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        notifyCallbacks.clear();
        readCallbacks.clear();
    }
}
