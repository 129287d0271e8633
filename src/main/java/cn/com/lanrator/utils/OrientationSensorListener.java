/*
 * Turns accelerometer-style readings into a device angle in degrees and posts it to a Handler as
 * message 2023 with the angle in arg1. A reading is dropped if it arrives within 1000 ms of the
 * last handled one or of a SetLastTime call, which callers can use to hold off the next rotation.
 * A message is sent only when a handler was given and ActiveMeeting7Activity.isLogined is true.
 */
package cn.com.lanrator.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
* 基于重力加速的自动旋转
*/
public class OrientationSensorListener implements SensorEventListener  {
	private static final int _DATA_X = 0;
	private static final int _DATA_Y = 1;
	private static final int _DATA_Z = 2;

	public static final int ORIENTATION_UNKNOWN = -1;

	private Handler rotateHandler = null;

	// 防止快速连续发送
	long mCurTime, mLastTime;

	public OrientationSensorListener(Handler rotateHandler) {
		super();
		this.rotateHandler = rotateHandler;
	}

	public void SetLastTime(){
		mLastTime = System.currentTimeMillis();
	}
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {

		mCurTime = System.currentTimeMillis();
		// 1 秒内只处理一次
		if(mCurTime - mLastTime < 1000)
			return;
		mLastTime = mCurTime;

		float x = -event.values[_DATA_X];
		float y = -event.values[_DATA_Y];
		float z = -event.values[_DATA_Z];
		// This is the squared in-plane length. The test below accepts a tilt only when that length
		// is at least half of |z|.
		float magnitude = x * x + y * y;
		// Don't trust the angle if the magnitude is small compared to the z
		// value
		int orientation = ORIENTATION_UNKNOWN;
			if (magnitude * 4 >= z * z) {
				// radians to degrees
				float angle = (float) Math.atan2(-y, x) * 57.29578F;

				// Example: held upright, values[1] is about 9.8, so y = -9.8, atan2(9.8, 0) = 90
				// and the orientation is 0. Lying on its left side, x = -9.8 gives atan2(0, -9.8)
				// = 180, which becomes -90 and then 270.
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}

		// A flat device fails the tilt test, and ORIENTATION_UNKNOWN (-1) is still sent as arg1.
		if (rotateHandler != null && ActiveMeeting7Activity.isLogined) {
			Message msg = rotateHandler.obtainMessage(
					2023, orientation, 0);
			msg.sendToTarget();
		}
	}
}
