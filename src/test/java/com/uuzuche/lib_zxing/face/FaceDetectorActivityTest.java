/*
 * Two tests drive FaceDetectorActivity with the nested ShadowFaceDetector, which reports one
 * centred face whenever the static faceInView flag is true. The first test goes through the
 * bridge. It registers a back camera, sets picture-size-values, starts a WorkServer, runs the
 * plugin's scanFace action on a bare page activity, and builds the screen from the intent started
 * for the result. It feeds one faceless frame, waiting for a red viewfinder corner with no
 * progress, and then fifteen frames with a face. The result is passed back through
 * CordovaInterfaceImpl and must name a non-empty file in the filePath folder. The second test
 * opens the screen directly with a high-contrast frame and reads photoUrls.
 */
package com.uuzuche.lib_zxing.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.FaceDetector;

import com.gardevik.base.BaseApplication;
import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.plugins.application.Application;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.view.RotateCircleView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * scanFace, after a login: the bridge opens the face screen, which opens the camera it is asked for and runs each
 * preview frame through the face detector; a frame without a face keeps the capture at the start, and 15 frames
 * with one capture the sharpest, cropped to the face, whose file the page gets back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceDetectorActivityTest.ShadowFaceDetector.class)
public class FaceDetectorActivityTest {

    /** The device's face finder (native on a phone): a face in the middle of the picture while one is in view. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceDetector {
        /**
         * Robolectric makes one shadow per FaceDetector, so the test steers them all through a
         * static flag. volatile makes the test thread's write visible to a detector running on
         * another thread. The flag is not reset between tests, so each test sets it before its
         * frames.
         */
        static volatile boolean faceInView;

        @RealObject
        private FaceDetector real;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            // With no face, the faces array is left untouched and 0 is returned.
            if (!faceInView) {
                return 0;
            }
            // FaceDetector.Face is a non-static inner class with a private constructor, so
            // reflection builds it with the enclosing detector as its outer instance.
            FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ClassParameter.from(FaceDetector.class, real));
            // Face has no setters, so its fields are written directly. For a 640-wide bitmap the
            // midpoint x is 320 and the eye distance is 640/8 = 80.
            ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 2f);
            ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
            ReflectionHelpers.setField(face, "mEyesDist", bitmap.getWidth() / 8f);
            ReflectionHelpers.setField(face, "mConfidence", 0.6f);
            // Only the first slot is filled, so the caller's array needs at least one entry.
            faces[0] = face;
            return 1;
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so
     * results posted from a worker thread run. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fifteenFramesWithAFaceCaptureIt() throws Exception {
        // as the app's Application does at start
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera reports no mounting rotation.
        back.orientation = 0;
        ShadowCamera.addCameraInfo(0, back);
        // a 3-megapixel camera, as the screen asks for
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        // The supported picture sizes offered are 800x600 and 2048x1536, about 3.1 million pixels.
        parameters.set("picture-size-values", "800x600,2048x1536");
        device.setParameters(parameters);
        // Released so the screen can open camera 0 itself later.
        device.release();

        // after a login, a page asks the bridge for a face: the screen opens for the page's result
        new WorkServer().start();
        // A bare AppCompatActivity serves as the page that hosts the bridge and receives the
        // started activity.
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(page);
        Application plugin = new Application();
        plugin.privateInitialize("Application", cordova, null, null);
        PluginResult[] sent = new PluginResult[1];
        // The one-element array lets the anonymous callback store the result the test reads after
        // the screen finishes.
        plugin.execute("scanFace", new JSONArray().put(new JSONObject()), new CallbackContext("face1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                sent[0] = pluginResult;
            }
        });
        // Runs what the plugin posted, so the started activity is recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        FaceDetectorActivity activity = Robolectric.buildActivity(FaceDetectorActivity.class, opened.intent).setup().get();
        Camera camera = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 everywhere gives mid-grey luma and neutral chroma.
        Arrays.fill(frame, (byte) 128);
        for (int i = 1; i <= 10; i++) {
            // a few dark dots, so the frames have a sharpness to compare
            frame[i * size.height / 12 * size.width + i * size.width / 12] = (byte) 108;
        }
        RotateCircleView progress = activity.findViewById(R.id.rotate_view);
        assertFalse(activity.isFinishing());

        // no face: the viewfinder turns red and nothing is counted
        ShadowFaceDetector.faceInView = false;
        shadowOf(camera).invokePreviewCallback(frame);
        // The viewfinder's inner corner colour is read by reflection, and waitFor allows for the
        // detection result arriving after a delay.
        waitFor(() -> ReflectionHelpers.<Integer>getField(activity.findViewById(R.id.viewfinder_view),
                "innercornercolor") == Color.RED);
        // The progress view counts frames that had a face, so a faceless frame leaves it at 0.
        assertEquals(0, progress.getProgress());

        ShadowFaceDetector.faceInView = true;
        for (int n = 1; n <= 15; n++) {
            // n is copied to an effectively final local for the lambda.
            int scored = n;
            shadowOf(camera).invokePreviewCallback(frame);
            // The wait also ends on finishing, because the fifteenth frame may close the screen
            // before its progress is seen.
            waitFor(() -> progress.getProgress() == scored || activity.isFinishing());
        }
        assertTrue(activity.isFinishing());
        // Routes the screen's result to the plugin by request code, which then calls
        // sendPluginResult on the test's callback.
        cordova.onActivityResult(opened.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // getStatus returns an int, so it is compared with OK's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), sent[0].getStatus());
        File face = new File(new JSONArray("[" + sent[0].getMessage() + "]").getString(0).replace("file://", ""));
        assertEquals(new File(opened.intent.getStringExtra("filePath")), face.getParentFile());
        assertTrue(face.length() > 0);
    }

    @Test
    public void fifteenDetailedFramesWithAFaceCaptureIt() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        parameters.set("picture-size-values", "2048x1536");
        device.setParameters(parameters);
        device.release();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/face/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceDetectorActivity.class)
                .putExtra("filePath", dir.getPath() + "/");
        FaceDetectorActivity activity = Robolectric.buildActivity(FaceDetectorActivity.class, intent).setup().get();
        Camera camera = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a picture full of detail: dark and light columns in turn
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < size.width * size.height; i++) {
            // Luma bytes alternate between 16 and 235. With an even width, same-parity bytes line
            // up from row to row into dark and light columns.
            frame[i] = (byte) (i % 2 == 0 ? 16 : 235);
        }
        RotateCircleView progress = activity.findViewById(R.id.rotate_view);

        ShadowFaceDetector.faceInView = true;
        for (int n = 1; n <= 15; n++) {
            int scored = n;
            shadowOf(camera).invokePreviewCallback(frame);
            waitFor(() -> progress.getProgress() == scored || activity.isFinishing());
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Opened without the bridge, the screen's result intent carries the saved path under
        // photoUrls, and that path is used as it is.
        File face = new File(shadowOf(activity).getResultIntent().getStringExtra("photoUrls"));
        assertEquals(dir, face.getParentFile());
        assertTrue(face.length() > 0);
    }
}
