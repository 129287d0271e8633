package com.gardevik.dormelor.rtmp.phoneophysicalrientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 手机物理旋转方向监测: turns accelerometer readings into the phone's angle (0-359 degrees) and sends it to
 * the handler as message 888 with the angle in arg1; a phone lying flat gives no angle and no message.
 */
public class OrientationSensorListener implements SensorEventListener {
    private static final int DATA_X = 0;
    private static final int DATA_Y = 1;
    private static final int DATA_Z = 2;

    private final Handler rotateHandler;

    public OrientationSensorListener(Handler rotateHandler) {
        this.rotateHandler = rotateHandler;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[DATA_X];
        float y = -event.values[DATA_Y];
        float z = -event.values[DATA_Z];
        float magnitude = x * x + y * y;
        if (magnitude * 4 < z * z) {
            return;
        }
        int orientation = 90 - Math.round((float) Math.atan2(-y, x) * 57.29578F);
        while (orientation >= 360) {
            orientation -= 360;
        }
        while (orientation < 0) {
            orientation += 360;
        }
        if (rotateHandler != null) {
            rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
        }
    }
}
