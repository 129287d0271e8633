/*
 * Turns raw detector output for one image into final detections. Rows whose object confidence
 * passes the threshold become boxes with a class score, a class index and four landmark points.
 * Same-class overlaps are then pruned by greedy non-maximum suppression, and the survivors are
 * mapped from letterboxed input back to source-image coordinates. applyNMS sorts the candidate
 * list in place, and restoreBox edits the kept Detection objects directly.
 */
package com.gardevik.platerec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PostProcessor {

    // 类别数 (0:单层, 1:双层)
    private static final int NUM_CLASSES = 2;

    /**
     * 执行后处理：解析 -> 阈值过滤 -> NMS -> 坐标还原
     *
     * @param output    YOLO 输出
     * @param ratio     缩放比例
     * @param dw        X轴填充
     * @param dh        Y轴填充
     * @param confThres 置信度阈值
     * @param iouThres  IOU阈值
     */
    public List<Detection> postProcessing(float[][][] output, float ratio, float dw, float dh, float confThres, float iouThres) {

        // Only the first batch entry is read. Each row needs at least 18 values: box at 0-3,
        // object confidence at 4, class probabilities at 5-6 and landmarks at 7-17.
        float[][] predictions = output[0];
        List<Detection> rawDetections = new ArrayList<>();

        // 1. 解析与阈值过滤
        for (float[] prediction : predictions) {
            // 先判断物体置信度 (index 4)
            float objectConf = prediction[4];
            // The negated test also skips a NaN confidence, and a value equal to the threshold is
            // dropped too. Only object confidence is compared with confThres, so the product score
            // kept below may fall under it.
            if (!(objectConf > confThres)) {
                continue;
            }

            // 2. 计算类别置信度
            // 最终得分 = 物体置信度 * 类别概率
            float[] temp = new float[2];
            for (int c = 0; c < NUM_CLASSES; c++) {
                temp[c] = prediction[5+c]*objectConf;
            }

            // 3. 解析坐标与 Landmark
            // 转换中心点宽高 -> 左上右下
            float cx = prediction[0];
            float cy = prediction[1];
            float w = prediction[2];
            float h = prediction[3];

            float[] xyxy = xywh2xyxy(new float[]{cx, cy, w, h});

            // 找到最大概率的类别
            int maxIdx = 0;
            float maxProb = temp[0];
            // Ties keep the lower index, so equal scores give class 0.
            for (int c = 1; c < NUM_CLASSES; c++) {
                if (temp[c] > maxProb) {
                    maxProb = temp[c];
                    maxIdx = c;
                }
            }

            // 提取关键点 (Landmarks: index 7,8,10,11,13,14,16,17)
            // 每组 (x, y)，组起点间隔为 3
            double[] landmarks = new double[8];
            int l_idx = 0;
            // k takes 7, 10, 13 and 16, reading the pairs 7-8, 10-11, 13-14 and 16-17 into x,y
            // order for four points.
            for (int k = 7; k <= 16; k += 3) {
                landmarks[l_idx++] = prediction[k];
                landmarks[l_idx++] = prediction[k + 1];
            }
            rawDetections.add(new Detection(
                    xyxy[0], xyxy[1], xyxy[2], xyxy[3],
                    maxProb, landmarks, maxIdx
            ));
        }

        // 4. 执行 NMS
        List<Detection> detections = applyNMS(rawDetections, iouThres);

        // 5. 坐标还原 (去除 Letterbox 填充与缩放)
        restoreBox(detections, ratio, dw, dh);

        return detections;
    }

    // 辅助：中心点 -> 左上右下
    private float[] xywh2xyxy(float[] x) {
        float cx = x[0];
        float cy = x[1];
        float w = x[2];
        float h = x[3];

        // Example: cx 50 and w 20 give x from 40 to 60, and y works the same way with h.
        float[] y = new float[4];
        y[0] = cx - w / 2; // Top Left x
        y[1] = cy - h / 2; // Top Left y
        y[2] = cx + w / 2; // Bottom Right x
        y[3] = cy + h / 2; // Bottom Right y
        return y;
    }

    // 非极大值抑制
    private List<Detection> applyNMS(List<Detection> detections, float iouThreshold) {
        // 按置信度从大到小排序
        Collections.sort(detections, new Comparator<Detection>() {
            @Override
            public int compare(Detection d1, Detection d2) {
                return Float.compare(d2.score, d1.score);
            }
        });

        List<Detection> nmsList = new ArrayList<>();
        boolean[] removed = new boolean[detections.size()];

        // Each box not yet removed is kept, and it removes every later same-class box whose IoU
        // with it exceeds the threshold. Boxes of different classes never suppress each other.
        for (int i = 0; i < detections.size(); i++) {
            if (removed[i]) continue;

            Detection current = detections.get(i);
            nmsList.add(current);

            for (int j = i + 1; j < detections.size(); j++) {
                if (removed[j]) continue;

                Detection other = detections.get(j);
                // 如果类别相同且IOU大于阈值，则剔除
                if (current.classIndex == other.classIndex) {
                    float iou = computeIOU(current, other);
                    if (iou > iouThreshold) {
                        removed[j] = true;
                    }
                }
            }
        }
        return nmsList;
    }

    private float computeIOU(Detection d1, Detection d2) {
        float x1 = Math.max(d1.x1, d2.x1);
        float y1 = Math.max(d1.y1, d2.y1);
        float x2 = Math.min(d1.x2, d2.x2);
        float y2 = Math.min(d1.y2, d2.y2);

        float intersection = Math.max(0, x2 - x1) * Math.max(0, y2 - y1);
        float area1 = (d1.x2 - d1.x1) * (d1.y2 - d1.y1);
        float area2 = (d2.x2 - d2.x1) * (d2.y2 - d2.y1);

        // Example: (0,0,10,10) and (5,0,15,10) share an area of 50, so the union is 100+100-50 =
        // 150 and the IoU is 0.33. Two zero-area boxes give 0/0 = NaN, which fails the > test in
        // applyNMS.
        return intersection / (area1 + area2 - intersection);
    }

    // 坐标还原
    private void restoreBox(List<Detection> detections, float ratio, float dw, float dh) {
        for (Detection det : detections) {
            // 更新x坐标
            det.x1 = (det.x1 - dw) / ratio;
            det.x2 = (det.x2 - dw) / ratio;

            for (int i = 0; i < det.landmarks.length; i += 2) {
                det.landmarks[i] = (det.landmarks[i] - dw) / ratio;
            }
            det.y1 = (det.y1 - dh) / ratio;
            det.y2 = (det.y2 - dh) / ratio;
            for (int i = 1; i < det.landmarks.length; i += 2) {
                det.landmarks[i] = (det.landmarks[i] - dh) / ratio;
            }

        }
    }

}
