/*
 * Tests the round trip from the workbench to the QR scanner and back. It starts a server with
 * WorkScreens, which tearDown stops, registers a back camera and opens the workbench fragment in a
 * ContainerActivity. It then taps the scan icon and checks that a CaptureActivity was started for
 * a result. That activity is built from the same intent, and its preview surface callbacks are
 * fired so the camera opens. A QR code from CodeUtils is painted into the luma plane of a white
 * frame and fed in as a preview frame. After the scanner finishes with RESULT_OK, its result goes
 * back to the workbench, and the next screen must be ScanTextResultFragment showing the encoded
 * text.
 */
package com.uuzuche.lib_zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.scaninfo.ScanTextResultFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The workbench's scan button opens the scanner; a QR code made from text (as the share screens
 * make it) is read from a camera preview frame, and the scanner hands the text back to the workbench, which shows
 * it on the scanned-text page.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private WorkServer server;

    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed.
        WorkScreens.stop(server);
    }

    @Test
    public void aQrCodeMadeFromTextIsScannedBackToTheWorkbench() throws Exception {
        server = WorkScreens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing so the scanner's camera lookup finds a camera.
        ShadowCamera.addCameraInfo(0, back);
        ContainerActivity workbench = WorkScreens.open(WorkBenchNewFragment.class, null);
        // The binding is read by reflection from the first fragment in the container's fragment
        // manager, so the field must stay named "binding".
        V2FragmentWorkbenchNewBinding bench = ReflectionHelpers.getField(
                workbench.getSupportFragmentManager().getFragments().get(0), "binding");
        WorkScreens.tap(bench.ivScan);
        // Runs the tasks the tap posted to the main looper, so the scanner's start is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(workbench).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // Built from the exact intent the workbench sent, so its extras and component carry over.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // Robolectric's SurfaceView never creates a surface by itself, so surfaceCreated is called
        // on every registered callback to run the scanner's work that waits for the surface.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The Camera is read from CameraManager's private "camera" field so the frame can be
        // pushed through its shadow.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        String text = "Pour concrete at gate 7";
        Bitmap qr = CodeUtils.createImage(text, 200, 200, null);
        // A YUV 4:2:0 buffer holds width*height luma bytes plus half as many chroma bytes, e.g.
        // 640x480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, so the luma around the code is white.
        java.util.Arrays.fill(frame, (byte) 255);
        // This centres the 200-pixel code, e.g. a width of 640 gives left = 220.
        int left = (size.width - 200) / 2;
        int top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only luma bytes are written, row by row from (top, left). Black modules become 0
                // and every other pixel becomes 255.
                frame[(top + y) * size.width + left + x] = (byte) (qr.getPixel(x, y) == Color.BLACK ? 0 : 255);
            }
        }
        // Delivers the frame to whatever preview callback the scanner has set on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not return results to the caller by itself. receiveResult delivers the
        // scanner's code and intent against the original request.
        shadowOf(workbench).receiveResult(scan, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ContainerActivity shown = WorkScreens.follow();
        // fragmentOf reads which fragment class the shown container's intent names.
        assertEquals(ScanTextResultFragment.class.getCanonicalName(), WorkScreens.fragmentOf(shown.getIntent()));
        assertEquals(text, ((TextView) shown.findViewById(com.gardevik.dormelor.R.id.tv_text)).getText().toString());
    }
}
