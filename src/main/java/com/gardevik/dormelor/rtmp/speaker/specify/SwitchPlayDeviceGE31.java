/*
 * Picks a call audio device on Android S and later. It looks up an available communication device
 * whose type equals the requested one and passes it to setCommunicationDevice. A missing device or
 * a refused switch is only logged, and the current device is left as it was.
 */
package com.gardevik.dormelor.rtmp.speaker.specify;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import java.util.List;

public class SwitchPlayDeviceGE31 {
    public static boolean support() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static void doEnableSpeaker(AudioManager mAudioManager, int targetDeviceType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            List<AudioDeviceInfo> devices = mAudioManager.getAvailableCommunicationDevices();
            AudioDeviceInfo audioDeviceInfo = null;
            // 按设备类型降序排序
            devices.sort((o1, o2) -> o2.getType() - o1.getType());
            for (AudioDeviceInfo device : devices) {
                LogUtil.log("audio:availableCommunicationDevice", device.getType() + "");
                // The first device in the list with the requested type wins; break stops the scan
                // and the logging.
                if (device.getType() == targetDeviceType) {
                    audioDeviceInfo = device;
                    break;
                }
            }
            // This stays null when nothing matches, for example when Bluetooth SCO is requested
            // but no headset is connected.
            if (null != audioDeviceInfo) {
                // A false result means the system refused the switch, so routing stays on the
                // previous device.
                boolean result = mAudioManager.setCommunicationDevice(audioDeviceInfo);
                if (!result) {
                    // 切换到目标设备失败
                    LogUtil.log("audio:switchGlass", "wrong");
                }
            } else {
                LogUtil.log("audio:targetDevice", targetDeviceType + "未找到");
            }
        }
    }

}
