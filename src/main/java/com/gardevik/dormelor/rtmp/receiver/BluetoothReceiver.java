/*
 * Registers one shared receiver for Bluetooth adapter state broadcasts and device ACL
 * connect/disconnect broadcasts, and turns them into BluetoothEvent values passed to a single
 * static consumer. onCreate lazily builds the receiver and filter, registers the receiver on the
 * given activity, counts the registration and replaces the consumer. onDestroy unregisters it and
 * decrements the count. Each activity that calls onCreate should later call onDestroy with the
 * same activity. Only the most recent consumer receives events.
 */
package com.gardevik.dormelor.rtmp.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.gardevik.dormelor.rtmp.event.BluetoothEvent;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;

import java.util.HashMap;
import java.util.Map;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Set by each onCreate. onReceive calls it without a null check, so onCreate must run before
     * any broadcast arrives.
     */
    private static MyConsumer myConsumer;
    private static IntentFilter mBluetoothFilter; //监听蓝牙连接断开和连接
    private static BluetoothReceiver mBluetoothReceiver;
    /**
     * Counts registrations that have not yet been unregistered. When it reaches zero or below,
     * onDestroy drops the receiver instance.
     */
    private static int mRegisterCount;

    //注册蓝牙广播
    public static void onCreate(Activity activity,
                                MyConsumer<BluetoothEvent> myConsumer1) {

        // The same instance is registered with every activity that calls onCreate while the count
        // stays above zero.
        if (mBluetoothReceiver == null) {
            mBluetoothReceiver = new BluetoothReceiver();
        }
        if (mBluetoothFilter == null) {
            mBluetoothFilter = registerIntentFilter();
        }
        if (mBluetoothReceiver != null && mBluetoothFilter != null) {
            activity.registerReceiver(mBluetoothReceiver, mBluetoothFilter);
            mRegisterCount++;
        }
        // Overwrites any earlier consumer, even one belonging to an activity that is still
        // registered.
        myConsumer = myConsumer1;
    }

    //注销蓝牙广播
    public static void onDestroy(Activity activity) {
        if (null != mBluetoothReceiver) {
            try {
                // Unregistering a receiver that this activity never registered throws, and that
                // case is ignored here. The instance is cleared once no registration remains, so
                // the next onCreate builds a new one. The filter is kept and reused.
                activity.unregisterReceiver(mBluetoothReceiver);
                mRegisterCount--;
            } catch (Exception e) {

            }
            if (mRegisterCount <= 0) {
                mBluetoothReceiver = null;
            }
        }
    }


    // 构建广播过滤器
    private static IntentFilter registerIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        /*************本机蓝牙适配器的广播*****************/
        //本地蓝牙适配器开关变化，可以设备上的 开关 或者 软件控制开关
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙的开关状态监听 (与上面重复添加)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 蓝牙关闭
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        // 蓝牙打开
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");

        /*************远端蓝牙设备的广播*****************/
        // 蓝牙连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // 蓝牙断开
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.setPriority(Integer.MAX_VALUE);  //设置最高优先级
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // Used only to build the log text, and rebuilt on every broadcast.
            Map<Integer, String> statusDesMaps = new HashMap<>();
            statusDesMaps.put(BluetoothAdapter.STATE_TURNING_ON, "蓝牙适配器 STATE_TURNING_ON 蓝牙开启中");
            statusDesMaps.put(BluetoothAdapter.STATE_ON, "蓝牙适配器 STATE_ON 蓝牙开启");
            statusDesMaps.put(BluetoothAdapter.STATE_CONNECTING, "蓝牙适配器 STATE_CONNECTING 蓝牙连接中");
            statusDesMaps.put(BluetoothAdapter.STATE_CONNECTED, "蓝牙适配器 STATE_CONNECTED 蓝牙已连接");
            statusDesMaps.put(BluetoothAdapter.STATE_DISCONNECTING, "蓝牙适配器 STATE_DISCONNECTING 蓝牙断开中");
            statusDesMaps.put(BluetoothAdapter.STATE_DISCONNECTED, "蓝牙适配器 STATE_DISCONNECTED 蓝牙已断开");
            statusDesMaps.put(BluetoothAdapter.STATE_TURNING_OFF, "蓝牙适配器 STATE_TURNING_OFF 蓝牙关闭中");
            statusDesMaps.put(BluetoothAdapter.STATE_OFF, "蓝牙适配器 STATE_OFF 蓝牙关闭");
            // A missing EXTRA_STATE reads as 0, the value of BluetoothAdapter.STATE_DISCONNECTED,
            // so it would be forwarded as a disconnect.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            // From here on, action holds the description for logging. A state not in the table
            // leaves action null.
            action = statusDesMaps.get(bluetoothState);
            // Only three states are forwarded. For example, turning the adapter off sends
            // STATE_TURNING_OFF, which is only logged, then STATE_OFF, which becomes
            // BluetoothEvent.STATE_OFF.
            Map<Integer, BluetoothEvent> statusMaps = new HashMap<>();
            statusMaps.put(BluetoothAdapter.STATE_CONNECTED, BluetoothEvent.STATE_CONNECTED);
            statusMaps.put(BluetoothAdapter.STATE_DISCONNECTED, BluetoothEvent.STATE_DISCONNECTED);
            statusMaps.put(BluetoothAdapter.STATE_OFF, BluetoothEvent.STATE_OFF);
            if (statusMaps.keySet().contains(bluetoothState)) {
                myConsumer.accept(statusMaps.get(bluetoothState));
            }
        } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            myConsumer.accept(BluetoothEvent.STATE_CONNECTED);
            action = "蓝牙设备 ACTION_ACL_CONNECTED 蓝牙已连接";
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            myConsumer.accept(BluetoothEvent.STATE_DISCONNECTED);
            action = "蓝牙设备 ACTION_ACL_DISCONNECTED 蓝牙已断开";
        } else {
            // Other filtered actions, such as the two string-named STATE_OFF/STATE_ON actions, are
            // only logged.
            action = "蓝牙设备 action:" + action;
        }
        Log.e("waj:", action);
    }
}
