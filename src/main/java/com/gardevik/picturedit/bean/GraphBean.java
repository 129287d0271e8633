/*
 * Holds one drawn shape (its kind, colour, control points and optional text) and paints it onto a
 * Canvas. renderIn picks a drawing routine from graType: rectangles and ellipses use the first two
 * points as opposite corners, free lines are smoothed with quadratic curves, cloud lines become a
 * closed ring of arcs, and text is wrapped into lines starting at the first point. The cloud arcs
 * come from the private geometry helpers ArcCenterPoint, angle and distance. The Paint and
 * TextPaint are created once per instance and recoloured on every render.
 */
package com.gardevik.picturedit.bean;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.gardevik.base.BaseApplication;

import java.util.ArrayList;

public class GraphBean {
    /**
     * Outlines use a 20 px anti-aliased stroke. Text size scales 32 by screen density, so density
     * 2 gives 64 px. Resources are read through BaseApplication.getInstance(), so the application
     * instance must exist before any bean is built.
     */
    public GraphBean() {
        paint = new Paint();
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        tp = new TextPaint();
        tp.setTextSize(BaseApplication.getInstance().getResources().getDisplayMetrics().density * 32);
        tp.setStyle(Paint.Style.FILL);
    }

    public enum GraType {
        GraNone,
        GraRect,//矩形
        GraEllipse,//椭圆
        GraFreeLine,
        GraCloudLine,
        GraText,
    }

    /**
     * Points are in canvas coordinates. Rectangle and ellipse read only indices 0 and 1, free and
     * cloud lines read every point in order, and text reads index 0 as its baseline origin.
     */
    public ArrayList<PointF> points = new ArrayList<>();
    public GraType graType = GraType.GraNone;
    public int color;

    Paint paint;
    TextPaint tp;

    public String str;

