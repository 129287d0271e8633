/*
 * Answers Bluetooth questions from the default adapter: whether the hardware exists, whether it is
 * switched on, and whether an A2DP or headset audio device is connected.
 */
package com.gardevik.dormelor.rtmp.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙相关工具类
 */
public class BlueToothUtil {

    private static final Map<Integer, Object> callbackMap = new HashMap<>();

    /**
     * 判断当前手机是否支持蓝牙，true说明支持
     */
    public static boolean checkBluetoothEnable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean checkBluetoothStateEnable() {
        // Without an adapter the device has no Bluetooth, so it counts as disabled instead of
        // throwing.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * 判断当前是否有连接蓝牙设备
     */
    public static boolean hasBluetoothAudioDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isHeadSetBluetooth;
        boolean isA2dpBluetooth;
        try {
            // Any state other than disconnected counts, so connecting and disconnecting devices
            // also report true.
            isA2dpBluetooth = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_DISCONNECTED;
            isHeadSetBluetooth = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
        } catch (Throwable e) {
            isHeadSetBluetooth = false;
            isA2dpBluetooth = false;
            Log.e("waj", "获取有无蓝牙设备信息失败");
        }
        return isHeadSetBluetooth || isA2dpBluetooth;

        /**
         * BluetoothProfile.STATE_DISCONNECTED == 0, 断开
         * BluetoothProfile.STATE_CONNECTING == 1, 连接
         * BluetoothProfile.STATE_CONNECTED == 2，已连接
         * BluetoothProfile.STATE_DISCONNECTING == 3
         */
    }
}
