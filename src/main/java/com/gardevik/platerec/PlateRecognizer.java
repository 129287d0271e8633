/*
 * Reads the characters of a plate from a BGR image. Four corner points are warped to an upright
 * crop; class 1 crops are split into overlapping upper and lower strips placed side by side; the
 * crop is resized to 168x48, normalised with the configured per-channel mean and std, run through
 * a TensorFlow Lite model giving 21 steps of class scores, and decoded greedily. A result is kept
 * only if the text has 7 or 8 characters and starts with a character from provinceStr; otherwise
 * an empty PlateResult is returned.
 */
package com.gardevik.platerec;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.gardevik.baseai.BaseAIModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

public class PlateRecognizer extends BaseAIModel {
    private static final String TAG = "PlateRecognizer";
    private Interpreter recInterpreter;
    /**
     * Characters accepted as the first character of a result.
     */
    private String provinceStr ="京沪津渝冀晋蒙辽吉黑苏浙皖闽赣鲁豫鄂湘粤桂琼川贵云藏陕甘青宁新";

    private List<String> plateName;
    private float[] meanValue;
    private float[] stdValue;

    // 车牌识别结果
    public static class PlateResult {
        /**
         * Unset fields stay null or 0, so an empty PlateResult marks a rejected or unread plate;
         * recPlate fills landmarks, recPlateByPoints fills rect.
         */
        public double[][] landmarks;
        public double[] rect;
        public String plateNo;
        public int roiHeight;

        public Bitmap roiBitmap;
    }

    public PlateRecognizer(Context context, String recModelWeight,float[] Mean_Value, float[] Std_Value,boolean needDecrypt) {//构造函数
        this.plateName = initializePlateName();
        this.meanValue = Mean_Value;
        this.stdValue = Std_Value;
        // 加载模型
        try {
            this.recInterpreter = loadModelFile(context, recModelWeight,needDecrypt);
        } catch (Exception e) {
            // The interpreter then stays null and getPlateResult returns an empty string, which
            // fails the length check.
            Log.e(TAG, "加载模型失败: " + e.getMessage());
        }
    }

    // 车牌名称列表
    private List<String> initializePlateName() {
        // Each character becomes one label, so its position is the model's class index; index 0 is
        // dropped by decodePlate, and the list length sets the output width.
        List<String> name = new ArrayList<>();
        String str = "#京沪津渝冀晋蒙辽吉黑苏浙皖闽赣鲁豫鄂湘粤桂琼川贵云藏陕甘青宁新学警港澳挂使领民航危0123456789ABCDEFGHJKLMNPQRSTUVWXYZ险品";
        for (char ch : str.toCharArray()) {
            name.add(String.valueOf(ch));
        }
        return name;
    }

    // 车牌解码
    public String decodePlate(int[] preds) {
        // Greedy CTC-style decoding: zeros are dropped and consecutive repeats collapse, but a
        // zero between two equal indices keeps both. Example: [0,5,5,0,5,12] yields 5,5,12.
        List<Integer> pre_new = new ArrayList<>();
        int pre = 0;
        for (int c : preds) {
            if (c != 0 && c != pre) {
                pre_new.add(c);
            }
            pre = c;
        }

        StringBuilder plate = new StringBuilder();
        for (int index : pre_new) {
            if (index >= 0 && index < plateName.size()) {
                plate.append(plateName.get(index));
            } else {
                Log.w(TAG, "无效的预测索引: " + index);
            }
        }
        return plate.toString();
    }

    // 预处理方法
    public float[][][][] recPreProcessing(Mat img, Size img_size) {
        // 调整图像大小，图像插值方法选择：INTER_LINEAR
        Imgproc.resize(img, img, img_size);

        Bitmap biptemp =  myMatToBitmap(img);
        // 转换为浮点类型
        img.convertTo(img, CvType.CV_32F);
        // 将图像分成通道
        List<Mat> matList = new ArrayList<>();
        // img was resized and converted in place above, so the caller's Mat is modified. Each
        // channel becomes (v/255 - mean[i]) / std[i]; with 0.588 and 0.193, a value of 255 gives
        // about 2.13 and 0 about -3.05.
        Core.split(img, matList);
        for (int i = 0; i < matList.size(); i++) {
            // 归一化
            Core.divide(matList.get(i), new Scalar(255.0), matList.get(i));
            // 标准化
            Core.subtract(matList.get(i), new Scalar(meanValue[i]), matList.get(i));
            Core.divide(matList.get(i), new Scalar(stdValue[i]), matList.get(i));
        }
        // 合并通道
        Core.merge(matList, img);

        // 再次拆分通道
        List<Mat> mats = new ArrayList<>();
        Core.split(img, mats);

        // Copies the normalised pixels into a 1x3xHxW array one element at a time; img must have
        // three channels.
        int height = (int) img_size.height;
        int width = (int) img_size.width;
        float[][][][] input = new float[1][3][height][width];
        // 按通道填充 NCHW 数组
        for (int channel = 0; channel < 3; channel++) {
            for (int h = 0; h < img_size.height; h++) {
                for (int w = 0; w < img_size.width; w++) {
                    input[0][channel][h][w] = (float) mats.get(channel).get(h, w)[0];
                }
            }
        }

        return input;
    }

