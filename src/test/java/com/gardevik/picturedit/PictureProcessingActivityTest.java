package com.gardevik.picturedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Annotating a picture: a free line drawn over it makes the picture savable, saving writes the edited picture
 * back into the same file, and the screen returns the file to its caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureProcessingActivityTest {
    private File picture;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger drawn across the middle of the canvas as its window shows it, from a tenth of its width to nine. */
    public static void drawAcross(View canvas) {
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        float y = at[1] + canvas.getHeight() / 2f;
        float from = at[0] + canvas.getWidth() / 10f;
        float to = at[0] + canvas.getWidth() * 9 / 10f;
        View window = canvas.getRootView();
        // the window's frame drawn as the display draws it before a finger comes (the canvas fits the picture there)
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 15; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 15, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void drawnLineIsSavedIntoThePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureProcessingActivity.class)
                .putExtra("imageFileUri", picture.getAbsolutePath())
                .putExtra("position", "3");
        PictureProcessingActivity activity = Robolectric.buildActivity(PictureProcessingActivity.class, intent).setup().get();

        WorkScreens.tap(activity.findViewById(R.id.activity_bim5dpictureprocessing_imageview_type));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        WorkScreens.tap(pop.getContentView().findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_freeline));

        drawAcross(activity.findViewById(R.id.activity_bim5dpictureprocessing_drawzoomimageview_content));

        String original = new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1);
        View save = activity.findViewById(R.id.activity_bim5dpictureprocessing_button_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        WorkScreens.tap(save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WorkScreens.tap(dialog.findViewById(R.id.confirm_btn));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String returned = shadowOf(activity).getResultIntent().getStringExtra("imageFileUri");
        assertTrue(returned.startsWith(picture.getAbsolutePath() + "?timestamp="));
        assertNotEquals(original, new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1));
    }
}
