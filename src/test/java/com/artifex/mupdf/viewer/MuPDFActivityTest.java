/*
 * Runs markOnBlueprint through AppExe under Robolectric against a host activity that records
 * started activities. The first test waits for the PDF screen to show the downloaded drawing, taps
 * it, and feeds the screen's result back to the host. It then checks that the callback receives
 * the tap point as a fraction of the drawing. The second test points the call at a local file that
 * is not a PDF. It checks that no page view is added and that the file is still there.
 */
package com.artifex.mupdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.plugins.beans.AppExe;
import com.gardevik.dormelor.service.CloudTAddress;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * markOnBlueprint, after a login: the bridge opens the drawing, which is downloaded from the server; a tap on it
 * marks a problem point, and (one mark, no 3D button) the point goes back to the page at once as a fraction of it.
 */
@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {

    @Test
    public void aTapOnTheDrawingMarksAProblemAndSendsIt() throws Exception {
        // Registers the Robolectric application with BaseApplication before AppExe or the PDF
        // screen run.
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        // Started before the call, since the drawing's URL is built from the service URL.
        new WorkServer().start();
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-slot array lets the anonymous callback hand its result out, because captured
        // locals must be effectively final.
        final PluginResult[] sent = new PluginResult[1];
        CallbackContext callback = new CallbackContext("mark1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                sent[0] = pluginResult;
            }
        };
        // The arguments are, in order: category, mode (empty here), drawing, marks already placed
        // (none), the 3D-button flag and the skip flag.
        JSONArray args = new JSONArray()
                .put("security")
                .put("")
                .put(new JSONObject().put("name", "Ground floor plan")
                        .put("downloadUrl", CloudTAddress.getServiceURL() + "files/d-1"))
                .put(new JSONArray())
                .put(false)
                .put(false);
        AppExe exe = new AppExe();
        exe.initialize(new CordovaInterfaceImpl(page), null, null);
        exe.execute("markOnBlueprint", args, callback);
        // Runs pending main-looper work so the started activity is recorded on the host.
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MuPDFActivity.class.getName(), opened.intent.getComponent().getClassName());
        MuPDFActivity activity = Robolectric.buildActivity(MuPDFActivity.class, opened.intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.pdf_container);
        // Polls up to 100 times at 50 ms, about 5 s, running the main looper each time, because
        // the drawing arrives asynchronously.
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one child is expected: the ReaderView that shows the drawing.
        assertEquals(1, container.getChildCount());
        ReaderView reader = (ReaderView) container.getChildAt(0);
        ShadowLooper.idleMainLooper();
        // the finger on the screen, a quarter down the drawing as drawn
        View drawing = reader.getView(0);
        // The tap is at half the width and a quarter of the height of the page view, which the
        // result should report as 0.5 and 0.25.
        WorkScreens.tapAt(drawing, drawing.getWidth() * 0.5f, drawing.getHeight() * 0.25f);
        // Advances the looper by 300 ms so delayed tap handling can run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());

        // Robolectric does not deliver activity results by itself, so the screen's result code and
        // intent are handed to the host by hand.
        shadowOf(page).receiveResult(opened.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(PluginResult.Status.OK.ordinal(), sent[0].getStatus());
        JSONObject result = new JSONObject(sent[0].getMessage());
        assertTrue(result.getBoolean("result"));
        // A tolerance of 0.01 allows for pixel rounding in the conversion.
        assertEquals(0.5, result.getJSONObject("data").getDouble("positionX"), 0.01);
        assertEquals(0.25, result.getJSONObject("data").getDouble("positionY"), 0.01);
    }

    @Test
    public void aLocalDrawingThatCannotBeOpenedIsKept() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        File drawing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pdf");
        // Plain text under a .pdf name, so opening it fails.
        Files.write(drawing.toPath(), "a scanned note, not a PDF".getBytes(StandardCharsets.ISO_8859_1));
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CallbackContext callback = new CallbackContext("mark1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
            }
        };
        JSONArray args = new JSONArray()
                .put("security")
                .put("")
                .put(new JSONObject().put("name", "Ground floor plan")
                        // the path after "file:///" is read from the working directory, which is "/" on the phone
                        .put("downloadUrl", "file:///" + new File("").getAbsoluteFile().toPath()
                                .relativize(drawing.toPath())))
                .put(new JSONArray())
                .put(false)
                .put(false);
        AppExe exe = new AppExe();
        exe.initialize(new CordovaInterfaceImpl(page), null, null);
        exe.execute("markOnBlueprint", args, callback);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        MuPDFActivity activity = Robolectric.buildActivity(MuPDFActivity.class, opened.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // No reader is added for a file that cannot be opened.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.pdf_container)).getChildCount());
        // The file that failed to open must not be deleted.
        assertTrue(drawing.exists());
    }
}
