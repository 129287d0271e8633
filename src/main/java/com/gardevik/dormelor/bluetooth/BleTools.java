/*
 * Finds, connects to and reads from Bluetooth LE measuring devices through one shared instance,
 * using one of two connection stacks chosen by whether mac is set. With mac empty, a scan match
 * stores a BluetoothDevice, connect() opens a raw GATT link, onServicesDiscovered subscribes to
 * one characteristic, and each notification is parsed by deviceName and passed to the callback;
 * sendMeasureOrder writes commands on that same characteristic. With mac set by a DEVICE_VITEC_UP
 * match, BleManager connects, three notifications are enabled in a chain, and readings travel as
 * local broadcasts to UARTStatusChangeReceiver before reaching the callback. A separate beacon
 * scan collects iBeacon records for a short window and reports derived IDs as a JSONArray. The
 * shared fields deviceName, mac, main and mBluetoothGatt tie these paths together, so
 * setBluetoothCallback and an init method must run before scanning or connecting.
 */
package com.gardevik.dormelor.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;

public class BleTools {

    private static final String TAG = "BleTools";

    /**
     * Codes kept in bleState and passed to onConnectState: BREAK comes from a failed or lost link,
     * DISCONNECTED from the raw GATT callback, OPEN from an ACL connect, and ON or CLOSE from the
     * adapter switching on or off.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSE = 3;
    public static final int STATE_OPEN = 4;
    public static final int STATE_DISCOVERED = 5;
    public static final int STATE_BREAK = 6;
    public static final int STATE_ON = 7;

    /**
     * Local broadcast actions sent by mdSendbroadcast and handled by UARTStatusChangeReceiver;
     * EXTRA_DATA carries the notified bytes, and EXTRA_UUID carries the read-characteristic UUID
     * string that tells the receiver which reading it is.
     */
    public static final String ACTION_GATT_CONNECTED            = "com.vitec.smart.rule.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED         = "com.vitec.smart.rule.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE            = "com.vitec.smart.rule.ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_CONNECT_FAIL          = "com.vitec.smart.rule.ACTION_GATT_CONNECT_FAIL";
    public static final String EXTRA_DATA                       = "com.vitec.smart.rule.EXTRA_DATA";
    public static final String EXTRA_UUID                       = "com.vitec.smart.rule.EXTRA_UUID";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART    = "com.vitec.smart.rule.DEVICE_DOES_NOT_SUPPORT_UART";

    /**
     * Service and read-characteristic pairs for the BleManager path; mdDiscoverService compares
     * their toString() form, which is lowercase, with the lowercase strings of the discovered
     * services.
     */
    public static final UUID SYSTEM_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"); /** 系统服务 **/
    public static final UUID SYSTEM_WRITE_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"); /** 系统写 **/
    public static final UUID SYSTEM_READ_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"); /** 系统读 **/

    public static final UUID LEVELNESS_SERVICE_UUID = UUID.fromString("6e400011-b5a3-f393-e0a9-e50e24dcca9e"); /** 水平服务 **/
    public static final UUID LEVELNESS_READ_CHAR_UUID = UUID.fromString("6e400013-b5a3-f393-e0a9-e50e24dcca9e"); /** 水平读 **/

    public static final UUID VERTICALITY_SERVICE_UUID = UUID.fromString("6e400021-b5a3-f393-e0a9-e50e24dcca9e"); /** 垂直服务 **/
    public static final UUID VERTICALITY_READ_CHAR_UUID = UUID.fromString("6e400023-b5a3-f393-e0a9-e50e24dcca9e"); /** 垂直读 **/

    /**
     * UUIDs for the raw path used by DEVICE_T7 and DEVICE_DT20. conectServices uppercases each
     * discovered service UUID before calling equals, so service strings must stay uppercase, while
     * the characteristic and descriptor strings pass through UUID.fromString, where case does not
     * matter.
     */
    private final String Characteristic_MAIN_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private final String Descriptor_UUID = "00002902-0000-1000-8000-00805F9B34FB";
    private final String Service_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";

    /**
     * Advertised names matched exactly, case included; final fields with literal initialisers are
     * constant expressions, which is what lets them serve as case labels in the switches below.
     */
    private final String DEVICE_VITEC_UP = "Vitec_up";
    private final String DEVICE_T7 = "T7";
    private final String DEVICE_HC = "HC-08";
    private final String DEVICE_DT20 = "DT20";

