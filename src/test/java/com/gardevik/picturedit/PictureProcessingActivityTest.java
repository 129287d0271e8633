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
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.gardevik.base.BaseApplication;
import com.gardevik.picturedit.utils.DrawZoomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void drawnLineIsSavedIntoThePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureProcessingActivity.class)
                .putExtra("imageFileUri", picture.getAbsolutePath())
                .putExtra("position", "3");
        PictureProcessingActivity activity = Robolectric.buildActivity(PictureProcessingActivity.class, intent).setup().get();

        activity.findViewById(R.id.activity_bim5dpictureprocessing_imageview_type).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        pop.getContentView().findViewById(R.id.popuwindow_bim5dpictureprocessing_linearlayout_freeline).performClick();

        DrawZoomImageView canvas = activity.findViewById(R.id.activity_bim5dpictureprocessing_drawzoomimageview_content);
        canvas.layout(0, 0, 200, 200);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int x = 30; x <= 180; x += 10) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 180, 100, 0));

        String original = new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1);
        View save = activity.findViewById(R.id.activity_bim5dpictureprocessing_button_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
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
