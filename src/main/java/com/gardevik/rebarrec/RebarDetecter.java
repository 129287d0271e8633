/*
 * Runs a TensorFlow Lite detector on an Android bitmap and returns boxes in that bitmap's own
 * pixel coordinates. The constructor loads the interpreter through the inherited loadModelFile and
 * keeps the thresholds; a failed load leaves the interpreter null, so every later detection call
 * throws. Detection letterboxes the image to 640x640, feeds it to the model as RGB floats in
 * [0,1], and passes the raw output with the letterbox scale and offsets to YOLOv11PostProcessor.
 */
package com.gardevik.rebarrec;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.gardevik.baseai.BaseAIModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

public class RebarDetecter extends BaseAIModel{

    private static final String TAG = "PlateDetecter";
    private float confThresh, iouThresh;
    private Interpreter detInterpreter;


    /**
     * Encodes at JPEG quality 100 under a name built from the local time to the second, so two
     * saves in the same second write the same file; an IOException is logged and shown in a Toast,
     * not rethrown.
     */
    public void saveBitmapToStorage(Context context, Bitmap bitmap) {
        // 保存到公共图片目录
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String filename = "INPUT_" + timeStamp + ".jpg";

        File imageFile = new File(picturesDir, filename);
        try (OutputStream fos = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Log.d(TAG, "图片已保存至: " + imageFile.getAbsolutePath());
            Toast.makeText(context, "图片已保存至: " + picturesDir + "/" + filename,
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败", e);
            Toast.makeText(context, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public RebarDetecter(Context context, String modelPath, float confThresh, float iouThresh, boolean isEncrypt) {

        this.confThresh = confThresh;
        this.iouThresh = iouThresh;
        try {
            detInterpreter = loadModelFile(context, modelPath, isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "加载模型失败: " + e.getMessage());
        }
    }


    /**
     * Throws IOException when no model is loaded, and returns an empty list when the input tensor
     * is not rank 4 or the output tensor is not rank 3.
     */
    public List<Detection> getDetectionResultsbyMap(Context context, Bitmap image) throws IOException {
        if (detInterpreter == null) throw new IOException("模型未加载");
        // 转换到OpenCV矩阵
        Mat src = bitmapToMat(image);

        Mat dst = new Mat();
        Imgproc.cvtColor(src, dst, Imgproc.COLOR_RGBA2BGR);
        src.release();

        Bitmap bitmap = matToBitmap(dst);

        // The 640x640 target is fixed while the input buffer below is sized from the model's own
        // shape, so the model is expected to take a 640x640x3 float input.
        LetterBoxResult letterBoxResult = myLetterBox(dst, new Size(640, 640));
        dst.release();
        Mat image1 = letterBoxResult.getImage();
        Bitmap bitmap2 = matToBitmap(image1);

        Mat image2 = new Mat();

        Imgproc.cvtColor(image1, image2, Imgproc.COLOR_BGR2RGB);
        image1.release();
        Bitmap bitmap3 = matToBitmap(image2);

        // Scales 0..255 to 0.0..1.0 in place, so the grey padding value 114 becomes about 0.447.
        image2.convertTo(image2, CvType.CV_32F, 1.0 / 255.0);

        // 获取数据输入到模型的张量
        int[] detInputShape = detInterpreter.getInputTensor(0).shape();
        if (detInputShape.length != 4) {
            image2.release();
            return new ArrayList<>();
        }

        int imgSize = detInputShape[1];

        // 创建缓冲区
        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(4 * imgSize * imgSize * 3);
        // The float view created below inherits this byte order, which is the order the
        // interpreter reads.
        inputBuffer.order(ByteOrder.nativeOrder());

        int[] detOutputShape = detInterpreter.getOutputTensor(0).shape();
        if (detOutputShape.length != 3) {
            image2.release();
            return new ArrayList<>();
        }

        // 填充缓冲区
        float[] normalizedPixels = new float[detInputShape[0] * detInputShape[1] * detInputShape[2] * detInputShape[3]];
        image2.get(0, 0, normalizedPixels);
        image2.release();
        inputBuffer.asFloatBuffer().put(normalizedPixels);

        // 创建输出
        float[][][] output = new float[detOutputShape[0]][detOutputShape[1]][detOutputShape[2]];
        detInterpreter.run(inputBuffer, output);

        YOLOv11PostProcessor postProcessor = new YOLOv11PostProcessor();

        List<Detection> detections = postProcessor.process(imgSize, output, (float) letterBoxResult.getR(),
                letterBoxResult.getLeft(), letterBoxResult.getTop(), confThresh, iouThresh);


        return detections;

    }


    public Bitmap matToBitmap(Mat mat) {
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    public Mat bitmapToMat(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    /**
     * Scales by the largest r that fits newShape without distortion, then pads with grey 114 to
     * exactly newShape. For 1280x720 into 640x640, r = min(640/720, 640/1280) = 0.5, the resized
     * image is 640x360, and dh = 140, bottom = 140, dw = right = 0.
     */
    public LetterBoxResult myLetterBox(Mat img, Size newShape) {
        int rows = img.rows(), cols = img.cols();
        int channels = img.channels();

        double r = Math.min(newShape.height / rows, newShape.width / cols);
        int neww = (int) Math.floor(cols * r), newh = (int) Math.floor(rows * r);

        int dw = (int) Math.floor((newShape.width - neww) / 2);
        int dh = (int) Math.floor((newShape.height - newh) / 2);
        // Bottom and right take whatever remains after top and left, so an odd total padding still
        // reaches the exact target size.
        int bottom = (int) (newShape.height - newh - dh);
        int right = (int) (newShape.width - neww - dw);

        Mat resizeImg = new Mat();
        Imgproc.resize(img, resizeImg, new Size(neww, newh));

        Mat afterImg = new Mat();
        Core.copyMakeBorder(resizeImg, afterImg, dh, bottom, dw, right, Core.BORDER_CONSTANT, new Scalar(114, 114, 114));
        resizeImg.release();

        LetterBoxResult result = new LetterBoxResult(afterImg, r, dw, dh);

        return result;
    }


}
