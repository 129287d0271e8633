package com.gardevik.dormelor.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.doodle.core.IDoodleItem;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Correcting a count by hand on the counting screen: a tap on the photo where no circle is adds one (and keeps it
 * among the user's corrections), a tap on a circle takes it away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleOnTouchGestureListenerTest {

    /** A finger's tap on the photo's point (x, y), where the screen's window shows it. */
    private static void tap(DoodleView doodle, float x, float y) {
        ShadowLooper.idleMainLooper();
        WorkScreens.tapAt(doodle, doodle.toTouchX(x), doodle.toTouchY(y));
    }

    @Test
    public void tapsAddAndRemoveCountedCircles() throws Exception {
        CountReinBarsActivity screen = Robolectric.buildActivity(CountReinBarsActivity.class,
                new Intent().putExtra("template", "REBAR")).setup().get();
        Intent detect = CountReinBarsActivityTest.pickPhoto(screen, "rebars.jpg", 400, 300);
        // the detector found one rebar: its box at (40, 30), 40 x 30 of the photo, circled at (60, 45)
        shadowOf(screen).receiveResult(detect, Activity.RESULT_OK, new Intent()
                .putExtra("rawResult", "{\"rawResult\":{\"rebar\":[{\"coordinate\":[0.1,0.1,0.1,0.1]}]}}"));
        DoodleView doodle = (DoodleView) ((ViewGroup) screen.findViewById(R.id.count_photo_container)).getChildAt(0);
        TextView count = screen.findViewById(R.id.count_total);
        assertEquals("1", count.getText().toString());

        tap(doodle, 200, 150);
        assertEquals("2", count.getText().toString());
        CirclePath added = (CirclePath) doodle.getAllItem().get(1);
        assertEquals(200f, added.getCentreX(), 0.5f);
        assertEquals(150f, added.getCentreY(), 0.5f);
        assertEquals(1, doodle.getAdjustedItems().size());

        tap(doodle, 60, 45);
        assertEquals("1", count.getText().toString());
        IDoodleItem left = doodle.getAllItem().get(0);
        assertTrue(left == added);

        tap(doodle, 200, 150);
        assertEquals("0", count.getText().toString());
        assertEquals(0, doodle.getAdjustedItems().size());
    }
}