    /**
     * Same roles as the group above, used when deviceName is DEVICE_HC.
     */
    private final String HCCharacteristic_MAIN_UUID = "0000FFE1-0000-1000-8000-00805F9B34FB";
    private final String HCDescriptor_UUID = "00002902-0000-1000-8000-00805F9B34FB";
    private final String HCService_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB";

    /**
     * Set by initBluePrint or initBlueLib; the raw scan, beacon scan and getBluetoothEnable
     * dereference it, so one of those methods must run first.
     */
    public BluetoothAdapter mBluetoothAdapter;
    /**
     * Raw-path target stored by a scan match; connect() dereferences it when mac is empty.
     */
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set only by a DEVICE_VITEC_UP match and passed to BleManager.notify by mdDiscoverService.
     */
    private BleDevice current_connect_bleDevice;
    /**
     * Characteristic found by conectServices and used for both notifications and writes; cleared
     * at each service discovery.
     */
    private BluetoothGattCharacteristic main;
    private static BleTools mBleTools;
    private BleToolsCallBack blueCallBack;
    private int bleState;
    /**
     * Selects scan matching, service UUIDs, parsing and the measure command. It is kept non-null
     * because a switch on a null String throws NullPointerException. Scan matches outside the
     * DEVICE_VITEC_UP branch overwrite it with the name found.
     */
    private String deviceName = "";
    /**
     * A non-empty value routes connect() to BleManager and lets destroyMDG tear BleManager down;
     * an empty value selects the raw GATT path.
     */
    public String mac;
    
    /**
     * Beacon window length in milliseconds; scanStopTime is the absolute end of the current
     * window, and scanStopCount counts scheduleScanStop calls since searchBeaconDevice.
     */
    private long scanPeriod = 1100L;
    private long scanStopTime = 0;
    private int scanStopCount = 0;
    private List<IBeaconTool.IBeacon> mBeacons = new ArrayList<>();
    /**
     * A no-argument Handler posts to the Looper of the thread that creates the instance, so the
     * beacon stop timer runs on that thread.
     */
    private Handler mHandler = new Handler();

    public int getBleState() {
        return bleState;
    }

