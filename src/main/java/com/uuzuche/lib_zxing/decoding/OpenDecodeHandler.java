/*
 * Recognizes license plates from camera preview frames on the decoder thread and reports back to
 * the scanning activity. Each decode message converts the NV21 frame to a bitmap, crops the
 * framing area with a margin and rotates the crop upright. It then scores sharpness as the
 * variance of the Laplacian; only frames scoring 50 or more reach the recognizer. A plate is
 * reported only after the same text has been read in at least two queued frames, and the sharpest
 * of those frames is chosen; every other frame yields decode_failed. A quit message stops the
 * looper and, when logging is on, saves the accumulated timing text.
 */
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;
import com.gardevik.platerec.PlateAI;
import com.gardevik.platerec.PlateRecognizer;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.ImageUtils;
import com.gardevik.utils.NV21ToBitmapUtils;
import com.gardevik.utils.TimeUtils;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.OpenCVActivity;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Objects;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.imgproc.Imgproc;

final class OpenDecodeHandler extends Handler {
    /**
     * Per-session text log; the frame header is appended on every decode, while all other details
     * are added only when log is true.
     */
    StringBuilder decodeResult;
    private final OpenCVActivity activity;
    private PlateAI plateAI;
    /**
     * One recognized frame: the plate text, the cropped bitmap it came from, the full recognizer
     * result and the sharpness score used to pick the best candidate.
     */
    static class PlateResult {
        public String plateNo;
        public Bitmap originBitmap;
        public PlateRecognizer.PlateResult plateResult;
        int sharpness;

        public PlateResult(
                String plateNo,
                Bitmap originBitmap,
                PlateRecognizer.PlateResult plateResult,
                int sharpness) {
            this.plateNo = plateNo;
            this.originBitmap = originBitmap;
            this.plateResult = plateResult;
            this.sharpness = sharpness;
        }
    }

    /**
     * Recent recognized frames, oldest first; the queue is trimmed only when a frame does not
     * confirm a repeated plate.
     */
    LinkedList<PlateResult> mPlateResultQueue = new LinkedList<>();
    int maxQueueSize = 6;
    private NV21ToBitmapUtils mNV21ToBitmapUtils;
    /**
     * decodeStartTime is set on the first frame and feeds the total time logged with a result;
     * decodeTimes numbers the frames in the log and in saved image names.
     */
    private long decodeStartTime = 0, decodeTimes = 0;
    private boolean log = false;
    /**
     * Log directory under the disk cache, named by creation time in Shanghai time; it is created
     * only when log is true.
     */
    private String path = FileUtils.getDiskCacheDir(BaseApplication.getInstance()) +
            "/log/plate/" + TimeUtils.timeToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", "Asia/Shanghai");

    OpenDecodeHandler(OpenCVActivity activity, String[] aiResPathList) {
        this.activity = activity;
        mNV21ToBitmapUtils = new NV21ToBitmapUtils(activity);
        // The recognizer is built once from the first two model paths and reused for every frame.
        plateAI = new PlateAI(activity, aiResPathList[0], aiResPathList[1], true);
        decodeResult = new StringBuilder();
        if (log) {
            FileUtils.createOrExistsDir(new File(path));
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // quit() only asks the looper to stop, so the log file is still written during this
            // call.
            Looper.myLooper().quit();
            if (log) {
                FileUtils.saveText(path + "/decodeResult.txt", decodeResult.toString());
            }
        }
    }

