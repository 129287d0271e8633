/*
 * Routes call audio on Android M and later by flipping the speakerphone and Bluetooth SCO flags on
 * the AudioManager the caller passes in.
 */
package com.gardevik.dormelor.rtmp.speaker.specify;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

public class SwitchPlayDeviceGE23 {
    public static boolean support() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void doEnableSpeaker(AudioManager mAudioManager, int deviceType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The output list is only logged; it plays no part in choosing the route.
            AudioDeviceInfo[] devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                LogUtil.log("audio:availableCommunicationDevice", device.getType() + "");
            }
            // Only the built-in speaker type turns the speakerphone on; any other deviceType, such
            // as an earpiece or wired headset, is handled as a request for Bluetooth SCO.
            if (deviceType == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
            } else {
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            }
        }
    }

}
