package com.gardevik.dormelor.doodle;

/**
 * One detected object: its box (left, top, width, height in the photo's pixels) and score. Sorting puts the
 * highest score first; isSuppressed marks a box that the filters drop.
 */
public class BoundingBox implements Comparable<BoundingBox> {
    private final double x;
    private final double y;
    private final double w;
    private final double h;
    private final double score;
    public boolean isSuppressed;

    public BoundingBox(double x, double y, double w, double h, double score) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.score = score;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getW() {
        return w;
    }

    public double getH() {
        return h;
    }

    public double getScore() {
        return score;
    }

    public double getArea() {
        return w * h;
    }

    @Override
    public int compareTo(BoundingBox other) {
        return Double.compare(other.score, score);
    }
}