    /**
     * Handles one frame, where width and height are the NV21 buffer's preview dimensions. Exactly
     * one message, either decode_succeeded or decode_failed, is sent to the activity's handler per
     * call.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        if (decodeStartTime == 0) {
            decodeStartTime = SystemClock.elapsedRealtime();
        }
        ++decodeTimes;
        decodeResult.append("====")
                .append(decodeTimes)
                .append("====")
                .append('\n');
        //这里拿到的是竖向图像，需要处理成横向图像
        Bitmap originBitmap = mNV21ToBitmapUtils.nv21ToBitmap(data, width, height);
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        Rect frame = CameraManager.get().getFramingRectInPreview();
        // Grows the crop by 10% of the frame width on each side, capped at frame.left so the y
        // start stays non-negative. For example, a frame 400 wide with left 30 gives inset 40 and
        // minInset 30, so the crop is (height+60) by 460 starting at y 0. Top and left, and width
        // and height, are swapped because the framing rect is measured in the rotated orientation;
        // the 90 degree turn makes the crop upright.
        int inset = (int) (frame.width() * 0.1);
        int minInset = Math.min(inset, frame.left);
        Bitmap decodeBitmap =
                Bitmap.createBitmap(
                        originBitmap,
                        frame.top - minInset,
                        frame.left - minInset,
                        frame.height() + 2 * minInset,
                        frame.width() + 2 * minInset,
                        matrix,
                        false);
        if (log) {
            decodeResult.append("sharpness start ")
                    .append(System.currentTimeMillis() - start)
                    .append("ms")
                    .append('\n');
        }
        // Scored first so that blurred frames skip the recognizer entirely.
        int sharpness = getSharpness(decodeBitmap);
        if (log) {
            decodeResult.append("decodeBitmap sharpness ")
                    .append(sharpness)
                    .append(" end ")
                    .append(System.currentTimeMillis() - start)
                    .append("ms:")
                    .append('\n');
        }
        if (log) {
            try {
                ImageUtils.saveImage(
                        activity,
                        path
                                + "/"
                                + String.format("%04d", decodeTimes)
                                + "decodeBitmap.jpg",
                        decodeBitmap,
                        100);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PlateResult plateResult = null;
        // For example, a Laplacian standard deviation of 7.5 scores 56 and is recognized, while
        // 7.0 scores 49 and the frame is reported as failed.
        if (sharpness >= 50) {
            Mat mat = new Mat();
            Utils.bitmapToMat(decodeBitmap, mat);
            // bitmapToMat yields RGBA, so the frame is converted to the three-channel BGR order
            // the recognizer receives.
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
            try {
                if (log) {
                    decodeResult.append("detect start ")
                            .append(System.currentTimeMillis() - start)
                            .append("ms")
                            .append('\n');
                }
                PlateRecognizer.PlateResult plateResults =
                        plateAI.recPlate(mat, 0.05f);

                if (log) {
                    decodeResult.append("")
                            .append('\n')
                            .append("decodeBitmap PlateResults ")
                            .append(System.currentTimeMillis() - start)
                            .append("ms:")
                            .append('\n')
                            .append(GsonUtils.toJson(plateResults))
                            .append('\n');
                }
                if (plateResults != null) {
                    String plateNo = plateResults.plateNo;
                    if (!TextUtils.isEmpty(plateNo)) {
                        if (log) {
                            decodeResult.append("")
                                    .append('\n')
                                    .append("decode spend ")
                                    .append(System.currentTimeMillis() - start)
                                    .append(" ms:")
                                    .append(plateNo)
                                    .append('\n');
                        }
                        // The new frame is queued before counting, so cnt includes it; a cnt of 2
                        // or more means an earlier queued frame read the same text.
                        mPlateResultQueue.offer(
                                new PlateResult(plateNo, decodeBitmap, plateResults, sharpness));
                        boolean[] matchedIndices = new boolean[mPlateResultQueue.size()];
                        int cnt = 0;
                        for (int i = 0; i < mPlateResultQueue.size(); i++) {
                            if (Objects.equals(mPlateResultQueue.get(i).plateNo, plateNo)) {
                                matchedIndices[i] = true;
                                ++cnt;
                            }
                        }
                        if (cnt >= 2) {
                            // Chooses the matching entry with the highest sharpness; because the
                            // comparison is >=, a later entry wins a tie.
                            int maxSharpness = 0;
                            for (int i = 0; i < matchedIndices.length; i++) {
                                if (matchedIndices[i]) {
                                    PlateResult temp = mPlateResultQueue.get(i);
                                    if (temp.sharpness >= maxSharpness) {
                                        maxSharpness = temp.sharpness;
                                        plateResult = temp;
                                    }
                                }
                            }
                        } else {
                            // With 6 entries, adding a frame makes 7, and the oldest is dropped to
                            // return to 6.
                            if (mPlateResultQueue.size() > maxQueueSize) {
                                mPlateResultQueue.poll();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Recognizer exceptions are swallowed, leaving plateResult null so the frame is
                // reported as failed.
                e.printStackTrace();
            }
            mat.release();
        }
        if (plateResult != null) {
            if (log) {
                decodeResult.append("")
                        .append('\n')
                        .append("====result=====");
                decodeResult.append('\n')
                        .append(GsonUtils.toJson(plateResult.plateResult));
                decodeResult.append('\n')
                        .append("decode total spend ")
                        .append(SystemClock.elapsedRealtime() - decodeStartTime)
                        .append(" ms):")
                        .append('\n')
                        .append(plateResult.plateNo);
                try {
                    ImageUtils.saveImage(
                            activity,
                            path + "/result.jpg",
                            plateResult.plateResult.roiBitmap,
                            100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The plate text travels as obj. The bundle holds the plate region bitmap, the chosen
            // frame's cropped bitmap under "origin_bitmap", and the recognizer's position array.
            Message message =
                    Message.obtain(
                            activity.getOpenHandler(), R.id.decode_succeeded, plateResult.plateNo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", plateResult.plateResult.roiBitmap);
            bundle.putParcelable("origin_bitmap", plateResult.originBitmap);
            bundle.putDoubleArray("result_position", plateResult.plateResult.rect);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Sent alike for blurred frames, empty or missing results, unconfirmed plates and
            // recognizer exceptions.
            Message message = Message.obtain(activity.getOpenHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

    /**
     * Returns the variance of the Laplacian of the grayscale image, truncated to int, so sharper
     * edges give larger values; e.g. a standard deviation of 12.3 gives 151.29, returned as 151.
     * Every intermediate Mat is released before returning.
     */
    private int getSharpness(Bitmap bitmap) {
        // 1.使用bitmapToMat()方法，将输入的Bitmap对象转化为OpenCV的Mat对象
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bitmap, srcMat);

        // 2.使用cvtColor()方法，将图像从BGR色彩空间转为灰色空间
        Mat grayMat = new Mat();
        Imgproc.cvtColor(srcMat, grayMat, Imgproc.COLOR_BGR2GRAY);

        // 3.创建Mat laplacianMat对象，使用Laplacian()进行运算
        Mat laplacianMat = new Mat();
        Imgproc.Laplacian(grayMat, laplacianMat, CvType.CV_64F);

        // 4.meanStdDev()方法求标准偏差
        MatOfDouble meanValue = new MatOfDouble();
        MatOfDouble stddev = new MatOfDouble();
        Core.meanStdDev(laplacianMat, meanValue, stddev);

        // 返回标准偏差的平方（方差），作为清晰度数值
        int sharpness = (int) Math.pow(stddev.get(0, 0)[0], 2);
        srcMat.release();
        grayMat.release();
        laplacianMat.release();
        meanValue.release();
        stddev.release();
        return sharpness;
    }
}
