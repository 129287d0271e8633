package com.gardevik.rebarrec;

/**
 * One detected box: the corners x1, y1, x2, y2 in image pixels, its score and class index.
 */
public class Detection {
    float x1, y1, x2, y2;
    float score;
    int classIndex;

    public Detection(float x1, float y1, float x2, float y2, float score, int classIndex) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.score = score;
        this.classIndex = classIndex;
    }
}
