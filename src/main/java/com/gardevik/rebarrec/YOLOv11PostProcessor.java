/*
 * Turns the detector's raw output into final boxes in original-image coordinates. process runs
 * three steps in order: filterDetections keeps rows whose score reaches the confidence threshold
 * and turns their normalized centre and size into corner boxes in letterbox pixels, applyNMS keeps
 * the highest-scoring box of each overlapping group, and restoreCoordinates removes the letterbox
 * padding and scale in place. Every detection gets class 0. applyNMS_new offers the same
 * suppression with a choice of overlap measure but is not called by process.
 */
package com.gardevik.rebarrec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YOLOv11PostProcessor {
    public List<Detection> process(int imgSize, float[][][] detOutputBuffer, float r, float left, float top,
                                   float confThreshold, float iouThreshold) 
                                   {
        List<Detection> detections = filterDetections(imgSize,detOutputBuffer,confThreshold);
        detections = applyNMS(detections, iouThreshold);
        restoreCoordinates(detections,r,left,top);
        return detections;
    }

    private List<Detection> filterDetections(int imgSize,float[][][] detOutputBuffer,float confThreshold){
        List<Detection> detections = new ArrayList<>();
        // Holds the number of candidate rows in batch 0, the only batch read; each row starts with
        // centre x, centre y, width, height and a score.
        int batchSize = detOutputBuffer[0].length;
        for (int i = 0; i < batchSize; i++) {
            // Coordinates are fractions of the input side, e.g. 0.5 with imgSize 640 becomes pixel
            // 320.
            float x = detOutputBuffer[0][i][0] * imgSize;
            float y = detOutputBuffer[0][i][1] * imgSize;
            float w = detOutputBuffer[0][i][2] * imgSize;
            float h = detOutputBuffer[0][i][3] * imgSize;
            float conf = detOutputBuffer[0][i][4];

            // 过滤低分
            if (conf < confThreshold) {
                continue;
            }

            // 转换为左上角和右下角坐标
            float[] xywh = xywh2xyxy(x, y, w, h);
            // 存到列表
            Detection detection = new Detection(xywh[0], xywh[1], xywh[2], xywh[3], conf, 0);
            detections.add(detection);
        }
        return detections;
    }


    /**
     * Greedy suppression: after sorting the caller's list in place by descending score, each
     * unsuppressed box is kept and marks every later box whose IoU with it is strictly above the
     * threshold. With threshold 0.5, boxes scoring 0.9 and 0.8 at IoU 0.6 leave only the 0.9 box,
     * while IoU exactly 0.5 keeps both. Work grows with the square of the list size.
     */
    public List<Detection> applyNMS(List<Detection> detections,
                                     float iouThreshold) {
        // 先从高到低排序
        Collections.sort(detections, (a, b) -> Float.compare(b.score, a.score));

        List<Detection> result = new ArrayList<>();
        boolean[] suppressed = new boolean[detections.size()];

        for (int i = 0; i < detections.size(); ++i) {
            if (suppressed[i]) continue;

            Detection chosen = detections.get(i);
            result.add(chosen);

            for (int j = i + 1; j < detections.size(); ++j) {
                if (suppressed[j]) continue;
                Detection candidate = detections.get(j);
                float iou = calculateIOU(chosen, candidate);
                if (iou > iouThreshold) {
                    suppressed[j] = true;
                }
            }
        }
        return result;
    }

    public List<Detection> applyNMS_new(List<Detection> detections,
                                     String matchMetric,float matchThreshold) {
        // 先从高到低排序
        Collections.sort(detections, (a, b) -> Float.compare(b.score, a.score));

        List<Detection> result = new ArrayList<>();
        boolean[] suppressed = new boolean[detections.size()];

        for (int i = 0; i < detections.size(); ++i) {
            if (suppressed[i]) continue;

            Detection chosen = detections.get(i);
            result.add(chosen);

            for (int j = i + 1; j < detections.size(); ++j) {
                if (suppressed[j]) continue;
                Detection candidate = detections.get(j);
                float match = 0;
                // Any metric other than "IOS", including null, falls back to IoU.
                if ("IOU".equals(matchMetric)){
                    match = calculateIOU(chosen, candidate);
                }else if("IOS".equals(matchMetric)){
                    match = calculateIOS(chosen, candidate);
                }else {
                    match = calculateIOU(chosen, candidate);
                }
                if (match > matchThreshold) {
                    suppressed[j] = true;
                }
            }
        }
        return result;
    }



    /**
     * Overlap divided by the smaller box's area, so a box lying inside a larger one scores 1: a
     * 10x10 box within a 100x100 box gives 100/100 = 1, while its IoU is 100/10000 = 0.01. There
     * is no epsilon, so a zero smaller area makes the float division return NaN or infinity.
     */
    public float calculateIOS(Detection det1, Detection det2) {
        // 计算重叠区域的左上角和右下角坐标
        float xOverlap1 = Math.max(det1.x1, det2.x1);
        float yOverlap1 = Math.max(det1.y1, det2.y1);
        float xOverlap2 = Math.min(det1.x2, det2.x2);
        float yOverlap2 = Math.min(det1.y2, det2.y2);

        // 计算重叠区域的宽度和高度
        float overlapWidth = Math.max(0, xOverlap2 - xOverlap1);
        float overlapHeight = Math.max(0, yOverlap2 - yOverlap1);

        // 计算重叠区域的面积
        float overlapArea = overlapWidth * overlapHeight;

        // 计算两个矩形框的面积
        float det1Area = (det1.x2 - det1.x1) * (det1.y2 - det1.y1);
        float det2Area = (det2.x2 - det2.x1) * (det2.y2 - det2.y1);

        // 计算IOS
        float smallerArea = Math.min(det1Area, det2Area);
        float iou = overlapArea / smallerArea;

        return iou;
    }




    public float calculateIOU(Detection det1, Detection det2) {
        // 计算重叠区域的左上角和右下角坐标
        float xOverlap1 = Math.max(det1.x1, det2.x1);
        float yOverlap1 = Math.max(det1.y1, det2.y1);
        float xOverlap2 = Math.min(det1.x2, det2.x2);
        float yOverlap2 = Math.min(det1.y2, det2.y2);

        // 计算重叠区域的宽度和高度
        float overlapWidth = Math.max(0, xOverlap2 - xOverlap1);
        float overlapHeight = Math.max(0, yOverlap2 - yOverlap1);

        // 计算重叠区域的面积
        float overlapArea = overlapWidth * overlapHeight;

        // 计算两个矩形框的面积
        float det1Area = (det1.x2 - det1.x1) * (det1.y2 - det1.y1);
        float det2Area = (det2.x2 - det2.x1) * (det2.y2 - det2.y1);

        // 计算IOU
        float iou = overlapArea / (det1Area + det2Area - overlapArea + 0.000001f);

        return iou;
    }


    // 将letterbox图像上的x1，y1,x2,y2恢复成原始图片的坐标
    // 直接修改Detection对象的坐标
    private void restoreCoordinates(List<Detection> detections, float r, float left, float top){
        for (Detection detection : detections) {
            detection.x1 = (detection.x1 - left) / r;
            detection.x2 = (detection.x2 - left) / r;
            // With r 0.5 and top 140, a letterbox y1 of 200 becomes (200 - 140) / 0.5 = 120 in the
            // original image.
            detection.y1 = (detection.y1 - top) / r;
            detection.y2 = (detection.y2 - top) / r;
        }
    }

    // 将中心点x,y和宽高转换成经过letterbox之后的图像的左上角和右下角坐标
    private float[] xywh2xyxy(float x, float y, float w, float h){
        float[] xyxy = new float[4];
        // A centre of 320 with width 100 gives x1 270 and x2 370.
        xyxy[0] = x - w/2;
        xyxy[1] = y - h/2;
        xyxy[2] = x + w/2;
        xyxy[3] = y + h/2;
        return xyxy;
    }


}
