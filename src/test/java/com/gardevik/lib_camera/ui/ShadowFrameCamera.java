package com.gardevik.lib_camera.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Stands in for the device camera (android.hardware.Camera): a picture is a plain JPEG frame at the picture size set. */
@Implements(Camera.class)
public class ShadowFrameCamera extends ShadowCamera {
    /** The colour of every frame. */
    public static final int FRAME_COLOR = Color.rgb(40, 90, 160);

    @RealObject
    private Camera camera;

    /** The device's one back camera (mounted at 90 degrees) and its recording profile, which CameraView reads sizes from. */
    public static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        addCameraInfo(0, info);
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2_000_000, 30, 640, 480,
                MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, profile);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, profile);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        Camera.Parameters parameters = getParameters();
        Camera.Size size = parameters.getPictureSize();
        // the picture turned as the parameters ask (the sensor is mounted sideways)
        boolean turned = "90".equals(parameters.get("rotation")) || "270".equals(parameters.get("rotation"));
        Bitmap frame = Bitmap.createBitmap(turned ? size.height : size.width, turned ? size.width : size.height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // as the device: the preview stops for the capture and the callbacks follow in order
        stopPreview();
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