    // 获取车牌结果
    public String getPlateResult(Mat img) {
        if (recInterpreter == null) {
            Log.e(TAG, "模型未加载");
            return "";
        }
        // 预处理和模型推理
        float [][][][] input = recPreProcessing(img, new Size(168, 48));
        // The input was sized width 168, height 48, so it is [1][3][48][168]; the output holds 21
        // steps, each scoring every label in plateName.
        float[][][] output = new float[1][21][plateName.size()];
        recInterpreter.run(input, output);
        // Each step takes the index of its highest score; these indices are then decoded into
        // text.
        int[] preds = new int[output[0].length];
        for (int i = 0; i < output[0].length; i++) {
            preds[i] = argMax(output[0][i]);
        }
        String plateResult = decodePlate(preds);
        return plateResult;
    }

    // 返回数组中的最大值（以指定位置的值为初始值）
    private float argMax(float[] array, int i) {
        float maxValue = array[i];
        for (float value : array) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    // 合并图像，根据裁剪比例拆分图像
    public Mat getSplitMerge(Mat img) {
        // Takes the top 5/12 of the rows and the rows from 1/3 down, which overlap, resizes the
        // top strip to the bottom strip's size and joins them side by side. Example: a 90x48 crop
        // gives a top of 20 rows and a bottom of 32 rows from row 16; the result is 180x32.
        int height = img.rows();
        int width = img.cols();
        int channels = img.channels();

        // 上半部分
        Rect topRoi = new Rect(0, 0, width, (int) (height * (5.0 / 12.0)));
        Mat top = new Mat(img, topRoi);

        // 下半部分
        Rect bottomRoi = new Rect(0, (int) (height * (1.0 / 3.0)), width, height - (int) (height * (1.0 / 3.0)));
        Mat bottom = new Mat(img, bottomRoi);

        // 调整大小以匹配高度
        Imgproc.resize(top, top, new Size(bottom.cols(), bottom.rows()));

        // 横向拼接
        Mat dstMat = new Mat();
        List<Mat> images = Arrays.asList(top, bottom);
        Core.hconcat(images, dstMat);
        return dstMat;
    }
    /**
     * Same ordering as PlateDetecter.orderPoints: smallest x+y is top-left, largest bottom-right,
     * smallest y-x top-right, largest bottom-left.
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

    // 找到数组中最小值的索引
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

    // 找到数组中最大值的索引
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
     * Output width is the longer of the top and bottom edges and height the longer of the two
     * sides, each truncated to int. Example: corners (10,10),(100,12),(98,40),(8,38) give edges of
     * about 90.02 and sides of about 28.07, so a 90x28 crop.
     */
    public Mat fourPointTransform(Mat image, Point[] pts) {
        Point[] xyxy = orderPoints(pts);
        Point tl = xyxy[0];
        Point tr = xyxy[1];
        Point br = xyxy[2];
        Point bl = xyxy[3];

        int widthA =   Math.max((int) Math.sqrt(Math.pow(br.x - bl.x, 2) +
                        Math.pow(br.y - bl.y, 2)),
                (int) Math.sqrt(Math.pow(tr.x - tl.x, 2) +
                        Math.pow(tr.y - tl.y, 2)));

        int heightA =  Math.max((int) Math.sqrt(Math.pow( tr.x - br.x, 2) +
                        Math.pow(tr.y - br.y, 2)),
                (int) Math.sqrt(Math.pow(tl.x - bl.x, 2) +
                        Math.pow(tl.y - bl.y, 2)));

        // Destination corners in tl, tr, br, bl order, matching src below, since
        // getPerspectiveTransform pairs them by position.
        Mat dst = new Mat(4, 1, CvType.CV_32FC2);
        dst.put(0, 0, new double[]{0, 0});
        dst.put(1, 0, new double[]{widthA - 1, 0});
        dst.put(2, 0, new double[]{widthA - 1, heightA - 1});
        dst.put(3, 0, new double[]{0, heightA - 1});

        Mat src = new Mat(4, 1, CvType.CV_32FC2);
        src.put(0, 0, new double[]{tl.x, tl.y});
        src.put(1, 0, new double[]{tr.x, tr.y});
        src.put(2, 0, new double[]{br.x, br.y});
        src.put(3, 0, new double[]{bl.x, bl.y});

        Mat M = Imgproc.getPerspectiveTransform(src, dst);
        Mat warped = new Mat();
        Imgproc.warpPerspective(image, warped, M, new Size(widthA, heightA));

        return warped;
    }

    /**
     * Sorts the caller's list in place by descending score and reads the top hit, whose landmarks
     * need at least eight values. An empty list returns an empty PlateResult.
     */
    public  PlateResult recPlate(List<Detection> detResult, Mat img0) {
        if (detResult.isEmpty()) {
            return new PlateResult();
        }

        // 根据置信度排序
        Collections.sort(detResult, (det1, det2) -> Float.compare(det2.getScore(), det1.getScore()));
        Detection det = detResult.get(0);

        float x1 = det.x1, y1 = det.y1, x2 = det.x2, y2 = det.y2;
        double[] landmarks = det.landmarks;

        // 切割并透视变换
        Mat roi = fourPointTransform(img0, new org.opencv.core.Point[]{
                new org.opencv.core.Point(landmarks[0], landmarks[1]),
                new org.opencv.core.Point(landmarks[2], landmarks[3]),
                new org.opencv.core.Point(landmarks[4], landmarks[5]),
                new org.opencv.core.Point(landmarks[6], landmarks[7])
        });
        Bitmap init_bt_image = myMatToBitmap(roi);
        int index_label = det.classIndex;
        float p =  det.score;
        // roiCopy keeps the warped crop before any split-merge; it is what ends up in roiBitmap.
        Mat roiCopy = roi.clone();

        if (index_label == 1) {
            roi = getSplitMerge(roi);
        }
        Bitmap einit_bt_image = myMatToBitmap(roi);

        // 获取车牌结果
        String plateResultStr = getPlateResult(roi);

        PlateResult plateResult = new PlateResult();
        plateResult.landmarks = new double[][]{
                {landmarks[0], landmarks[1]},
                {landmarks[2], landmarks[3]},
                {landmarks[4], landmarks[5]},
                {landmarks[6], landmarks[7]}
        };
        plateResult.plateNo = plateResultStr;
        // Taken after split-merge, so for class 1 it is the lower strip's height.
        plateResult.roiHeight = roi.rows();
        Mat roi_color = roi.clone();
        // cvtColor replaces roi_color's contents with the RGB form of roiCopy, so the bitmap shows
        // the unmerged crop at roiCopy's size.
        Imgproc.cvtColor(roiCopy, roi_color, Imgproc.COLOR_BGR2RGB);
        Bitmap withGreen_bt_image = Bitmap.createBitmap(roiCopy.cols(), roiCopy.rows(),
                Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(roi_color, withGreen_bt_image);
        plateResult.roiBitmap = withGreen_bt_image;
        // Accepts only 7 or 8 characters whose first is in provinceStr; an empty string from a
        // missing model fails here too.
        if (plateResult.plateNo.length() == 7 || plateResult.plateNo.length() == 8) {
            // 判断是否包含省字
            if (provinceStr.contains(String.valueOf(plateResult.plateNo.charAt(0)))) {
                return plateResult;

            } else {
                return new PlateResult();

            }

        } else {
            // 未识别
            return new PlateResult();

        }


    }

    /**
     * Like recPlate but takes the four corners directly, in any order since fourPointTransform
     * reorders them, and stores them flattened in rect in the order given.
     */
    public  PlateResult recPlateByPoints(org.opencv.core.Point[] landmarks,int index_label,Mat img0) {
        PlateResult plateResult = new PlateResult();
        Mat roi = fourPointTransform(img0, landmarks);
        Bitmap input_bt = myMatToBitmap(roi);
        Mat roiCopy = roi.clone();

        if (index_label == 1) {
            roi = getSplitMerge(roi);
        }
        Bitmap bt_image = myMatToBitmap(roi);

        // 获取车牌结果
        String plateResultStr = getPlateResult(roi);

        Mat roi_color =roi.clone();
        Imgproc.cvtColor(roiCopy, roi_color, Imgproc.COLOR_BGR2RGB);
        Bitmap withGreen_bt_image = Bitmap.createBitmap(roiCopy.cols(), roiCopy.rows(),Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(roi_color, withGreen_bt_image);

        // landmarks must hold four points, as PlateAI checks, to fill the eight slots.
        double[] landmarks_e = new double[8];
        int i = 0;
        for (Point point : landmarks) {
            landmarks_e[i++] =  point.x;
            landmarks_e[i++] =  point.y;
        }

        plateResult.rect = landmarks_e;
        plateResult.plateNo = plateResultStr;
        plateResult.roiHeight = roi.rows();
        plateResult.roiBitmap = withGreen_bt_image;
        if (plateResult.plateNo.length() == 7 || plateResult.plateNo.length() == 8) {
            // 判断是否包含省字
            if (provinceStr.contains(String.valueOf(plateResult.plateNo.charAt(0)))) {
                return plateResult;
            } else {
                return new PlateResult();
            }
        } else {
            // 未识别
            return new PlateResult();
        }

    }
    /**
     * The Bitmap is created at the Mat's size, as Utils.matToBitmap requires.
     */
    public Bitmap myMatToBitmap(Mat img) {
        Bitmap biptemp = Bitmap.createBitmap(img.cols(), img.rows(),
                    Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(img, biptemp);
        return biptemp;
    }
}