    public BleTools(){
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards; the
     * public constructor still allows separate instances to be made.
     */
    public static BleTools getInstance(){
        try {
            if(mBleTools == null){
                mBleTools = new BleTools();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mBleTools;
    }

    /**
     * onInitState receives the advertised name of a scan match. onDataObject receives a String
     * reading, or a JSONArray of IDs from the beacon scan. onConnectState receives a STATE_ code.
     */
    public interface BleToolsCallBack<T>{
        void onInitState(String mac);
        void onDataObject(T object);
        void onConnectState(int connectState);
    }

    /**
     * Takes the adapter from the system BluetoothManager and asks for it to be switched on if it
     * is off; enable() only starts the switch, so the adapter may still be off when this returns.
     */
    public void initBluePrint(Context context) {
        mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if(!mBluetoothAdapter.isEnabled()){
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Tears down any earlier session, then clears deviceName and mac so the next scan match
     * decides the device. It configures BleManager with logging, 5 reconnects 5000 ms apart, a
     * 15000 ms connect timeout and a 5000 ms operation timeout. Finally it registers the adapter
     * and ACL receiver on the given context.
     */
    public void initBlueLib(Context context) {
        disconnect(context);
        deviceName = "";
        mac = "";
        // BleManager gets the application context from DormeLorApplication; the passed context is
        // used only for teardown and receiver registration.
        BleManager.getInstance().init((Application) DormeLorApplication.getContext());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(5, 5000)
                .setConnectOverTime(15000)
                .setOperateTimeout(5000);
        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
        registerBoradcastReceiver(context);
    }

    /**
     * Same setup for a known device type, with null turned into an empty string so the String
     * switches stay valid. mac is left as it was, and mdInitBroadcast registers the receivers used
     * by the BleManager path.
     */
    public void initBlueLib(Context context,String deviceType) {
        disconnect(context);
        deviceName = deviceType;
        if (deviceType == null) {
            deviceName = "";
        }
        BleManager.getInstance().init((Application) DormeLorApplication.getContext());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(5, 5000)
                .setConnectOverTime(15000)
                .setOperateTimeout(5000);
        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
        mdInitBroadcast(context);
    }

    /**
     * Runs only when mac is set, meaning the BleManager path was in use: it disconnects every
     * BleManager device, releases BleManager and removes the local receiver.
     */
    public void destroyMDG(){
        if (!TextUtils.isEmpty(mac)) {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
            LocalBroadcastManager.getInstance((Application) DormeLorApplication.getContext()).unregisterReceiver(UARTStatusChangeReceiver);
        }
    }

    /**
     * Turns the BleManager path's local broadcasts into callback calls; a connect failure and a
     * disconnect both report STATE_BREAK.
     */
    public final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_GATT_CONNECTED)) {
                bleState = STATE_CONNECTED;
                blueCallBack.onConnectState(bleState);
            }

            if (action.equals(ACTION_GATT_CONNECT_FAIL)) {
                bleState = STATE_BREAK;
                blueCallBack.onConnectState(bleState);
            }

            if (action.equals(ACTION_GATT_DISCONNECTED)) {
                bleState = STATE_BREAK;
                blueCallBack.onConnectState(bleState);
            }

            if (action.equals(ACTION_DATA_AVAILABLE)) {

                // readUUid is the UUID string added by mdSendbroadcast and is matched
                // case-insensitively; a value that matches neither branch produces no callback.
                byte[] txValue = intent.getByteArrayExtra(EXTRA_DATA);
                String readUUid = intent.getStringExtra(EXTRA_UUID);
                // UTF-8 is always available in Java, so the catch exists only because the String
                // constructor declares the checked exception.
                try {
                    if (readUUid.equalsIgnoreCase(VERTICALITY_READ_CHAR_UUID.toString())) {
                        String data = DormeLorApplication.getContext().getResources().getString(R.string.m11a1e059167d6344886a025d2ba62174) + new String(txValue, "UTF-8");
                        blueCallBack.onDataObject(data);
                    } else if (readUUid.equalsIgnoreCase(LEVELNESS_READ_CHAR_UUID.toString())) {
                        String result = new String(txValue, "UTF-8");
                        String data = DormeLorApplication.getContext().getResources().getString(R.string.m4c61c0b7925527af607939b57a858bf6) + result;
                        blueCallBack.onDataObject(data);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts a BleManager scan that ends after 12000 ms unless onScanning cancels it on a match;
     * BleManager must already be initialised by initBlueLib.
     */
    public void startScanBle() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)

                .setScanTimeOut(12000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(mBleScanCallback);
    }

    private BleScanCallback mBleScanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {

        }

        @Override
        public void onLeScan(BleDevice bleDevice) {
            super.onLeScan(bleDevice);
        }

        // deviceMac holds the advertised name. DEVICE_VITEC_UP accepts only that name and stores
        // mac, which later routes connect() to BleManager. DEVICE_DT20 accepts only DT20. Any
        // other deviceName, including empty, accepts DEVICE_T7 or DEVICE_HC. Every match reports
        // the name and cancels the scan.
        @Override
        public void onScanning(BleDevice bleDevice) {
            String deviceMac = bleDevice.getName();
            if (!TextUtils.isEmpty(deviceMac)) {
                switch (deviceName) {
                    case DEVICE_VITEC_UP:
                        if (deviceMac.equals(DEVICE_VITEC_UP)) {
                            current_connect_bleDevice = bleDevice;
                            mac = bleDevice.getMac();
                            blueCallBack.onInitState(deviceMac);
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                    case DEVICE_DT20:
                        if (deviceMac.equals(DEVICE_DT20)) {
                            deviceName = deviceMac;
                            bluetoothDevice = bleDevice.getDevice();
                            blueCallBack.onInitState(deviceMac);
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                    default:
                        if (deviceMac.equals(DEVICE_T7)) {
                            deviceName = deviceMac;
                            bluetoothDevice = bleDevice.getDevice();
                            blueCallBack.onInitState(deviceMac);
                            BleManager.getInstance().cancelScan();
                        }
                        if (deviceMac.equals(DEVICE_HC)) {
                            deviceName = deviceMac;
                            bluetoothDevice = bleDevice.getDevice();
                            blueCallBack.onInitState(deviceMac);
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                }
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> list) {

        }
    };

    public boolean getBluetoothEnable() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Raw platform LE scan with no timeout of its own; in this class it stops only when
     * mLeScanCallback sees one of the three raw-path names.
     */
    public void searchBlueDevice(){
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Unlike onScanning, this accepts DEVICE_T7, DEVICE_DT20 or DEVICE_HC whatever deviceName
     * holds, sets deviceName to the match, and leaves mac untouched.
     */
    final BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    String deviceMac = device.getName();
                    if (!TextUtils.isEmpty(deviceMac)) {
                        switch (deviceMac) {
                            case DEVICE_T7:
                            case DEVICE_DT20:
                                deviceName = deviceMac;
                                bluetoothDevice = device;
                                blueCallBack.onInitState(deviceMac);
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                break;
                            case DEVICE_HC:
                                deviceName = deviceMac;
                                bluetoothDevice = device;
                                blueCallBack.onInitState(deviceMac);
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                break;
                        }
                    }
                }
            };

    /**
     * Empties the list before the scan starts, sets the window to end scanPeriod ms from now and
     * resets the counter; scheduleScanStop then handles extensions and the final report.
     */
    public void searchBeaconDevice(Context context) {
        mBeacons.clear();
        mBluetoothAdapter.startLeScan(mBeaconScanCallback);
        scanStopTime = new Date().getTime() + scanPeriod;
        scanStopCount = 0;
        scheduleScanStop(context);
    }

    /**
     * Stops the beacon scan and unregisters stateChangeReceiver. The scheduler can call this more
     * than once per cycle, and unregistering an absent receiver throws IllegalArgumentException,
     * which the empty catch absorbs.
     */
    public void stopSearchBeaconDevice(Context context) {
        try {
            mBluetoothAdapter.stopLeScan(mBeaconScanCallback);
            unregisterReceiver(context);
        } catch (Exception e) {}
    }


    /**
     * Keeps every non-null result in arrival order, repeats of the same beacon included;
     * finishScanCycle later removes repeats by derived ID.
     */
    final BluetoothAdapter.LeScanCallback mBeaconScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            IBeaconTool.IBeacon iBeacon = IBeaconTool.fromScanData(device, rssi, scanRecord);
            if (iBeacon != null) {
                mBeacons.add(iBeacon);
            }
        }
    };

    /**
     * Each call counts itself and waits out the remaining window, at most 1000 ms per step. With
     * no beacons, calls 1 to 3 each extend the window, call 4 waits 1000 ms and then stops the
     * scan, call 5 waits about 100 ms, and call 6 finds no time left and reports an empty array
     * about 4.1 s after the start.
     */
    private void scheduleScanStop(final Context context) {
        scanStopCount++;
        long nextScanMillis = scanStopTime - new Date().getTime();   // 剩余时间
        if (nextScanMillis > 0L) {
            final long executionMillis = nextScanMillis > 1000L ? 1000L : nextScanMillis;   // 最多睡眠1s
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A beacon seen ends the extensions: if one appears during the first wait, the
                    // scan stops at 1000 ms and the report follows about 100 ms later.
                    if (scanStopCount <= 3 && mBeacons.size() <= 0) {
                        scanStopTime = new Date().getTime() + scanPeriod;
                        scheduleScanStop(context);
                    } else {
                        stopSearchBeaconDevice(context);
                        scheduleScanStop(context);
                    }
                }
            }, executionMillis);
        } else {
            finishScanCycle();
        }
    }

    /**
     * Reports one JSONArray per beacon cycle, empty when nothing is kept. Each beacon becomes a
     * decimal ID string, and each ID is added once, only if calculateAccuracy returns under 100.0.
     */
    private void finishScanCycle() {
        JSONArray result = new JSONArray();
        if (mBeacons.size() > 0) {
            ArrayList<String> allBeacon = new ArrayList<>();
            allBeacon.clear();
            for (IBeaconTool.IBeacon iBeacon : mBeacons) {
                String beaconIdStr = "";
                // A major of 10004 uses the minor alone as the ID.
                if(10004 == iBeacon.major){
                    beaconIdStr = String.valueOf(iBeacon.minor);
                } else {
                    // Otherwise the ID is the major with its first four binary digits dropped,
                    // followed by the minor as 16 binary digits. Example: major 19 is 10011, which
                    // leaves 1; minor 5 pads to 0000000000000101; and 10000000000000101 in base 2
                    // is 65541.
                    String str_major_2 = Integer.toBinaryString(iBeacon.major);
                    // A major below 8 has fewer than four binary digits, so nothing of it remains.
                    String str_major = str_major_2.length() > 4 ? str_major_2.substring(4, str_major_2.length()) : "";
                    String str_minor = Integer.toBinaryString(iBeacon.minor);
                    // A shorter minor gets zeros prepended, so the major bits start at bit 16 of
                    // the combined value.
                    if (str_minor.length() != 16) {
                        StringBuffer zero = new StringBuffer();
                        for (int i = 0; i < (16 - str_minor.length()); i++) {
                            zero.append("0");
                        }
                        str_minor = zero.toString() + str_minor;
                    }
                    beaconIdStr = String.valueOf((Integer.parseInt(str_major + str_minor, 2)));
                }
                // The contains check keeps the first occurrence of each ID; a beacon with rssi 0
                // gets -1.0 and so always passes the distance test.
                if (!allBeacon.contains(beaconIdStr) && calculateAccuracy(iBeacon.txPower, iBeacon.rssi) < 100.0) {
                    allBeacon.add(beaconIdStr);
                }
            }
            for (String beaconId : allBeacon) {
                result.put(beaconId);
            }
            blueCallBack.onDataObject(result);
        } else {
            blueCallBack.onDataObject(result);
        }
    }

    /**
     * Uses the ratio of the measured signal strength to the calibrated txPower: below 1 the result
     * is ratio^10, otherwise 0.89976 * ratio^7.7095 + 0.111. With txPower -59, rssi -40 gives
     * ratio 0.678 and about 0.02, rssi -59 gives 1.011, and rssi -70 gives ratio 1.186 and about
     * 3.47.
     */
    private double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }
        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }

