/*
 * Exercises the picture editor in a native-graphics Robolectric run, so drawing and pixel reads
 * take effect in real bitmaps. Each test writes a white 200×200 PNG and opens the editor on its
 * path. It picks a tool from the type pop-up, touches the canvas at window coordinates found by
 * drawnAt, and saves through the confirm dialog. The checks read the file back: its bytes must
 * change, and for text, pixels near the right edge must no longer be white. The photo browser's
 * test also uses drawAcross.
 */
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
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
    /**
     * Rewritten in setUp, so each test edits a fresh white picture.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        // PNG is lossless, so any pixel that is not white after saving was put there by the edit.
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger drawn across the middle of the canvas as its window shows it, from a tenth of its width to nine. */
    public static void drawAcross(View canvas) {
        // For a canvas 1000 px wide at window x 40, the stroke runs from x 140 to 940 at half its
        // height. It is one down, 15 moves about 53 px and 10 ms apart, and an up at 200 ms.
        int[] at = drawnAt(canvas);
        float y = at[1] + canvas.getHeight() / 2f;
        float from = at[0] + canvas.getWidth() / 10f;
        float to = at[0] + canvas.getWidth() * 9 / 10f;
        // Events go to the root view so the window's own dispatch routes them to the view under
        // each point.
        View window = canvas.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 15; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 15, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Where the canvas lies in its window, once the window's frame is drawn as the display draws it before a finger
     * comes (the canvas fits the picture there). */
    private static int[] drawnAt(View canvas) {
        // Pending layout runs first; the window is then drawn once into a throwaway bitmap of its
        // own size, and only the canvas's location afterwards is used.
        ShadowLooper.idleMainLooper();
        View window = canvas.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        return at;
    }

    private PictureProcessingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureProcessingActivity.class)
                .putExtra("imageFileUri", picture.getAbsolutePath())
                .putExtra("position", "3");
        return Robolectric.buildActivity(PictureProcessingActivity.class, intent).setup().get();
    }

    /** The tool picked from the type button's pop-up. */
    private static void pickTool(PictureProcessingActivity activity, int tool) {
        WorkScreens.tap(activity.findViewById(R.id.activity_bim5dpictureprocessing_imageview_type));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A missing pop-up fails here rather than as a null dereference on the next line.
        assertNotNull(pop);
        WorkScreens.tap(pop.getContentView().findViewById(tool));
    }

    /** Save, confirmed in its dialog; the screen finishes once the picture is written. */
    private static void save(PictureProcessingActivity activity) throws Exception {
        View save = activity.findViewById(R.id.activity_bim5dpictureprocessing_button_save);
        // Save must already be shown, which in these tests follows an edit.
        assertEquals(View.VISIBLE, save.getVisibility());
        WorkScreens.tap(save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WorkScreens.tap(dialog.findViewById(R.id.confirm_btn));
        // Up to 100 rounds of idling with 20 ms sleeps, about 2 seconds, wait for the write; the
        // assert after the loop fails if the screen never finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawnLineIsSavedIntoThePicture() throws Exception {
        PictureProcessingActivity activity = open();
        pickTool(activity, R.id.popuwindow_bim5dpictureprocessing_linearlayout_freeline);

        drawAcross(activity.findViewById(R.id.activity_bim5dpictureprocessing_drawzoomimageview_content));

        // Read just before saving; ISO-8859-1 keeps one char per byte, so string equality compares
        // the exact bytes.
        String original = new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1);
        save(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String returned = shadowOf(activity).getResultIntent().getStringExtra("imageFileUri");
        // The editor returns the same file, not a copy, with a timestamp query after its path.
        assertTrue(returned.startsWith(picture.getAbsolutePath() + "?timestamp="));
        assertNotEquals(original, new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1));
    }

    /** A word written 15 px from the picture's right edge: its start shows there in the saved picture. */
    @Test
    public void textNearTheRightEdgeIsSavedIntoThePicture() throws Exception {
        PictureProcessingActivity activity = open();
        pickTool(activity, R.id.popuwindow_bim5dpictureprocessing_linearlayout_text);

        // a finger lifted at (185, 100) of the picture, which lies unscaled in the middle of the canvas
        View canvas = activity.findViewById(R.id.activity_bim5dpictureprocessing_drawzoomimageview_content);
        int[] at = drawnAt(canvas);
        // The 200 px picture lies centred and unscaled, so the canvas centre is picture x 100; 85
        // px right of it is picture x 185, 15 px from the edge.
        float x = at[0] + canvas.getWidth() / 2f + 85;
        float y = at[1] + canvas.getHeight() / 2f;
        View window = canvas.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A tap with the text tool starts InputTextActivity for a result; it is built from that
        // intent, and its result is fed back to the editor.
        ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
        InputTextActivity typing = Robolectric.buildActivity(InputTextActivity.class, input.intent).setup().get();
        ((EditText) typing.findViewById(R.id.editText)).setText("Crack");
        WorkScreens.tap(typing.findViewById(R.id.btnOk));
        shadowOf(activity).receiveResult(input.intent, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        save(activity);

        Bitmap saved = BitmapFactory.decodeFile(picture.getAbsolutePath());
        int marked = 0;
        // Scans columns 185 to 199 and rows 40 to 100, the band at and above the tap point where
        // the word's start should fall; any non-white pixel counts.
        for (int px = 185; px < saved.getWidth(); px++) {
            for (int py = 40; py <= 100; py++) {
                if (saved.getPixel(px, py) != Color.WHITE) {
                    marked++;
                }
            }
        }
        assertTrue(marked > 0);
    }
}
