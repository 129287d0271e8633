/*
 * Runs a TensorFlow Lite plate detector on a BGR Mat. The image is letterboxed to 640x640,
 * converted to RGB floats in [0,1], packed as a 1x3x640x640 NCHW float buffer and passed to the
 * interpreter; the raw output goes to PostProcessor with the letterbox scale, padding and both
 * thresholds set at construction. getDetectionResults returns every post-processed hit, while
 * getDetection returns only the highest-scoring one or an empty Detection.
 */
package com.gardevik.platerec;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.gardevik.baseai.BaseAIModel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.dnn.Dnn;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

public class PlateDetecter extends BaseAIModel {
    private static final String TAG = "PlateDetecter";
    private Interpreter detInterpreter;
    private float confThresh;
    private float iouThresh;

    /**
     * Index of the first smallest element; ties keep the earlier index because the comparison is
     * strict. Requires a non-empty array.
     */
    private int argMin(float[] array) {
        int index = 0;
        float minValue = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] < minValue) {
                minValue = array[i];
                index = i;
            }
        }
        return index;
    }

    private int argMax(float[] array) {
        int index = 0;
        float maxValue = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > maxValue) {
                maxValue = array[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Orders four corners as top-left, top-right, bottom-right, bottom-left using x+y and y-x.
     * Example: (10,10),(100,12),(98,40),(8,38) give sums 20,112,138,46 and differences
     * 0,-88,-58,30, so top-left is (10,10), bottom-right (98,40), top-right (100,12) and
     * bottom-left (8,38).
     */
    public Point[] orderPoints(Point[] pts) {
        Point[] rect = new Point[4];

        // 计算每个点的和
        float[] sums = new float[4];
        for (int i = 0; i < 4; i++) {
            sums[i] = (float)(pts[i].x + pts[i].y);
        }
        rect[0] = pts[argMin(sums)];  // 左上角点的和最小
        rect[2] = pts[argMax(sums)];  // 右下角点的和最大

        // 计算每个点的差
        float[] diffs = new float[4];
        for (int i = 0; i < 4; i++) {
            diffs[i] = (float)(pts[i].y - pts[i].x);
        }
        rect[1] = pts[argMin(diffs)];  // 右上角点的差最小
        rect[3] = pts[argMax(diffs)];  // 左下角点的差最大

        return rect;
    }


    // 构造函数，初始化 PlateDetecter
    public PlateDetecter(Context context, String modelPath, float confThresh, float iouThresh, boolean needDecrypt) {
        this.confThresh = confThresh;
        this.iouThresh = iouThresh;

        // A load failure is only logged; detInterpreter stays null, so getDetectionResults then
        // throws IOException and getDetection returns an empty Detection.
        try {
            // 加载模型
            this.detInterpreter = loadModelFile(context, modelPath,needDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "加载模型失败: " + e.getMessage());
        }
    }

    // 执行检测的方法
    public List<Detection> getDetectionResults(Mat img0) throws IOException {
        if (detInterpreter == null) throw new IOException("Detection model not loaded");
        Bitmap input_bt = matToBitmap(img0);

        // 定义图像大小
        Size imgSize = new Size(640, 640);
        // 使用 letterbox 调整图像大小
        LetterBoxResult resizeResult = myLetterBox(img0, imgSize);
        Mat img0_letterbox = resizeResult.getImage();
        Bitmap input0_bt = matToBitmap(img0_letterbox);
        // 将 BGR 转为 RGB，并调整顺序
        Mat img_mat_BGR = new Mat();
        // The model takes RGB while the Mats here are BGR; the 8-bit RGB Mat is then scaled in
        // place to floats in [0,1].
        Imgproc.cvtColor(img0_letterbox, img_mat_BGR, Imgproc.COLOR_BGR2RGB);
        Bitmap input1_bt = matToBitmap(img_mat_BGR);
        // 归一化到 [0, 1] 范围
        img_mat_BGR.convertTo(img_mat_BGR, CvType.CV_32F, 1.0 / 255.0);



        // 使用 blobFromImage 转换为 NCHW 格式
        Mat blob_mat = Dnn.blobFromImage(img_mat_BGR, 1.0, imgSize, new Scalar(0, 0, 0), false, false);

        // 准备输入缓冲区
        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(1 * 3 * 640 * 640 * Float.BYTES);
        // Order must be set before asFloatBuffer, since the float view takes the buffer's order
        // when created and the interpreter reads in native order. Size is 1*3*640*640*4 =
        // 4,915,200 bytes.
        inputBuffer.order(ByteOrder.nativeOrder());


        // 准备输出缓冲区
        float[][][] output = new float[1][25200][19];

        // 将 Mat 数据转换为 ByteBuffer
        float[] floatArray = new float[(int) (blob_mat.total() * blob_mat.channels())];
        // blobFromImage with scale 1, zero mean and no swap or crop only reorders the normalised
        // image into 1x3x640x640; reading from {0,0,0,0} copies all 1,228,800 floats.
        blob_mat.get(new int[]{0, 0, 0, 0}, floatArray);
        FloatBuffer floatBuffer = inputBuffer.asFloatBuffer();
        floatBuffer.put(floatArray);
        // The pixel data now lives in inputBuffer, so the intermediate Mats can be freed before
        // inference.
        img0_letterbox.release();
        img_mat_BGR.release();
        blob_mat.release();
        // 执行推理
        detInterpreter.run(inputBuffer, output);
        // 后处理结果
        PostProcessor postProcessor = new PostProcessor();
        // PostProcessor receives the raw output with the letterbox scale and left/top padding,
        // plus confThresh and iouThresh.
        List<Detection> results = postProcessor.postProcessing(output,
                (float) resizeResult.getR(),
                resizeResult.getLeft(),
                resizeResult.getTop(),
                confThresh,
                iouThresh);
        return results;
    }

    // 执行检测的方法
    public Detection getDetection(Mat img0)  {
        // Same pipeline as getDetectionResults but never throws: without a model or without any
        // hit it returns an empty Detection, which PlateAI turns into a null result.
        if (detInterpreter == null) return new Detection();
        Bitmap input_bt = matToBitmap(img0);

        // 定义图像大小
        Size imgSize = new Size(640, 640);
        // 使用 letterbox 调整图像大小
        LetterBoxResult resizeResult = myLetterBox(img0, imgSize);
        Mat img0_letterbox = resizeResult.getImage();
        Bitmap input0_bt = matToBitmap(img0_letterbox);
        // 将 BGR 转为 RGB，并调整顺序
        Mat img_mat_BGR = new Mat();
        Imgproc.cvtColor(img0_letterbox, img_mat_BGR, Imgproc.COLOR_BGR2RGB);
        Bitmap input1_bt = matToBitmap(img_mat_BGR);
        // 归一化到 [0, 1] 范围
        img_mat_BGR.convertTo(img_mat_BGR, CvType.CV_32F, 1.0 / 255.0);



        // 使用 blobFromImage 转换为 NCHW 格式
        Mat blob_mat = Dnn.blobFromImage(img_mat_BGR, 1.0, imgSize, new Scalar(0, 0, 0), false, false);

        // 准备输入缓冲区
        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(1 * 3 * 640 * 640 * Float.BYTES);
        inputBuffer.order(ByteOrder.nativeOrder());


        // 准备输出缓冲区
        float[][][] output = new float[1][25200][19];

        // 将 Mat 数据转换为 ByteBuffer
        float[] floatArray = new float[(int) (blob_mat.total() * blob_mat.channels())];
        blob_mat.get(new int[]{0, 0, 0, 0}, floatArray);
        FloatBuffer floatBuffer = inputBuffer.asFloatBuffer();
        floatBuffer.put(floatArray);
        img0_letterbox.release();
        img_mat_BGR.release();
        blob_mat.release();
        // 执行推理
        detInterpreter.run(inputBuffer, output);
        // 后处理结果
        PostProcessor postProcessor = new PostProcessor();

        List<Detection> results = postProcessor.postProcessing(output,
                (float) resizeResult.getR(),
                resizeResult.getLeft(),
                resizeResult.getTop(),
                confThresh,
                iouThresh);

        if (results.isEmpty()) return new Detection();
        // Descending score puts the best hit first; Collections.sort is stable, so equal scores
        // keep PostProcessor's order.
        Collections.sort(results, (det1, det2) -> Float.compare(det2.getScore(), det1.getScore()));
        Detection det = results.get(0);
        double[] landmarks = det.landmarks;
        org.opencv.core.Point point1 = new org.opencv.core.Point(landmarks[0], landmarks[1]);
        org.opencv.core.Point point2 = new org.opencv.core.Point(landmarks[2], landmarks[3]);
        org.opencv.core.Point point3 = new org.opencv.core.Point(landmarks[4], landmarks[5]);
        org.opencv.core.Point point4 = new org.opencv.core.Point(landmarks[6], landmarks[7]);

        return det;
    }


    /**
     * Utils.matToBitmap needs a Bitmap of exactly the Mat's size and an 8-bit Mat with 1, 3 or 4
     * channels.
     */
    public Bitmap matToBitmap(Mat mat) {
        // 创建目标 Bitmap
        Bitmap bmp = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);

        // 将 Mat 转换为 Bitmap
        Utils.matToBitmap(mat, bmp);

        return bmp;
    }

    /**
     * Scales img0 by the largest factor that fits targetSize without changing aspect ratio, then
     * pads with gray 114. Example: 1280x720 into 640x640 gives r = min(640/720, 640/1280) = 0.5, a
     * 640x360 resize, top and bottom padding 140 and no side padding.
     */
    public LetterBoxResult myLetterBox(Mat img0, org.opencv.core.Size targetSize) {
        int originalHeight = img0.rows();
        int originalWidth = img0.cols();
        int channels = img0.channels();

        // 计算缩放因子
        double r = Math.min(targetSize.height / originalHeight, targetSize.width / originalWidth);

        // 计算新的图像尺寸
        int newHeight = (int) Math.floor(originalHeight * r);
        int newWidth = (int) Math.floor(originalWidth * r);

        // 计算填充量
        int topPadding = (int) Math.floor((targetSize.height - newHeight) / 2.0);
        int leftPadding = (int) Math.floor((targetSize.width - newWidth) / 2.0);
        // Top and left are floored, so an odd remainder lands on the bottom or right.
        int bottomPadding = (int) (targetSize.height - newHeight - topPadding);
        int rightPadding = (int) (targetSize.width - newWidth - leftPadding);

        // 缩放图像
        Mat resizedImage = new Mat();
        Imgproc.resize(img0, resizedImage, new org.opencv.core.Size(newWidth, newHeight));

        // 添加填充
        Mat paddedImage = new Mat();
        org.opencv.core.Scalar fillColor = new org.opencv.core.Scalar(114, 114, 114);
        Core.copyMakeBorder(resizedImage, paddedImage, topPadding, bottomPadding,
                leftPadding, rightPadding, Core.BORDER_CONSTANT, fillColor);
        // Only the padded copy is returned; the intermediate resize is freed here.
        resizedImage.release();

        return new LetterBoxResult(paddedImage, r, leftPadding, topPadding);
    }
}
