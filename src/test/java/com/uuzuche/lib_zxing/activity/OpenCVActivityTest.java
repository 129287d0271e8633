package com.uuzuche.lib_zxing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * cameraLPR2: the plate models are fetched from the app's own server (the private cloud selected), then the
 * scanner opens the camera with them on its decode thread and asks for a preview frame; with no plate read it asks
 * for the next one, and a plate read comes back to the caller with its pictures saved. (The frame's own way
 * through the recogniser is PlateAITest's: Robolectric's Bitmap gives no pixels for the decoder's rotated crop.)
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCVActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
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
    public void scannerAsksForFramesUntilAPlateIsReadAndReturnsIt() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        AppCompatActivity bridge = Robolectric.setupActivity(AppCompatActivity.class);
        boolean[] ready = new boolean[1];
        new Thread(() -> ModuleUpdatePresenter.update(bridge, "VehiclePlateRec", true,
                new ModuleUpdatePresenter.OnModuleUpdateListener() {
                    @Override
                    public void onUpdateFail(String msg, boolean hasOldVersion) {
                    }

                    @Override
                    public void onUpdateFinish() {
                        ready[0] = true;
                    }
                })).start();
        // no models yet: the app offers the server's version for download
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ready[0]);
        String[] models = ModuleUpdatePresenter.ModuleInfo.generate("VehiclePlateRec", true).getModuleFilePaths();
        assertTrue(new File(models[0]).length() > 0 && new File(models[1]).length() > 0);

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        File pictures = folder.newFolder("plates");
        Intent intent = OpenCVActivity.getStartIntent(bridge, pictures.getAbsolutePath(), models);
        OpenCVActivity activity = Robolectric.buildActivity(OpenCVActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) activity.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        Object firstRequest = ReflectionHelpers.getField(shadowCamera, "previewCallback");
        assertNotNull(firstRequest);
        // a frame with no plate read, as the decoder reports it: the scanner asks for the next frame
        Message.obtain(activity.getOpenHandler(), R.id.decode_failed).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertNotSame(firstRequest, ReflectionHelpers.getField(shadowCamera, "previewCallback"));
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
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("京A12345", result.getStringExtra("SCAN_RESULT"));
        assertTrue(new File(result.getStringExtra("photoUrls")).length() > 0);
        assertTrue(new File(result.getStringExtra("origin")).getParentFile().equals(pictures));
        assertArrayEquals(new double[]{10, 20, 104, 44}, result.getDoubleArrayExtra("rect"), 0);
    }
}
