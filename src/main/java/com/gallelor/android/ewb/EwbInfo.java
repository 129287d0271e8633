/*
 * Holds the per-shape attributes of a whiteboard shape as plain fields with getters and setters.
 * Defaults are a line width of 2, opaque red frame colour, unit scale and a zero offset. The copy
 * constructor gives a new shape the same attributes without sharing the offset point.
 */
package com.gallelor.android.ewb;

import android.graphics.PointF;

/**
 * The attributes of one whiteboard shape: whose board and page it is on, its ids, type and state,
 * pen and fill style and colours, and the board's scale and offset on the screen.
 */
public class EwbInfo {
    private int ewbId;
    private int pageOwenTo;
    private int userId;
    private int id;
    private int type;
    private int status;
    private int lineStyle;
    /**
     * Line width defaults to 2 when a shape sets none.
     */
    private int lineWidth = 2;
    /**
     * ARGB colour, opaque red by default.
     */
    private int frameColor = 0xFFFF0000;
    private int fillStyle;
    private int fillColor;
    /**
     * A scale of 1 on each axis means the board is drawn unscaled.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * The offset starts at (0,0) and is never null for a new instance.
     */
    private PointF offPoint = new PointF();
    private boolean isBackground;

    public EwbInfo() {
    }

    /**
     * Every field is primitive except offPoint, which gets a fresh PointF. Moving the copy's
     * offset therefore leaves the original in place.
     */
    public EwbInfo(EwbInfo other) {
        ewbId = other.ewbId;
        pageOwenTo = other.pageOwenTo;
        userId = other.userId;
        id = other.id;
        type = other.type;
        status = other.status;
        lineStyle = other.lineStyle;
        lineWidth = other.lineWidth;
        frameColor = other.frameColor;
        fillStyle = other.fillStyle;
        fillColor = other.fillColor;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        offPoint = new PointF(other.offPoint.x, other.offPoint.y);
        isBackground = other.isBackground;
    }

    public int getEwbId() { return ewbId; }
    public void setEwbId(int ewbId) { this.ewbId = ewbId; }
    public int getPageOwenTo() { return pageOwenTo; }
    public void setPageOwenTo(int pageOwenTo) { this.pageOwenTo = pageOwenTo; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLineStyle() { return lineStyle; }
    public void setLineStyle(int lineStyle) { this.lineStyle = lineStyle; }
    public int getLineWidth() { return lineWidth; }
    public void setLineWidth(int lineWidth) { this.lineWidth = lineWidth; }
    public int getFrameColor() { return frameColor; }
    public void setFrameColor(int frameColor) { this.frameColor = frameColor; }
    public int getFillStyle() { return fillStyle; }
    public void setFillStyle(int fillStyle) { this.fillStyle = fillStyle; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    /**
     * Returns the stored PointF itself, so changing its x or y changes this shape's offset.
     */
    public PointF getOffPoint() { return offPoint; }
    /**
     * Stores the given object without copying it, so later changes to that PointF show up here.
     */
    public void setOffPoint(PointF offPoint) { this.offPoint = offPoint; }
    public boolean getIsBackground() { return isBackground; }
    public void setIsBackground(boolean isBackground) { this.isBackground = isBackground; }
}
