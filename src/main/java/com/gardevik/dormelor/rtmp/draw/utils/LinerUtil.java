/*
 * Draws four cyan corner brackets around a frame of fWidth × fHeight. Only the top-left bracket is
 * built by hand, as one Path; the other three are mirror images made with Matrix transforms. The
 * dp lengths are converted to pixels once per instance with Drawer.dip2px, and the single Paint
 * built in the constructor is reused on every draw.
 */
package com.gardevik.dormelor.rtmp.draw.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.draw.Drawer;

public class LinerUtil {
    public static Matrix matrix;

    /**
     * These fields set the stroke thickness, the horizontal and vertical arm lengths, and the
     * length of the slanted tip that gives each arm a diagonal end instead of a square one.
     */
    private final int lineWidth = Drawer.dip2px(3);
    private final int hLineLength = Drawer.dip2px(30);
    private final int vLineLength = Drawer.dip2px(13);
    private final int leanLength = Drawer.dip2px(7);
    private final Paint paint;

    private final int fWidth;
    private final int fHeight;

    /**
     * fWidth and fHeight fix the mirror axes, so they must match the area the brackets surround.
     */
    public LinerUtil(int fWidth, int fHeight) {
        this.fWidth = fWidth;
        this.fHeight = fHeight;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 53, 255, 244));
    }

    public void drawHorizontalLineTest(Canvas canvas, float startX, int startY) {
        Path path = new Path();

        int arcWH = Drawer.dip2px(20);
        RectF arcRect = new RectF(startX, startY, startX + arcWH, startY + arcWH);
        // Quarter arc from 180° sweeping 90° inside a 20 dp square. It forms the rounded outer
        // corner of the bracket.
        path.addArc(arcRect, 180, 90);

        int horizontalStartX = Drawer.dip2px(7);
        float x = startX + horizontalStartX;
        // The horizontal arm starts 7 dp right of startX. It is a quadrilateral whose top edge is
        // hLineLength + leanLength long and whose bottom edge is hLineLength long, which gives it
        // a slanted end.
        path.moveTo(x, startY);
        path.lineTo(x + hLineLength + leanLength, startY);
        path.lineTo(x + hLineLength, startY + lineWidth);
        path.lineTo(x, startY + lineWidth);
        int verticalStartX = horizontalStartX;
        int verticalStartY = verticalStartX;
        // startX returns to its original value (x − 7 dp) and startY moves down 7 dp, so the
        // vertical arm starts below the arc.
        startX = x - verticalStartX;
        startY = startY + verticalStartY;
        path.moveTo(startX, startY);
        path.lineTo(startX + lineWidth, startY);
        path.lineTo(startX + lineWidth, startY + vLineLength);
        // The outer edge runs leanLength farther down than the inner edge, which slants the arm's
        // end.
        path.lineTo(startX, startY + vLineLength + leanLength);

        // Mirror the top-left corner to get the other three corners
        Matrix matrix = new Matrix();
        // Mirrors across the vertical line x = startX + fWidth / 2: x maps to 2·startX + fWidth −
        // x. A point at startX therefore lands at startX + fWidth, giving the top-right bracket.
        matrix.postScale(-1, 1);
        matrix.postTranslate(2 * startX + fWidth, 0);
        Path path2 = new Path();
        path.transform(matrix, path2);

        matrix = new Matrix();
        matrix.postScale(1, -1);
        // The vertical flip maps y to 2·startY + fHeight − vLineLength − y, where startY is
        // already 7 dp below the original. This turns the top-right bracket into the bottom-right
        // one.
        matrix.postTranslate(0, startY * 2 + fHeight - vLineLength);
        Path path3 = new Path();
        path2.transform(matrix, path3);

        matrix = new Matrix();
        matrix.postScale(1, -1);
        matrix.postTranslate(0, startY * 2 + fHeight - vLineLength);
        Path path4 = new Path();
        // The same flip applied to the untouched top-left path gives the bottom-left bracket.
        path.transform(matrix, path4);


        canvas.drawPath(path, paint);
        canvas.drawPath(path2, paint);
        canvas.drawPath(path3, paint);
        canvas.drawPath(path4, paint);
    }
}