    /**
     * Every receiver and GATT callback here calls this listener without a null check, so it must
     * be set before any scan, connect or receiver registration.
     */
    public void setBluetoothCallback(BleToolsCallBack callback){
        blueCallBack = callback;
    }

    /**
     * Registers for adapter state and ACL events; the same context must later be passed to
     * unregisterReceiver.
     */
    public void registerBoradcastReceiver(Context context) {

        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        stateFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(stateChangeReceiver, stateFilter);
    }

    /**
     * An ACL connect gives STATE_OPEN. An ACL disconnect closes any raw GATT client and gives
     * STATE_BREAK; neither ACL case checks which remote device the broadcast is for. Adapter on
     * and off give STATE_ON and STATE_CLOSE, while the TURNING states and the ERROR default are
     * ignored.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                bleState = STATE_OPEN;
                blueCallBack.onConnectState(bleState);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                }
                bleState = STATE_BREAK;
                blueCallBack.onConnectState(bleState);
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:

                        break;
                    case BluetoothAdapter.STATE_ON:
                        bleState = STATE_ON;
                        blueCallBack.onConnectState(bleState);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        bleState = STATE_CLOSE;
                        blueCallBack.onConnectState(bleState);
                        break;
                }
            }
        }
    };

    /**
     * Removes both receivers first so repeated initialisation does not register them twice. It
     * then registers stateChangeReceiver for adapter state only, so its ACL branches stay silent
     * on this path, and registers UARTStatusChangeReceiver with LocalBroadcastManager for the four
     * local actions.
     */
    private void mdInitBroadcast(Context context) {
        IntentFilter gattFilter = new IntentFilter();
        gattFilter.addAction(ACTION_GATT_CONNECTED);
        gattFilter.addAction(ACTION_GATT_DISCONNECTED);
        gattFilter.addAction(ACTION_GATT_CONNECT_FAIL);
        gattFilter.addAction(ACTION_DATA_AVAILABLE);

        try {
            LocalBroadcastManager.getInstance((Application) DormeLorApplication.getContext()).unregisterReceiver(UARTStatusChangeReceiver);
            context.unregisterReceiver(stateChangeReceiver);
        }catch (Exception e){

        }

        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        context.registerReceiver(stateChangeReceiver, stateFilter);

        LocalBroadcastManager.getInstance((Application) DormeLorApplication.getContext()).registerReceiver(UARTStatusChangeReceiver, gattFilter);
    }

