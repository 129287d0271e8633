/*
 * Detects objects in a bitmap by running RebarDetecter on four overlapping tiles and on the whole
 * image. recRebar calls sliceAndDetect, shifts each tile's boxes into full-image coordinates with
 * convertToGlobalCoordinates, and passes the merged list through the post-processor's NMS. The
 * detector and post-processor are built once in the constructor and shared by every call. Helpers
 * draw boxes on a bitmap copy, save a bitmap to the public Pictures folder, and count matches
 * against ground-truth boxes.
 */
package com.gardevik.rebarrec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

// 钢筋识别处理类
public class RebarAI {
    private RebarDetecter rebarDetecter;
    private static final String TAG="RebarAI";
    private YOLOv11PostProcessor processor;
    /**
     * Shared cut-off: it is passed to the detector, used for NMS on the merged results, and sets
     * the minimum IoU for a true positive in calculateMetrics.
     */
    private static final float IOU_THRESHOLD = 0.5f;




    /**
     * 切片数据封装类
     */
    public static class SliceData {
        /**
         * Boxes are in the tile's own pixel coordinates; sliceX and sliceY give the tile's
         * top-left corner in the full image and are 0 and 0 for the full-image pass.
         */
        public final List<Detection> detections;
        public final int sliceX;
        public final int sliceY;

        public SliceData(List<Detection> detections, int sliceX, int sliceY) {
            this.detections = detections;
            this.sliceX = sliceX;
            this.sliceY = sliceY;
        }
    }

    public RebarAI(Context context, String recModel, boolean decrypt) {
        processor = new YOLOv11PostProcessor();

        rebarDetecter = new RebarDetecter(
                context,
                recModel,
                IOU_THRESHOLD,
                0.5f,
                decrypt
        );
    }

    public List<Detection> recRebar(Context context, Bitmap bitmap) throws IOException {
        // Four tiles with 0.3 overlap plus the full-image pass, so the list holds five entries.
        List<SliceData>sliceDataList=sliceAndDetect(context, bitmap, 4, true);
        List<Detection> detections=new ArrayList<>();
        // 处理返回的 SliceData 列表
        for (SliceData sliceData : sliceDataList) {
            List<Detection> globalDetections=convertToGlobalCoordinates(sliceData);
            detections.addAll(globalDetections);
        }
        detections= processor.applyNMS_new(detections,"IOS",IOU_THRESHOLD);
        return detections;



    }




    public List<SliceData> sliceAndDetect(Context context, Bitmap bitmap, int numSlice, boolean performStandardPred) throws IOException {
        List<List<Integer>> sliceBboxes = ImageSlicer.getSliceBboxesNew(bitmap.getHeight(), bitmap.getWidth(), numSlice, 0.3f, 0.3f);
        List<SliceData> result = new ArrayList<>();

        for (List<Integer> bbox : sliceBboxes) {
            int left = bbox.get(0);
            int top = bbox.get(1);
            int right = bbox.get(2);
            int bottom = bbox.get(3);

            Bitmap slice = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            List<Detection> sliceDetections = rebarDetecter.getDetectionResultsbyMap(context, slice);
            SliceData sliceData = new SliceData(sliceDetections, left, top);
            result.add(sliceData);
        }
        // The whole-image result is appended after the tiles with offset 0, 0, so
        // convertToGlobalCoordinates leaves its boxes unchanged.
        if (performStandardPred) {
            List<Detection> fullImageDetections = rebarDetecter.getDetectionResultsbyMap(context, bitmap);
            drawDetections(bitmap, fullImageDetections);
            result.add(new SliceData(fullImageDetections, 0, 0));
        }

        return result;
    }


    // 将切片内坐标转换为原图坐标
    private List<Detection> convertToGlobalCoordinates(SliceData data) {
        // Each box is only translated by the tile offset, with its score and class carried over.
        List<Detection> global = new ArrayList<>();
        for (Detection d : data.detections) {
            global.add(new Detection(
                    data.sliceX + d.x1,
                    data.sliceY + d.y1,
                    data.sliceX + d.x2,
                    data.sliceY + d.y2,
                    d.score,
                    d.classIndex
            ));
        }
        return global;
    }

    public Bitmap drawDetections(Bitmap original, List<Detection> detections) {
        // Draws on a mutable ARGB_8888 copy so the caller's bitmap stays as it was; only the red
        // rectangles are drawn.
        Bitmap output = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(output);

        Paint boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.RED);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(36);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        for (Detection detection : detections) {
            // 绘制边界框
            RectF rect = new RectF(detection.x1, detection.y1, detection.x2, detection.y2);
            canvas.drawRect(rect, boxPaint);
        }
        return output;
    }




    private void saveBitmapToStorage(Context context,Bitmap bitmap) {
        // The file name has one-second resolution, so two saves within the same second write the
        // same file; both success and failure are reported in a short toast.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(picturesDir, "AIOT_Detection_" + timestamp + ".png");

        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.d(TAG, "图片已保存至: " + file.getAbsolutePath());
            Toast.makeText(context,
                    "图片已保存至: " + picturesDir + "/" + "AIOT_Detection_" + timestamp + ".png",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败", e);
            Toast.makeText(context, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // 计算检测结果的TP, FP, FN
    private static int[] calculateMetrics(List<Detection> detections, List<GroundTruth> groundTruths) {
        Set<Integer> matchedGroundTruths = new HashSet<>();
        int TP = 0, FP = 0, FN;

        for (Detection detection : detections) {
            double bestIou = 0.0;
            int bestIndex = -1;
            for (int j = 0; j < groundTruths.size(); j++) {
                // A ground truth is matched at most once, so a second detection of the same object
                // counts as a false positive.
                if (matchedGroundTruths.contains(j)) continue;
                GroundTruth gt = groundTruths.get(j);
                double iou = calculateIoU(detection, gt);
                // 取同类别中IoU最大的真值
                if (iou > bestIou && detection.classIndex == gt.classIndex) {
                    bestIou = iou;
                    bestIndex = j;
                }
            }
            // bestIndex stays -1 only while bestIou is 0, which is below the threshold, so -1 is
            // never added to the matched set.
            if (bestIou >= IOU_THRESHOLD) {
                TP++;
                matchedGroundTruths.add(bestIndex);
            } else {
                FP++;
            }
        }
        FN = groundTruths.size() - matchedGroundTruths.size();
        return new int[]{TP, FP, FN};
    }

    /**
     * Intersection over union; the 1e-6 term keeps the division finite when both boxes have zero
     * area. Example: (0, 0, 10, 10) against (5, 0, 15, 10) has an intersection of 50 and a union
     * of 150, giving about 0.333.
     */
    private static double calculateIoU(Detection det, GroundTruth gt) {
        float xLeft = Math.max(det.x1, gt.x1);
        float yTop = Math.max(det.y1, gt.y1);
        float xRight = Math.min(det.x2, gt.x2);
        float yBottom = Math.min(det.y2, gt.y2);
        float intersectionArea = Math.max(xRight - xLeft, 0) * Math.max(yBottom - yTop, 0);
        float detArea = (det.x2 - det.x1) * (det.y2 - det.y1);
        float gtArea = (gt.x2 - gt.x1) * (gt.y2 - gt.y1);
        return intersectionArea / (detArea + gtArea - intersectionArea + 1e-6);
    }

    private static class GroundTruth {
        float x1, y1, x2, y2;
        int classIndex; // 分类索引

        public GroundTruth(float x1, float y1, float x2, float y2, int classIndex) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.classIndex = classIndex;
        }
    }
}
