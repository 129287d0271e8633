package com.gardevik.dormelor.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device camera behind JCameraView (android.hardware.Camera): opening and switching the back
 * and front cameras, preview, flash, zoom, tap-to-focus, pictures turned upright by the phone's
 * tilt and cropped to the part between the top bar and the capture bar, and video recording.
 */
public class CameraInterface {

    public interface CamOpenOverCallback {
        void cameraHasOpened();

        void cameraSwitchSuccess(boolean cameraIsFaceing);
    }

    public interface ErrorCallback {
        void onError();
    }

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    /** setZoom's type while recording (the capture button dragged) and for a pinch. */
    private static final int TYPE_RECORDER = 144;

    private static final CameraInterface INSTANCE = new CameraInterface();

    private Camera camera;
    private int selectedCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean previewing;
    private SurfaceHolder previewHolder;
    private float previewProp;
    private MediaRecorder recorder;
    private String videoFile;
    private String saveVideoPath;
    private int mediaQuality = JCameraView.MEDIA_QUALITY_MIDDLE;
    private ErrorLisenter errorLisenter;
    private Context context;
    private int angle;
    private int zoom;

    private final SensorEventListener tilt = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > Math.abs(y)) {
                angle = x > 0 ? 270 : 90;
            } else {
                angle = y > 0 ? 0 : 180;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void setSwitchView(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setErrorLinsenter(ErrorLisenter errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    public void setMediaQuality(int bitRate) {
        this.mediaQuality = bitRate;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
        new File(saveVideoPath).mkdirs();
    }

    public void registerSensorManager(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        manager.registerListener(tilt, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensorManager(Context context) {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(tilt);
    }

    public synchronized void doOpenCamera(CamOpenOverCallback callback) {
        if (camera == null) {
            try {
                camera = Camera.open(selectedCamera);
                zoom = 0;
            } catch (RuntimeException e) {
                if (errorLisenter != null) {
                    errorLisenter.onError();
                }
                return;
            }
        }
        callback.cameraHasOpened();
    }

    public synchronized void switchCamera(CamOpenOverCallback callback) {
        selectedCamera = selectedCamera == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        doDestroyCamera();
        doOpenCamera(callback);
        if (camera != null && previewHolder != null) {
            doStartPreview(previewHolder, previewProp);
        }
        callback.cameraSwitchSuccess(selectedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** Starts the preview with the preview and picture sizes whose shape is nearest screenProp (long side / short side). */
    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp) {
        previewHolder = holder;
        previewProp = screenProp;
        if (camera == null || previewing) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size preview = nearest(parameters.getSupportedPreviewSizes(), screenProp);
            Camera.Size picture = nearest(parameters.getSupportedPictureSizes(), screenProp);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, float prop) {
        Camera.Size best = null;
        for (Camera.Size size : sizes == null ? Collections.<Camera.Size>emptyList() : sizes) {
            float shape = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            if (best == null || Math.abs(shape - prop) < Math.abs((float) Math.max(best.width, best.height) / Math.min(best.width, best.height) - prop)
                    || (Math.abs(shape - prop) < 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    public synchronized void doStopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }
    }

    public synchronized void doDestroyCamera() {
        doStopCamera();
    }

    /** The camera's flash modes as JCameraView's LIGHT_ values (1 off, 2 auto, 3 on, 4 always on). */
    public List<Integer> getSupportFlashModes() {
        List<Integer> modes = new ArrayList<>();
        List<String> supported = camera == null ? null : camera.getParameters().getSupportedFlashModes();
        if (supported != null) {
            String[] names = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                    Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH};
            for (int i = 0; i < names.length; i++) {
                if (supported.contains(names[i])) {
                    modes.add(i + 1);
                }
            }
        }
        return modes;
    }

    public void turnLight(int mode) {
        if (camera == null) {
            return;
        }
        String[] names = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH};
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (mode >= 1 && mode <= 4 && supported != null && supported.contains(names[mode - 1])) {
            parameters.setFlashMode(names[mode - 1]);
            camera.setParameters(parameters);
        }
    }

    /** Zooms by a finger distance in pixels (one zoom step per 20 px, 50 px while recording). */
    public void setZoom(float distance, int type) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return;
        }
        int step = (int) (distance / (type == TYPE_RECORDER ? 50 : 20));
        applyZoom(zoom + step);
    }

    /** Zooms to scale (0 none .. 1 the most); returns the zoom as "1.5x". */
    public String setZoomByScale(float scale) {
        if (camera != null && camera.getParameters().isZoomSupported()) {
            applyZoom(Math.round(scale * camera.getParameters().getMaxZoom()));
        }
        return getZoomRatio();
    }

    private void applyZoom(int level) {
        Camera.Parameters parameters = camera.getParameters();
        zoom = Math.max(0, Math.min(parameters.getMaxZoom(), level));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    public float getZoomScale() {
        if (camera == null || camera.getParameters().getMaxZoom() == 0) {
            return 0f;
        }
        return (float) zoom / camera.getParameters().getMaxZoom();
    }

    public String getZoomRatio() {
        List<Integer> ratios = camera == null ? null : camera.getParameters().getZoomRatios();
        int ratio = ratios == null || ratios.size() <= zoom ? 100 : ratios.get(zoom);
        return String.format(Locale.US, "%.1fx", ratio / 100f);
    }

    /** Focuses on the point (x, y) of a view width x height. */
    public void handleFocus(int width, int height, float x, float y, FocusCallback callback) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0 && width > 0 && height > 0) {
            int cx = (int) (y / height * 2000 - 1000);
            int cy = (int) (1000 - x / width * 2000);
            if (selectedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cx = -cx;
            }
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        try {
            camera.autoFocus((success, cam) -> {
                if (success) {
                    callback.focusSuccess();
                }
            });
        } catch (RuntimeException ignored) {
            // a camera that cannot focus now keeps its focus
        }
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /**
     * Takes a picture, turned upright as the phone is held and, held upright, cut to the part
     * between a top bar top px high and a bottom bar bottom px high of the screen.
     */
    public void takePicture(int top, int bottom, TakePictureCallback callback) {
        if (camera == null) {
            return;
        }
        final int tiltAngle = angle;
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            boolean front = selectedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT;
            matrix.setRotate(front ? (270 - tiltAngle + 360) % 360 : (90 + tiltAngle) % 360);
            if (front) {
                matrix.postScale(-1, 1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            boolean vertical = tiltAngle == 0 || tiltAngle == 180;
            if (vertical && context != null && (top > 0 || bottom > 0)) {
                int screen = context.getResources().getDisplayMetrics().heightPixels;
                int cutTop = bitmap.getHeight() * top / screen;
                int cutBottom = bitmap.getHeight() * bottom / screen;
                if (cutTop + cutBottom < bitmap.getHeight()) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, cutTop, bitmap.getWidth(), bitmap.getHeight() - cutTop - cutBottom);
                }
            }
            callback.captureResult(bitmap, vertical);
            cam.startPreview();
        });
    }

    public void startRecord(Surface surface, ErrorCallback callback) {
        if (camera == null || recorder != null) {
            return;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOrientationHint(selectedCamera == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setPreviewDisplay(surface);
            videoFile = saveVideoPath + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // the camera keeps its state
            }
            if (errorLisenter != null) {
                errorLisenter.AudioPermissionError();
            }
            callback.onError();
        }
    }

    /** Stops recording; a short one is thrown away (reported with no file). */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any frame: nothing was recorded
        }
        releaseRecorder();
        doStopCamera();
        if (isShort) {
            new File(videoFile).delete();
            callback.recordResult(null, null);
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            firstFrame = retriever.getFrameAtTime();
        } catch (RuntimeException ignored) {
            // a file without a frame keeps no picture
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing to free
            }
        }
        callback.recordResult(videoFile, firstFrame);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
