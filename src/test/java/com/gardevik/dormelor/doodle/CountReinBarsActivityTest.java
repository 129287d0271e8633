package com.gardevik.dormelor.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.models.response.CountThingsInfo;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * countRebar2: the rebar model is fetched from the app's own server (the private cloud selected), then a photo is
 * picked, the detector runs on it with that model, a tap counts an object it missed, and the count shown goes back
 * to the caller with the circled photo. (Taps on circles are CircleOnTouchGestureListenerTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class CountReinBarsActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void modelFromTheServerThenAPhotoCountedAndReturned() throws Exception {
        Activity bridge = Robolectric.setupActivity(AppCompatActivity.class);
        boolean[] ready = new boolean[1];
        new Thread(() -> ModuleUpdatePresenter.update(bridge, "REBAR", false,
                new ModuleUpdatePresenter.OnModuleUpdateListener() {
                    @Override
                    public void onUpdateFail(String msg, boolean hasOldVersion) {
                    }

                    @Override
                    public void onUpdateFinish() {
                        ready[0] = true;
                    }
                })).start();
        // no model yet: the app offers the server's version for download
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ready[0]);
        String model = ModuleUpdatePresenter.ModuleInfo.generate("REBAR", false).getModuleFilePaths()[0];
        assertTrue(new File(model).length() > 0);

        CountReinBarsActivity screen = Robolectric.buildActivity(CountReinBarsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountReinBarsActivity.class).putExtra("template", "REBAR"))
                .setup().get();
        screen.findViewById(R.id.count_pick_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rebars.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent detect = shadowOf(screen).getNextStartedActivity();
        assertEquals(TensflowActivity.class.getName(), detect.getComponent().getClassName());
        TensflowActivity detector = Robolectric.buildActivity(TensflowActivity.class, detect).setup().get();
        waitFor(detector::isFinishing);
        shadowOf(screen).receiveResult(detect, shadowOf(detector).getResultCode(), shadowOf(detector).getResultIntent());
        TextView count = screen.findViewById(R.id.count_total);
        // the stand-in interpreter finds no rebar, so the count starts at 0; a tap on one the model missed counts it
        assertEquals("0", count.getText().toString());
        View photoView = ((ViewGroup) screen.findViewById(R.id.count_photo_container)).getChildAt(0);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        photoView.getLocationInWindow(at);
        float x = at[0] + photoView.getWidth() / 2f, y = at[1] + photoView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("1", count.getText().toString());

        screen.findViewById(R.id.count_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<String> counted = shadowOf(screen).getResultIntent().getStringArrayListExtra("COUNT_THINGS");
        CountThingsInfo info = new Gson().fromJson(counted.get(0), CountThingsInfo.class);
        assertEquals(1, info.totalCount);
        assertEquals(0, info.rawCount);
        assertTrue(new File(info.fileUrl).length() > 0);
    }
}