    /**
     * Throws IllegalArgumentException if stateChangeReceiver is not registered on this context,
     * which is why callers wrap this call in try.
     */
    public void unregisterReceiver(Context context){
        context.unregisterReceiver(stateChangeReceiver);
    }

    /**
     * Renders bytes as lowercase two-digit hex, optionally space-separated, with the trailing
     * space trimmed; null or empty input gives null. Example: {0x0A, 0xFF} gives 0aff, or 0a ff
     * with spaces.
     */
    private String characteristicTranslate(byte[] value, boolean hasSpace){
        if(value == null){
            return null;
        }

        if(value.length < 1){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            String s;
            // b & 0xFF turns the signed byte into 0 to 255, so 0xFF prints as ff; values below
            // 0x10 get a leading zero to keep two digits.
            if ((b & 0xFF) < 0x10)
                s = "0" + Integer.toHexString(b & 0xFF);
            else
                s = Integer.toHexString(b & 0xFF);

            sb.append(s);
            if (hasSpace) {
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Drops the first six bytes and the last byte of the hex text, reads the rest with
     * Integer.valueOf as a base-10 number, and divides it by 1000. The input needs at least eight
     * bytes and only digits 0-9 in the middle part, or substring or parsing throws. Example:
     * aa4601ca0001 001234 13 gives 1234, then 1.234m. A value of 0.002 or less yields m alone.
     */
    private String getCharacteristicValue(byte[] data){
        String value = characteristicTranslate(data, false);
        float mDistance = Integer.valueOf(value.substring(12, value.length() - 2))/1000.0f;
        String distance = "";
        if (0.002 < mDistance) {
            // US symbols keep the decimal point a dot whatever the device locale, so Float.valueOf
            // can parse the result back; the round trip drops trailing zeros.
            DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
            distance = String.valueOf(Float.valueOf(df.format(mDistance)).floatValue());
        }
        return distance+"m";
    }

    private final BluetoothGattCallback mGattCallback =new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            final int newState) {

            // 连接失败 直接退出，不再发现服务
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed status closes the client at once and reports STATE_DISCONNECTED without
                // looking at newState.
                gatt.close();
                bleState = STATE_DISCONNECTED;
                blueCallBack.onConnectState(bleState);
                return;
            }

            // 连接成功 根据传递过来的连接状态自己转换
            if (newState == BluetoothProfile.STATE_CONNECTED) { // 连接成功 然后 重新发现服务
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) { // 回调来处理 连接断开
                gatt.close();
                bleState = STATE_DISCONNECTED;
                blueCallBack.onConnectState(bleState);
            }
        }

        // 发现 服务下面有什么
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // main is cleared so a characteristic from an earlier connection is not reused, and a
            // deviceName outside these cases leaves it null. STATE_CONNECTED is reported
            // afterwards whether or not a characteristic was found.
            main = null;
            switch(deviceName){
                case DEVICE_T7:
                case DEVICE_DT20:
                    conectServices(gatt.getServices(),gatt,Service_UUID,Characteristic_MAIN_UUID,Descriptor_UUID);
                    break;
                case DEVICE_HC:
                    conectServices(gatt.getServices(),gatt,HCService_UUID,HCCharacteristic_MAIN_UUID,HCDescriptor_UUID);
                    break;
            }
            bleState = STATE_CONNECTED;
            blueCallBack.onConnectState(bleState);
        }

