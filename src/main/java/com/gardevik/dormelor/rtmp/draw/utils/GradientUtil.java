/*
 * Paints a translucent frame just inside a rectangle as four bands, one per edge, with the outer
 * corners cut diagonally. Each band is a closed path filled with a linear gradient that runs from
 * cyan at the outer edge to black toward the inside. The two static fields set the band depth and
 * the corner cut for every later call, since they are shared.
 */
package com.gardevik.dormelor.rtmp.draw.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class GradientUtil {
    /**
     * Depth of each band in pixels. Every gradient spans exactly this distance, and CLAMP holds
     * the end colour beyond it.
     */
    public static int gradientWidth = 50;
    /**
     * Size of the corner cut. The paths also step in by half of it to place the chamfer midpoint;
     * with integer division, 18 / 2 = 9.
     */
    public static int roundRectSideHalf = 18;

    // Draws a gradient band along each of the four edges of the rectangle: top, right, bottom, left
    public static void drawGradient(Canvas canvas, int left, int top, int width, int height) {
        // One Paint serves all four bands; only its shader is swapped between them.
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Vertical gradient from the top edge down to top + gradientWidth. Both colours have alpha
        // 110 of 255, so whatever lies beneath stays visible.
        paint.setShader(new LinearGradient(left + gradientWidth, top, left + gradientWidth, top + gradientWidth,
                Color.argb(110, 53, 255, 244), Color.argb(110, 0, 0, 0),
                Shader.TileMode.CLAMP));

        Path path = new Path();
        // Traced with left = 0, top = 0, width = 400: (9,9) → (18,0) → (382,0) → (391,9) →
        // (350,50) → (50,50) → (0,0). A filled path closes back to its start on its own.
        path.moveTo(roundRectSideHalf / 2 + left, roundRectSideHalf / 2 + top);
        path.lineTo(roundRectSideHalf + left, top);
        path.lineTo(left + width - roundRectSideHalf, top);
        path.lineTo(left + width - roundRectSideHalf / 2, roundRectSideHalf / 2 + top);
        path.lineTo(left + width - gradientWidth, top + gradientWidth);
        path.lineTo(left + gradientWidth, top + gradientWidth);
        path.lineTo(left, top);

        canvas.drawPath(path, paint);

        // Horizontal gradient going from black at the inner edge to cyan at the right edge.
        paint.setShader(new LinearGradient(left + width - gradientWidth, top + gradientWidth, left + width, top + gradientWidth,
                Color.argb(110, 0, 0, 0), Color.argb(110, 53, 255, 244),
                Shader.TileMode.CLAMP));

        path = new Path();
        // The right band starts at the inner corner (width − 50, 50) and climbs the same diagonal
        // the top band ended on, here (391,9), so the two bands meet along it.
        path.moveTo(left + width - gradientWidth, top + gradientWidth);
        path.lineTo(left + width - roundRectSideHalf / 2, top + roundRectSideHalf / 2);
        path.lineTo(left + width, top + roundRectSideHalf);
        path.lineTo(left + width, top + height - roundRectSideHalf);
        path.lineTo(left + width - roundRectSideHalf / 2, top + height - roundRectSideHalf / 2);
        path.lineTo(left + width - gradientWidth, top + height - gradientWidth);
        path.lineTo(left + width - gradientWidth, top + gradientWidth);
        canvas.drawPath(path, paint);

        // This gradient runs downward, from black 50 px above the bottom edge to cyan at the
        // bottom edge.
        paint.setShader(new LinearGradient(left + gradientWidth, top + height - gradientWidth, left + gradientWidth, top + height,
                Color.argb(110, 0, 0, 0), Color.argb(110, 53, 255, 244),
                Shader.TileMode.CLAMP));
        path = new Path();
        path.moveTo(left + gradientWidth, top + height - gradientWidth);
        path.lineTo(left + roundRectSideHalf / 2, top + height - roundRectSideHalf / 2);
        path.lineTo(left + roundRectSideHalf, top + height);
        path.lineTo(left + width - roundRectSideHalf, top + height);
        path.lineTo(left + width - roundRectSideHalf / 2, top + height - roundRectSideHalf / 2);
        path.lineTo(left + width - gradientWidth, top + height - gradientWidth);
        path.lineTo(left + gradientWidth, top + height - gradientWidth);
        canvas.drawPath(path, paint);

        // Horizontal gradient going from cyan at the left edge to black 50 px in.
        paint.setShader(new LinearGradient(left, top + gradientWidth, left + gradientWidth, top + gradientWidth,
                Color.argb(110, 53, 255, 244), Color.argb(110, 0, 0, 0),
                Shader.TileMode.CLAMP));
        path = new Path();
        path.moveTo(left, top + roundRectSideHalf);
        path.lineTo(left + roundRectSideHalf / 2, top + roundRectSideHalf / 2);
        path.lineTo(left + gradientWidth, top + gradientWidth);
        path.lineTo(left + gradientWidth, top + height - gradientWidth);
        path.lineTo(left + roundRectSideHalf / 2, top + height - roundRectSideHalf / 2);
        path.lineTo(left, top + height - roundRectSideHalf);

        path.lineTo(left, top);
        canvas.drawPath(path, paint);
    }
}
