package com.uuzuche.lib_zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.io.File;
import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * cameraLPR2, after a login: the bridge fetches the plate models from the app's own server (the private cloud
 * selected), then the scanner opens the camera with them on its decode thread and asks for a preview frame. A real
 * NV21 frame (a white plate with dark characters) goes through the decoder: to JPEG (ShadowJpegYuvImage, as
 * Robolectric has no YuvImage encoder) and back to a bitmap (real graphics mode), the scan-frame crop, the OpenCV
 * sharpness check and Mat conversion (desktop jars), then the detector and recogniser. The TFLite stand-in runs no
 * network, so no plate is found and the scanner asks for the next frame. Only the plate read is injected, as the
 * decoder's message, for the result step to the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowJpegYuvImage.class)
public class OpenCVActivityTest {
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void scannerAsksForFramesUntilAPlateIsReadAndReturnsIt() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        new WorkServer().start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(page);
        Application plugin = new Application();
        plugin.privateInitialize("Application", cordova, null, null);
        PluginResult[] sent = new PluginResult[1];
        CallbackContext callback = new CallbackContext("plate1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                sent[0] = pluginResult;
            }
        };
        // the page's call runs on the WebView's bridge thread, as the model check asks the server in place
        new Thread(() -> {
            try {
                plugin.execute("cameraLPR2", new JSONArray(), callback);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        // no models yet: the app offers the server's version for download, then the scanner opens with them
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        WorkScreens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        String[] models = ModuleUpdatePresenter.ModuleInfo.generate("VehiclePlateRec", true).getModuleFilePaths();
        assertTrue(new File(models[0]).length() > 0 && new File(models[1]).length() > 0);

        OpenCVActivity activity = Robolectric.buildActivity(OpenCVActivity.class, opened[0].intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) activity.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback surface : holder.getCallbacks()) {
            surface.surfaceCreated(holder);
        }

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        Object firstRequest = ReflectionHelpers.getField(shadowCamera, "previewCallback");
        assertNotNull(firstRequest);
        // a preview frame: grey, with a white plate of dark characters in the middle (NV21: Y plane, then neutral chroma)
        Point size = ReflectionHelpers.getField(CameraManager.get(), "cameraResolution");
        byte[] nv21 = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.x * size.y, (byte) 90);
        for (int y = size.y / 2 - 40; y < size.y / 2 + 40; y++) {
            for (int x = size.x / 2 - 120; x < size.x / 2 + 120; x++) {
                boolean stroke = Math.abs(x - size.x / 2) < 110 && Math.abs(y - size.y / 2) < 30 && (x / 6) % 3 == 0;
                nv21[y * size.x + x] = (byte) (stroke ? 20 : 235);
            }
        }
        shadowCamera.invokePreviewCallback(nv21);
        // no plate read from it: the scanner asks for the next frame
        waitFor(() -> ReflectionHelpers.getField(shadowCamera, "previewCallback") != firstRequest);
        assertFalse(activity.isFinishing());

        // a plate read, as the decoder reports it: the screen returns it with the plate and frame pictures
        Message read = Message.obtain(activity.getOpenHandler(), R.id.decode_succeeded, "京A12345");
        Bundle data = new Bundle();
        data.putParcelable("barcode_bitmap", Bitmap.createBitmap(94, 24, Bitmap.Config.ARGB_8888));
        data.putParcelable("origin_bitmap", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        data.putDoubleArray("result_position", new double[]{10, 20, 104, 44});
        read.setData(data);
        read.sendToTarget();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        cordova.onActivityResult(opened[0].requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        JSONObject plate = new JSONArray(sent[0].getMessage()).getJSONObject(0);
        assertEquals("京A12345", plate.getString("carNumber"));
        assertTrue(new File(plate.getString("recogFileUrl").replace("file://", "")).length() > 0);
        assertEquals(new File(opened[0].intent.getStringExtra("filePath")),
                new File(plate.getString("originalImg").replace("file://", "")).getParentFile());
        assertEquals("[10,20,104,44]", plate.getJSONArray("clipCoordinate").toString());
    }
}
