/*
 * Draws four corner brackets around a frame of fWidth by fHeight pixels. One top-left bracket,
 * made of a quarter arc, a horizontal bar and a vertical bar, is built once and reflected
 * horizontally, vertically and both ways, and all four copies are filled with one opaque Paint.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * @description 创建绕着屏幕边缘的线
 */
public class LinerUtil {
    private final int lineWidth;
    private final int hLineLength;//横向线长度
    private final int vLineLength;//纵向线长度
    private final int leanLength;//斜线横向消耗长度
    public static Matrix matrix; // 二维矩阵
    private final Paint paint;

    private final int fWidth;
    private final int fHeight;

    public LinerUtil(int weight, int height) {
        lineWidth = Drawer.dip2px(3);
        hLineLength = Drawer.dip2px(30);
        vLineLength = Drawer.dip2px(13);
        leanLength = Drawer.dip2px(7);
        this.fWidth = weight;
        this.fHeight = height;
        // 创建画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(0xff, 0x35, 0xFF, 0xF4));
    }

    public void drawHorizontalLineTest(Canvas canvas, float startX, int startY) {
        Path path = new Path();
        int d = Drawer.dip2px(20);
        // The arc is the top-left quarter, 180 to 270 degrees, of a circle of diameter dip2px(20),
        // joining the two bars.
        path.addArc(new RectF(startX, startY, startX + d, startY + d), 180, 90); //弧形区域
        startX = startX + Drawer.dip2px(7);
        path.moveTo(startX, startY);// 此点为多边形的起点
        // The top edge is hLineLength + leanLength long and the bottom edge hLineLength, so the
        // bar's right end slants by leanLength.
        path.lineTo(startX + hLineLength + leanLength, startY);
        path.lineTo(startX + hLineLength, startY + lineWidth);
        path.lineTo(startX, startY + lineWidth);

        startX = startX - Drawer.dip2px(7);
        // startY stays shifted after this, and both vertical mirrors below are computed from the
        // shifted value.
        startY = startY + Drawer.dip2px(7);
        path.moveTo(startX, startY);// 此点为多边形的起点
        path.lineTo(startX + lineWidth, startY);
        path.lineTo(startX + lineWidth, startY + vLineLength);
        path.lineTo(startX, startY + vLineLength + leanLength);

        // 水平镜像
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        // Maps x to 2*startX + fWidth - x, a reflection about x = startX + fWidth / 2, so a point
        // at startX lands at startX + fWidth.
        matrix.postTranslate(startX * 2 + fWidth, 0);
        Path pathH = new Path();
        path.transform(matrix, pathH);

        // 垂直镜像
        Matrix matrixV = new Matrix();
        matrixV.postScale(1, -1);
        // Reflects about y = startY + (fHeight - vLineLength) / 2; pathV mirrors the horizontal
        // copy and pathO the original with the same formula, giving the two bottom corners.
        matrixV.postTranslate(0, startY * 2 + fHeight - vLineLength);
        Path pathV = new Path();
        pathH.transform(matrixV, pathV);

        Matrix matrixD = new Matrix();
        matrixD.postScale(1, -1);
        matrixD.postTranslate(0, startY * 2 + fHeight - vLineLength);
        Path pathO = new Path();
        path.transform(matrixD, pathO);
        canvas.drawPath(path, paint);
        canvas.drawPath(pathH, paint);
        canvas.drawPath(pathV, paint);
        canvas.drawPath(pathO, paint);
    }
}
