/*
 * Holds one detector hit: a box given by two corner coordinates, a confidence score, a flat array
 * of landmark coordinates and a class index. getLandmarkPoints turns the first eight landmark
 * values into four points, and PlateRecognizer reads the box and landmark fields directly within
 * the package.
 */
package com.gardevik.platerec;

import org.opencv.core.Point;

public class Detection {
    float x1, y1, x2, y2;
    float score;
    /**
     * Flat x,y pairs; at least eight values are needed to form four corner points.
     */
    double[] landmarks;
    public int classIndex;

    public Detection(float x1, float y1, float x2, float y2, float score, double[] landmarks,int classIndex) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.score = score;
        this.landmarks = landmarks;
        this.classIndex = classIndex;
    }

    /**
     * Placeholder for "nothing found": no landmarks and class -1, so getLandmarkPoints gives an
     * empty array.
     */
    public Detection() {
        this.x1 = 0;
        this.y1 = 0;
        this.x2 = 0;
        this.y2 = 0;
        this.score = 0;
        this.landmarks = new double[0];
        this.classIndex = -1;
    }


    public float getScore() {
        return score;
    }

    public org.opencv.core.Point[] getLandmarkPoints() {
        if (landmarks.length < 8) {
            return new org.opencv.core.Point[0];
        }

        org.opencv.core.Point[] points = new org.opencv.core.Point[4];
        points[0] = new org.opencv.core.Point(landmarks[0], landmarks[1]);  // 点1
        points[1] = new org.opencv.core.Point(landmarks[2], landmarks[3]);  // 点2
        points[2] = new org.opencv.core.Point(landmarks[4], landmarks[5]);  // 点3
        points[3] = new org.opencv.core.Point(landmarks[6], landmarks[7]);  // 点4

        return points;
    }
}
