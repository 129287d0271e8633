package com.gardevik.dormelor.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * countThings2 with the template STEELTUBE, after a login: the bridge fetches the new pipe model from the app's own
 * server (the private cloud selected) and opens the counting screen; a photo is picked and decoded for real (native graphics), the detector
 * reads it with that model, a tap counts an object it missed, and the count shown goes back to the page with the
 * circled photo. The stand-in is TFLite's: its interpreter has no tensor shapes and runs no network, so the detector
 * finds no pipe. (Taps on circles are CircleOnTouchGestureListenerTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountReinBarsActivityTest {
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen's photo button tapped and a grey photo of that size picked; the detection it then starts. */
    static Intent pickPhoto(CountReinBarsActivity screen, String name, int width, int height) throws Exception {
        WorkScreens.tap(screen.findViewById(R.id.count_pick_photo));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void modelFromTheServerThenAPhotoCountedAndReturned() throws Exception {
        new WorkServer().start();
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(page);
        Application plugin = new Application();
        plugin.privateInitialize("Application", cordova, null, null);
        PluginResult[] sent = new PluginResult[1];
        CallbackContext callback = new CallbackContext("count1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                sent[0] = pluginResult;
            }
        };
        // the page's call runs on the WebView's bridge thread, as the model check asks the server in place
        new Thread(() -> {
            try {
                plugin.execute("countThings2", new JSONArray().put(new JSONObject().put("template", "STEELTUBE")), callback);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        // no model yet: the app offers the server's version for download, then the counting screen opens
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        WorkScreens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        String model = ModuleUpdatePresenter.ModuleInfo.generate("STEELTUBE", true).getModuleFilePaths()[0];
        assertTrue(new File(model).length() > 0);

        CountReinBarsActivity screen = Robolectric.buildActivity(CountReinBarsActivity.class, opened[0].intent).setup().get();
        Intent detect = pickPhoto(screen, "pipes.jpg", 120, 90);
        assertEquals(TensflowActivity.class.getName(), detect.getComponent().getClassName());
        TensflowActivity detector = Robolectric.buildActivity(TensflowActivity.class, detect).setup().get();
        waitFor(detector::isFinishing);
        shadowOf(screen).receiveResult(detect, shadowOf(detector).getResultCode(), shadowOf(detector).getResultIntent());
        TextView count = screen.findViewById(R.id.count_total);
        // the stand-in interpreter finds no pipe, so the count starts at 0; a tap on one the model missed counts it
        assertEquals("0", count.getText().toString());
        View photoView = ((ViewGroup) screen.findViewById(R.id.count_photo_container)).getChildAt(0);
        WorkScreens.tap(photoView);
        assertEquals("1", count.getText().toString());

        WorkScreens.tap(screen.findViewById(R.id.count_finish));
        cordova.onActivityResult(opened[0].requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject counted = new JSONArray(sent[0].getMessage()).getJSONObject(0);
        assertEquals(1, counted.getInt("totalCount"));
        assertEquals(0, counted.getInt("rawCount"));
        // the photo decoded for real comes back at its size, still grey, with the tapped pipe circled in the middle
        Bitmap circled = BitmapFactory.decodeFile(counted.getString("fileUrl"));
        assertEquals(120, circled.getWidth());
        assertEquals(90, circled.getHeight());
        assertTrue(Math.abs(Color.green(circled.getPixel(2, 2)) - Color.green(Color.GRAY)) < 4);
        assertTrue(Math.abs(Color.green(circled.getPixel(60, 45)) - Color.green(Color.GRAY)) > 40);
    }

    @Test
    public void anotherPhotoWhoseDetectionIsCancelledLeavesTheShownPhotosRecord() throws Exception {
        CountReinBarsActivity screen = Robolectric.buildActivity(CountReinBarsActivity.class, new Intent()).setup().get();
        Intent first = pickPhoto(screen, "first.jpg", 120, 90);
        shadowOf(screen).receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("rawResult", "{}"));
        // the copies are named by the time, so the second pick comes a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent second = pickPhoto(screen, "second.jpg", 60, 40);
        shadowOf(screen).receiveResult(second, Activity.RESULT_CANCELED, null);

        WorkScreens.tap(screen.findViewById(R.id.count_finish));
        JSONObject kept = new JSONObject(shadowOf(screen).getResultIntent().getStringArrayListExtra("COUNT_THINGS").get(0));
        // the record is the first photo's, the one still shown
        assertEquals(120, BitmapFactory.decodeFile(kept.getString("originalImage")).getWidth());
    }
}