    public void renderIn(Canvas canvas) {
        paint.setColor(color);

        switch (graType) {
            case GraRect:
                if (points.size() > 1) {
                    canvas.drawRect(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y, paint);
                }
                break;

            case GraEllipse:
                if (points.size() > 1) {
                    canvas.drawOval(new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y), paint);
                }
                break;
            case GraFreeLine: {
                if (points.size() > 1) {
                    PointF lastPoint = points.get(0);

                    Path path = new Path();
                    path.moveTo(lastPoint.x, lastPoint.y);

                    for (int i = 1; i < points.size(); i++) {
                        PointF cur = points.get(i);

                        // Each segment curves with the previous point as its control and ends at
                        // the midpoint to the current point. Points (0,0),(10,0) give moveTo(0,0)
                        // and then quadTo ending at (5,0), so the path stops halfway to the last
                        // point.
                        path.quadTo(lastPoint.x, lastPoint.y, (cur.x + lastPoint.x) / 2, (cur.y + lastPoint.y) / 2);
                        lastPoint = cur;
                    }

                    canvas.drawPath(path, paint);
                }
            }
            break;

            case GraText:
                paint.setColor(color);

                tp.setColor(color);

                PointF firPoint = points.get(0);

                Rect bounds = new Rect();
                tp.getTextBounds(str, 0, str.length(), bounds);
                int w = bounds.width();
                int h = bounds.height();

                // 文字超出画布右侧时按行拆分
                int maxLineWidth = (int) (canvas.getWidth() - firPoint.x - 50);
                // The line count is the width ratio rounded up. With w 500 and maxLineWidth 200,
                // the ratio is 2 with a remainder of 100, giving 3 lines. A non-positive
                // maxLineWidth keeps one line.
                int lineCount = 1;
                if (maxLineWidth > 0 && w > maxLineWidth) {
                    lineCount = w / maxLineWidth;
                    if (w % maxLineWidth != 0)
                        lineCount++;
                }

                // Lines are split by character count, not by measured width. Ten characters over 3
                // lines give 3 per line, cut as 0-3, 3-6 and 6-10, with the last line taking the
                // remainder. Each line sits lower by the text height plus 12 px.
                int numPerLine = str.length() / lineCount;

                for (int i = 0; i < lineCount; i++) {
                    String substr = str.substring(i * numPerLine, i == lineCount - 1 ? str.length() : i * numPerLine + numPerLine);
                    canvas.drawText(substr, firPoint.x, firPoint.y + i * (h + 12), tp);
                }
                break;

            case GraCloudLine: {
                if (points.size() > 1) {
                    PointF firstPoint = points.get(0);
                    PointF lastPoint = firstPoint;

                    for (int i = 1; i < points.size(); i++) {
                        PointF curPoint = points.get(i);

                        float curDistance = distance(lastPoint, curPoint);
                        // Points closer than 50 px to the last accepted point are skipped, so each
                        // arc spans at least 50 px. The final arc back to firstPoint closes the
                        // ring whatever its length.
                        if (curDistance < 50)
                            continue;

                        drawCloudArc(canvas, paint, lastPoint, curPoint);

                        lastPoint = curPoint;
                    }

                    drawCloudArc(canvas, paint, lastPoint, firstPoint);
                }
            }
            break;
        }
    }

    /**
     * Returns true only when at least two points exist. This holds for every graType, since all
     * cases fall through to the same check.
     */
    public boolean isValid() {
        switch (graType) {
            default:
            case GraRect:
            case GraEllipse:
                return points.size() > 1;
        }
    }

    /**
     * The copy's list holds the same PointF objects, so moving a point in place changes both
     * beans. The new bean gets fresh paints from the constructor.
     */
    public GraphBean copy() {
        GraphBean clonebean = new GraphBean();
        clonebean.graType = graType;
        clonebean.color = color;
        clonebean.str = str;
        for (PointF pointF : points) {
            clonebean.points.add(pointF);
        }
        return clonebean;
    }

    /**
     * Draws the arc from pt0 to pt1 on a circle centred by ArcCenterPoint, with radius equal to
     * the centre's distance from pt0. Both angles are measured against a point 100 px left of the
     * centre. They are then shifted into 0-360, and the end is raised past the start so the sweep
     * is never negative.
     */
    private void drawCloudArc(Canvas canvas, Paint paint, PointF pt0, PointF pt1) {
        PointF pointF = ArcCenterPoint(pt0, pt1);
        float rad = distance(pt0, pointF);
        float starta = 180 - angle(pointF, pt0, new PointF(pointF.x - 100, pointF.y));
        float endia = angle(pointF, new PointF(pointF.x - 100, pointF.y), pt1) - 180;
        float left = pointF.x - rad;
        float top = pointF.y - rad;
        float right = pointF.x + rad;
        float bottom = pointF.y + rad;

        RectF oval = new RectF(left, top, right, bottom);
        if (starta < 0) starta += 360;
        if (endia < 0) endia += 360;
        if (endia < starta) endia += 360;

        canvas.drawArc(oval, starta, endia - starta, false, paint);
    }

    //已知2个点，求弧的圆心
    private PointF ArcCenterPoint(PointF pt1, PointF pt2) {
        // The vertical chord is handled separately. pt1 (0,0) and pt2 (0,100) give a centre of
        // (-40,50), offset sideways by 0.4 times the height difference.
        if (Math.abs(pt1.x - pt2.x) < 1e-8) {
            // 两点x相同，竖直线
            return new PointF(pt1.x - (pt2.y - pt1.y) * 0.4f, (float) ((pt2.y + pt1.y) / 2));
        }
        Matrix matrix = new Matrix();
        matrix.reset();
        // 旋转坐标
        matrix.preTranslate(pt1.x, pt1.y);
        // The frame has its origin at pt1 and is rotated by the value angle() returns for the
        // horizontal through pt1 and for pt2. The inverse matrix maps pt2 into that frame.
        matrix.preRotate(angle(pt1, new PointF(pt2.x, pt1.y), pt2));

        Matrix inverse = new Matrix();
        matrix.invert(inverse);

        float[] mapPoints = new float[]{pt2.x, pt2.y};
        inverse.mapPoints(mapPoints);

        PointF rotPt3 = new PointF();
        // In the rotated frame the centre sits at half of pt2's local x, offset sideways by 0.4
        // times that x, which matches the 0.4 ratio of the vertical case. Mapping through matrix
        // returns the point to canvas coordinates.
        rotPt3.set((float) (mapPoints[0] / 2), mapPoints[0] * 0.4f);

        mapPoints = new float[]{rotPt3.x, rotPt3.y};
        matrix.mapPoints(mapPoints);

        PointF center = new PointF();
        center.set(mapPoints[0], mapPoints[1]);
        return center;
    }

    /**
     * Finds the angle between v1 (from cp2 to cp1) and v2 (from cp1 to cp3) as the acos of their
     * normalised dot product. The sign of the cross product of cp2-cp1 and cp3-cp1 then selects
     * acos+π or π-acos, converted to degrees within 0-360. A zero-length vector gives 0.
     */
    private float angle(PointF cp1, PointF cp2, PointF cp3) {
        float v1x = cp1.x - cp2.x;
        float v1y = cp1.y - cp2.y;

        float v2x = cp3.x - cp1.x;
        float v2y = cp3.y - cp1.y;

        float mod_v1v2 = (float) (Math.sqrt(v1x * v1x + v1y * v1y) * Math.sqrt(v2x * v2x + v2y * v2y));
        if (mod_v1v2 < 1e-8) {
            return 0;
        }

        float cosa = (v1x * v2x + v1y * v2y) / mod_v1v2;
        float acos = (float) Math.acos(cosa);

        double result;
        if ((cp2.x - cp1.x) * (cp3.y - cp1.y) - (cp3.x - cp1.x) * (cp2.y - cp1.y) < 0) {
            result = acos + Math.PI;
        } else {
            result = Math.PI - acos;
        }

        return (float) (result * 180 / Math.PI);
    }

    private float distance(PointF point1, PointF point2) {
        return (float) Math.sqrt((point2.x - point1.x) * (point2.x - point1.x) + (point2.y - point1.y) * (point2.y - point1.y));
    }

    public void setTextSize(float textSize) {
    }
}
