/*
 * Counts faces in camera preview frames on a decoder thread and reports the count to the face
 * detector activity. Each decode message rotates the frame's luminance plane by 90 degrees,
 * mirrored for the front camera, and has the camera manager render it to a bitmap. The platform
 * face detector then runs on that bitmap. A count above zero is sent as decode_succeeded together
 * with the bitmap; otherwise decode_failed is sent.
 */
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.FaceZxDetectorActivity;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.util.Hashtable;

final class FaceDecodeHandler extends Handler {

    private static final String TAG = FaceDecodeHandler.class.getSimpleName();

    private final FaceZxDetectorActivity activity;
    private final MultiFormatReader multiFormatReader;

    FaceDecodeHandler(FaceZxDetectorActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }

    }

    /**
     * Looks for up to 5 faces and returns the count as a string, e.g. "2", or null when none are
     * found, which decode treats as failure.
     */
    private String faceDetectResult(Bitmap faceBitmap){

        int faceCount = 0;

        FaceDetector face_detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), 5);

        FaceDetector.Face[] face_all = new FaceDetector.Face[5];

        int face_total = face_detector.findFaces(faceBitmap, face_all); //分析传来的Bitmap，返回找到的人脸数量

        if (face_total>0){

            faceCount += face_total;

        }else faceCount = 0;

        if (faceCount >0) return "" + faceCount;

        else return null;
    }


    //用灰度化的图像来进行人脸识别
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes, the luminance plane, are rotated. For the back
        // camera, pixel (x, y) moves to row x, column height-1-y; with width 4 and height 3, pixel
        // (0,0) lands at index 2. The front camera also mirrors, sending (0,0) to index 11, the
        // last of the 12.
        if(CameraManager.isFrontCamera){
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    rotatedData[(width - 1 - x) * height + (height - 1 - y)] = data[x + y * width];
            }
        }else {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped to match the rotated buffer before it is rendered.
        int tmp = width;
        width = height;
        height = tmp;
        data = rotatedData;

        //这里记录 人脸识别的 content
        String faceContent = null;

        Bitmap faceBitmap = CameraManager.get().buildLuminanceSource(data, width, height).renderCroppedscaleImg();

        //调用detect 方法识别人脸
        try {
            faceContent = faceDetectResult(faceBitmap);
        } catch (Exception re) {
            // continue
        } finally {
            // The reader is reset after every attempt, whether detection returned normally or
            // threw.
            multiFormatReader.reset();
        }
        //判断是否识别出人脸数据
        if (faceContent != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + faceContent);
            Message message = Message.obtain(activity.getFaceHandler(), R.id.decode_succeeded, faceContent);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", faceBitmap);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // The bitmap is recycled only on failure; on success it travels in the message bundle
            // to the activity's handler.
            faceBitmap.recycle();
            Message message = Message.obtain(activity.getFaceHandler(), R.id.decode_failed);
            message.sendToTarget();
        }

    }
}
