/*
 * Carries the output of a letterbox resize: the padded image, the scale factor r applied to the
 * source, and the left and top padding in pixels.
 */
package com.gardevik.platerec;

import org.opencv.core.Mat;

public class LetterBoxResult {
    private Mat image;
    private double r;
    private int left;
    private int top;

    public LetterBoxResult(Mat image, double r, int left, int top) {
        this.image = image;
        this.r = r;
        this.left = left;
        this.top = top;
    }

    public Mat getImage() {
        return image;
    }

    public double getR() {
        return r;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
}
