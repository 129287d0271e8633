/*
 * Paints a translucent frame inside a rectangle as four filled bands, one per edge. Each band runs
 * from the edge inward by gradientWidth pixels, and its outer corners are cut diagonally by
 * roundRectSideHalf. Each band is a trapezoid path filled with a linear gradient that runs from
 * the edge colour at the outer border to translucent black at the inner border, both at alpha 110
 * of 255. One Paint is shared by the four bands and only its shader is swapped between them, so
 * they are drawn top, right, bottom, left onto the same canvas.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Both sizes are public static and mutable, so a change applies to every later call; the rectangle
 * should be at least twice gradientWidth wide and high, or the inner edges of opposite bands
 * cross.
 */
public class GradientUtil {
    public static int gradientWidth = 50;
    public static int roundRectSideHalf = 18;

    public static void drawGradient(Canvas canvas, int rectStartX, int rectStartY, int rectWidth, int rectHeight) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        //顶部渐变
        LinearGradient top = new LinearGradient(rectStartX + gradientWidth, rectStartY,
                rectStartX + gradientWidth, rectStartY + gradientWidth,
                Color.argb(110, 0x35, 0xFF, 0xF4), Color.argb(110, 0x00, 0x00, 0x00),
                Shader.TileMode.CLAMP);
        // The gradient axis spans rectStartY to rectStartY + gradientWidth, and CLAMP holds the
        // end colours outside that span.
        paint.setShader(top);
        Path pathT = new Path();
        // roundRectSideHalf / 2 is integer division. With the defaults 18 and 50 it is 9, so the
        // band starts at (x+9, y+9), steps to (x+18, y) on the edge, runs to (x+w-18, y), and
        // comes in to (x+w-50, y+50) and (x+50, y+50).
        pathT.moveTo(rectStartX + roundRectSideHalf / 2, rectStartY + roundRectSideHalf / 2);
        pathT.lineTo(rectStartX + roundRectSideHalf, rectStartY);
        pathT.lineTo(rectStartX + rectWidth - roundRectSideHalf, rectStartY);
        pathT.lineTo(rectStartX + rectWidth - roundRectSideHalf / 2, rectStartY + roundRectSideHalf / 2);
        pathT.lineTo(rectStartX + rectWidth - gradientWidth, rectStartY + gradientWidth);
        pathT.lineTo(rectStartX + gradientWidth, rectStartY + gradientWidth);
        pathT.lineTo(rectStartX, rectStartY);
        // A fill-style drawPath closes the open path back to its first point.
        canvas.drawPath(pathT, paint);

        //右边渐变
        LinearGradient right = new LinearGradient(rectStartX + rectWidth - gradientWidth, rectStartY + gradientWidth,
                rectStartX + rectWidth, rectStartY + gradientWidth,
                Color.argb(110, 0x00, 0x00, 0x00), Color.argb(110, 0x35, 0xFF, 0xF4),
                Shader.TileMode.CLAMP);
        // The right and bottom gradients run outward, so they start with black and end with the
        // edge colour, the reverse of top and left.
        paint.setShader(right);
        Path pathR = new Path();
        pathR.moveTo(rectStartX + rectWidth - gradientWidth, rectStartY + gradientWidth);
        pathR.lineTo(rectStartX + rectWidth - roundRectSideHalf / 2, rectStartY + roundRectSideHalf / 2);
        pathR.lineTo(rectStartX + rectWidth, rectStartY + roundRectSideHalf);
        pathR.lineTo(rectStartX + rectWidth, rectStartY + rectHeight - roundRectSideHalf);
        pathR.lineTo(rectStartX + rectWidth - roundRectSideHalf / 2, rectStartY + rectHeight - roundRectSideHalf / 2);
        pathR.lineTo(rectStartX + rectWidth - gradientWidth, rectStartY + rectHeight - gradientWidth);
        pathR.lineTo(rectStartX + rectWidth - gradientWidth, rectStartY + gradientWidth);
        canvas.drawPath(pathR, paint);

        //底部渐变
        LinearGradient bottom = new LinearGradient(rectStartX + gradientWidth, rectStartY + rectHeight - gradientWidth,
                rectStartX + gradientWidth, rectStartY + rectHeight,
                Color.argb(110, 0x00, 0x00, 0x00), Color.argb(110, 0x35, 0xFF, 0xF4),
                Shader.TileMode.CLAMP);
        paint.setShader(bottom);
        Path pathB = new Path();
        pathB.moveTo(rectStartX + gradientWidth, rectStartY + rectHeight - gradientWidth);
        pathB.lineTo(rectStartX + roundRectSideHalf / 2, rectStartY + rectHeight - roundRectSideHalf / 2);
        pathB.lineTo(rectStartX + roundRectSideHalf, rectStartY + rectHeight);
        pathB.lineTo(rectStartX + rectWidth - roundRectSideHalf, rectStartY + rectHeight);
        pathB.lineTo(rectStartX + rectWidth - roundRectSideHalf / 2, rectStartY + rectHeight - roundRectSideHalf / 2);
        pathB.lineTo(rectStartX + rectWidth - gradientWidth, rectStartY + rectHeight - gradientWidth);
        pathB.lineTo(rectStartX + gradientWidth, rectStartY + rectHeight - gradientWidth);
        canvas.drawPath(pathB, paint);

        //左边渐变
        LinearGradient left = new LinearGradient(rectStartX, rectStartY + gradientWidth,
                rectStartX + gradientWidth, rectStartY + gradientWidth,
                Color.argb(110, 0x35, 0xFF, 0xF4), Color.argb(110, 0x00, 0x00, 0x00),
                Shader.TileMode.CLAMP);
        paint.setShader(left);
        Path pathL = new Path();
        pathL.moveTo(rectStartX, rectStartY + roundRectSideHalf);
        pathL.lineTo(rectStartX + roundRectSideHalf / 2, rectStartY + roundRectSideHalf / 2);
        pathL.lineTo(rectStartX + gradientWidth, rectStartY + gradientWidth);
        pathL.lineTo(rectStartX + gradientWidth, rectStartY + rectHeight - gradientWidth);
        pathL.lineTo(rectStartX + roundRectSideHalf / 2, rectStartY + rectHeight - roundRectSideHalf / 2);
        pathL.lineTo(rectStartX, rectStartY + rectHeight - roundRectSideHalf);
        pathL.lineTo(rectStartX, rectStartY);
        canvas.drawPath(pathL, paint);
    }
}
