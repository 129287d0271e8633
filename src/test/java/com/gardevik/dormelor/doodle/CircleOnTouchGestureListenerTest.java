package com.gardevik.dormelor.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gardevik.dormelor.doodle.core.IDoodleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Correcting a count by hand: a tap on the photo where no circle is adds one (and keeps it among the user's
 * corrections), a tap on a circle takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleOnTouchGestureListenerTest {

    private static void tap(TouchGestureDetector detector, float x, float y) {
        long time = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        detector.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapsAddAndRemoveCountedCircles() {
        DoodleView doodle = new DoodleView(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        doodle.measure(0, 0);
        doodle.layout(0, 0, 800, 600);
        CircleOnTouchGestureListener listener = new CircleOnTouchGestureListener(doodle, null);
        TouchGestureDetector detector = new TouchGestureDetector(RuntimeEnvironment.getApplication(), listener);
        doodle.setDefaultTouchDetector(detector);

        CirclePath detected = CirclePath.toShape(doodle, 50, 50, 50, 50);
        detected.mSize = 20;
        doodle.addItem(detected);

        tap(detector, 400, 300);
        assertEquals(2, doodle.getAllItem().size());
        CirclePath added = (CirclePath) doodle.getAllItem().get(1);
        assertEquals(200f, added.getCentreX(), 0.01f);
        assertEquals(150f, added.getCentreY(), 0.01f);
        assertEquals(1, doodle.getAdjustedItems().size());

        tap(detector, 100, 100);
        assertEquals(1, doodle.getAllItem().size());
        IDoodleItem left = doodle.getAllItem().get(0);
        assertTrue(left == added);

        tap(detector, 400, 300);
        assertEquals(0, doodle.getAllItem().size());
        assertEquals(0, doodle.getAdjustedItems().size());
    }
}
