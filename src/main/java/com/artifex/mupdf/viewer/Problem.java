package com.artifex.mupdf.viewer;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * A problem point on a blueprint: its category, the symbol drawn in its mark, its status (open, close, check)
 * and its position as a fraction of the page's width and height. A problem without a position has no mark.
 */
public class Problem implements Serializable {
    private String category;
    private String majorSymbol;
    private String status;
    private Float positionX;
    private Float positionY;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMajorSymbol() {
        return majorSymbol == null ? "" : majorSymbol;
    }

    public String getStatus() {
        return status;
    }

    public Float getPositionX() {
        return positionX;
    }

    public Float getPositionY() {
        return positionY;
    }

    public PointF getMarkPos() {
        if (positionX == null || positionY == null) {
            return null;
        }
        return new PointF(positionX, positionY);
    }

    public void setMarkPos(PointF pos) {
        positionX = pos == null ? null : pos.x;
        positionY = pos == null ? null : pos.y;
    }
}
