package com.uuzuche.lib_zxing.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;

import com.gardevik.base.BaseApplication;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.view.RotateCircleView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scanFace screen: it opens the camera it is asked for, runs each preview frame through the face
 * detector, and with no face in the frame keeps the capture at the start; closing it cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectorActivityTest {

    @Test
    public void framesWithoutAFaceCaptureNothingAndClosingCancels() throws Exception {
        // as the app's Application does at start
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceDetectorActivity.class)
                .putExtra("filePath", RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath())
                .putExtra("isFontCamera", false);
        ActivityController<FaceDetectorActivity> controller =
                Robolectric.buildActivity(FaceDetectorActivity.class, intent).setup();
        FaceDetectorActivity activity = controller.get();

        Camera camera = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        assertNotNull(camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] grey = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(grey, (byte) 128);
        shadowOf(camera).invokePreviewCallback(grey);

        // the frame reaches the detector, and its "no face" answer turns the viewfinder red
        int corner = 0;
        for (int i = 0; i < 100 && corner != Color.RED; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            corner = ReflectionHelpers.getField(activity.findViewById(R.id.viewfinder_view), "innercornercolor");
        }
        assertEquals(Color.RED, corner);
        assertEquals(0, ((RotateCircleView) activity.findViewById(R.id.rotate_view)).getProgress());
        activity.findViewById(R.id.capture_flashlight).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