        // DEVICE_T7 and DEVICE_DT20 bytes are decoded with the platform default charset and
        // trimmed; DEVICE_HC bytes go through getCharacteristicValue. Any other deviceName
        // produces no callback.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
                    //T7返回的是ASCLL码 HC-08返回的是Hex编码 使用不同的处理方式进行解析
                    switch (deviceName) {
                        case DEVICE_T7:
                        case DEVICE_DT20:
                            String recValue = new String(characteristic.getValue());
                            blueCallBack.onDataObject(recValue.trim());
                            break;
                        case DEVICE_HC:
                            String characteristicValue = getCharacteristicValue(characteristic.getValue());
                            if (TextUtils.isEmpty(characteristicValue)) {
                                return;
                            }
                            blueCallBack.onDataObject(characteristicValue.trim());
                            break;
                    }
        }

        // Same decoding as onCharacteristicChanged, applied to values returned by a read request.
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic,
                                         final int status) {
                    //T7返回的是ASCLL码 HC-08返回的是Hex编码 使用不同的处理方式进行解析
                    switch (deviceName) {
                        case DEVICE_T7:
                        case DEVICE_DT20:
                            String recValue = new String(characteristic.getValue());
                            blueCallBack.onDataObject(recValue.trim());
                            break;
                        case DEVICE_HC:
                            String characteristicValue = getCharacteristicValue(characteristic.getValue());
                            if (TextUtils.isEmpty(characteristicValue)) {
                                return;
                            }
                            blueCallBack.onDataObject(characteristicValue.trim());
                            break;
                    }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic,
                                          final int status) {
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    /**
     * Takes characteristic mainuuid from the first service whose uppercased UUID equals
     * serviceuuid. It then enables notifications locally and writes the enable value to the
     * configuration descriptor; the local call only routes incoming notifications, and the
     * descriptor write is what makes the peripheral start sending.
     */
    private void conectServices(List<BluetoothGattService> list, BluetoothGatt gatt, String serviceuuid, String mainuuid, String Descriptoriuuid){
        if (list != null) {
            for (BluetoothGattService service : list) {
                if (service.getUuid().toString().toUpperCase().equals(serviceuuid)) {
                    main = service.getCharacteristic(UUID.fromString(mainuuid));
                    break;
                }
            }
        }
        // If no matching service or characteristic was found, main is null here and nothing is
        // subscribed.
        if (main == null) {
            return;
        }
        gatt.setCharacteristicNotification(main, true);
        BluetoothGattDescriptor descriptor = main.getDescriptor(UUID.fromString(Descriptoriuuid));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * With mac empty, it disconnects any previous client and opens a raw connection with
     * autoConnect false to the device stored by a scan match; bluetoothDevice must be set there,
     * or connectGatt throws NullPointerException. Otherwise it hands the address to BleManager.
     */
    public void connect(Context context){
        if (TextUtils.isEmpty(mac)) {
            if(mBluetoothGatt != null){
                mBluetoothGatt.disconnect();
            }
            mBluetoothGatt = bluetoothDevice.connectGatt(context, false, mGattCallback);
        } else {
            BleManager.getInstance().connect(mac, mdDeviceConnectCallback);
        }
    }

    /**
     * Re-sends BleManager connection events as local broadcasts so UARTStatusChangeReceiver turns
     * them into state codes.
     */
    private BleGattCallback mdDeviceConnectCallback = new BleGattCallback() {

        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, final BleException exception) {
            mdSendbroadcast(ACTION_GATT_CONNECT_FAIL);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, final BluetoothGatt gatt, int status) {
            // The GATT object is stored before the notify chain starts because later steps of the
            // chain read mBluetoothGatt.
            mBluetoothGatt = gatt;
            mdSendbroadcast(ACTION_GATT_CONNECTED);
            mdDiscoverService(gatt, SYSTEM_SERVICE_UUID.toString(), SYSTEM_READ_CHAR_UUID.toString(), mdSysNotifyCallback);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            disConnected();
        }
    };

    /**
     * Matches service_uuid by exact string comparison and asks BleManager to notify on tx_uuid for
     * current_connect_bleDevice. If the service is absent, nothing is requested, no callback fires
     * and the chain stops at that step; a null gatt also returns quietly.
     */
    private void mdDiscoverService(BluetoothGatt gatt, String service_uuid, String tx_uuid, BleNotifyCallback mdBleNotifyCallback){
        if(gatt == null){
            return;
        }
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            UUID sysUUID = service.getUuid();
            if(sysUUID.toString().equals(service_uuid)){
                BleManager.getInstance().notify(
                        current_connect_bleDevice,
                        sysUUID.toString(),
                        tx_uuid.toString(),
                        mdBleNotifyCallback);
                break;
            }
        }
    }

    /**
     * Notifications are enabled one after another: system, then levelness, then verticality. Each
     * step starts only from the previous step's success. A failure other than an OtherException
     * repeats the same step with no retry limit here.
     */
    private final BleNotifyCallback mdSysNotifyCallback = new BleNotifyCallback() {

        @Override
        public void onNotifySuccess() {
            mdDiscoverService(mBluetoothGatt, LEVELNESS_SERVICE_UUID.toString(), LEVELNESS_READ_CHAR_UUID.toString(), levNotifyCallback);
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            if (exception instanceof OtherException) {
                return;
            }
            mdDiscoverService(mBluetoothGatt, SYSTEM_SERVICE_UUID.toString(), SYSTEM_READ_CHAR_UUID.toString(), mdSysNotifyCallback);
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            mdSendbroadcast(SYSTEM_READ_CHAR_UUID.toString(), data);
        }
    };

    private final BleNotifyCallback levNotifyCallback = new BleNotifyCallback() {

        @Override
        public void onNotifySuccess() {
            mdDiscoverService(mBluetoothGatt, VERTICALITY_SERVICE_UUID.toString(), VERTICALITY_READ_CHAR_UUID.toString(), verNotifyCallback);
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            if (exception instanceof OtherException) {
                return;
            }
            mdDiscoverService(mBluetoothGatt, LEVELNESS_SERVICE_UUID.toString(), LEVELNESS_READ_CHAR_UUID.toString(), levNotifyCallback);
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            mdSendbroadcast(LEVELNESS_READ_CHAR_UUID.toString(), data);
        }
    };

    /**
     * As the last step of the chain, success and failure need no follow-up; only incoming data is
     * forwarded.
     */
    private final BleNotifyCallback verNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {

        }

        @Override
        public void onNotifyFailure(BleException exception) {

        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            mdSendbroadcast(VERTICALITY_READ_CHAR_UUID.toString(), data);
        }
    };

    /**
     * LocalBroadcastManager delivers only within this app process; the UUID extra lets the
     * receiver tell the readings apart.
     */
    private void mdSendbroadcast(final String readUUid, byte[] txValue){
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, txValue);
        intent.putExtra(EXTRA_UUID, readUUid);
        LocalBroadcastManager.getInstance((Application) DormeLorApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Action-only broadcast for the connected, disconnected and connect-failed events.
     */
    private void mdSendbroadcast(String intentAction){
        final Intent intent = new Intent(intentAction);
        LocalBroadcastManager.getInstance((Application) DormeLorApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Runs when BleManager reports a lost link; mBluetoothGatt must be non-null here, as it is
     * after onConnectSuccess.
     */
    private void disConnected(){
        mBluetoothGatt.disconnect();
        mBluetoothGatt = null;
        mdSendbroadcast(ACTION_GATT_DISCONNECTED);
    }

    /**
     * Tears down both paths, BleManager when mac is set and then the raw client with its state
     * receiver. Every exception is swallowed so the init methods can call this first without
     * conditions.
     */
    public void disconnect(Context context){
        try{
            destroyMDG();
            if(mBluetoothGatt != null){
                mBluetoothGatt.disconnect();
                unregisterReceiver(context);
            }
        }catch (Exception e){

        }
    }

    /**
     * For DEVICE_T7 and DEVICE_DT20 it writes five ASCII bytes (dt, CR, LF and NUL); for DEVICE_HC
     * it writes nine bytes built from the hex string. Other deviceName values send nothing. Any
     * exception, including one from main or mBluetoothGatt being null before discovery, is printed
     * and swallowed.
     */
    public void sendMeasureOrder() {
        try {
            switch (deviceName) {
                case DEVICE_T7:
                case DEVICE_DT20:
                    String orderT7 = "dt"+"\r\n"+"\0";
                    byte[] tDataT7 = orderT7.getBytes("ASCII");
                    writeCharacteristic(main, tDataT7);
                    break;
                case DEVICE_HC:
                    String orderHC = "AA4601CA0001000113";
                    byte[] tDataHC = str2Byte(orderHC);
                    writeCharacteristic(main, tDataHC);
                    break;

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uppercases first, so input case does not matter, then builds one byte from each two
     * characters; a trailing odd character is ignored, and null or empty input returns null.
     * Example: AA4601CA0001000113 gives AA 46 01 CA 00 01 00 01 13.
     */
    public byte[] str2Byte(String str){
        if(str == null || str.equals("")){
            return null;
        }
        String upCaseStr = str.toUpperCase();
        int byteLength = upCaseStr.length()/2;
        char[] charArray = upCaseStr.toCharArray();
        byte[] byteArray = new byte[byteLength];
        for(int i = 0; i < byteLength; i++){
            int pos = i * 2;
            // The first character of each pair is the high nibble: A5 gives 5 | (10 << 4) = 0xA5.
            byteArray[i] = (byte) (getCharIndex(charArray[pos + 1]) | (getCharIndex(charArray[pos]) << 4));
        }
        return byteArray;
    }

    /**
     * Returns 0 to 15 for an uppercase hex digit and -1 for any other character, lowercase letters
     * included.
     */
    public byte getCharIndex(char ch){
        return (byte)("0123456789ABCDEF".indexOf(ch));
    }

    /**
     * Sets the bytes on the characteristic and asks the stored client to send them; both the
     * characteristic and mBluetoothGatt must be non-null.
     */
    public void writeCharacteristic(final BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        bluetoothGattCharacteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
    }

}
