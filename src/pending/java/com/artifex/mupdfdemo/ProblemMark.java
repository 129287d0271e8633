/*
 * Draws and hit-tests a square marker for a Problem on a canvas. The marker sits at the problem's
 * mark position, given as fractions of the screen size and multiplied by the zoom scale. draw and
 * hitAt use the same size rule and centre, so a tap is matched against the area painted. The
 * marker bitmap is coloured by status, shaped by category and labelled with the major symbol. It
 * is built once per parameter combination and kept in a static cache, shared by every instance,
 * under a lock.
 */
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.HashMap;

public class ProblemMark {
    private static int OpenColor = Color.parseColor("#EC6F64");
    private static int CloseColor = Color.parseColor("#728fcb");
    private static int CheckColor = Color.parseColor("#FCDB2B");

    /**
     * Keyed by category, symbol, status, size and lite flag; entries are only added, so each
     * distinct combination is rendered once and reused.
     */
    private static final HashMap<String,Bitmap> s_cache = new HashMap<String,Bitmap>();

    private Problem mProblem;
    private PointF mPos;

    public ProblemMark(Problem problem) {
        mProblem = problem;
        // The position is read once here; if it is null, draw skips drawing and hitAt returns
        // false.
        mPos = problem.getMarkPos();
    }

    public Problem getProblem() {
        return mProblem;
    }

    public void draw(Canvas canvas, float scale, Point screenSize) {
        if(mPos==null)  return;

        // The marker side is 80 px on screens wider than 1080 px, otherwise 50 px.
        int s = 50;
        if(screenSize.x>1080) s = 80;
        Bitmap bm = createMarkBitmap(mProblem.getCategory(), mProblem.getMajorSymbol(), mProblem.getStatus(), s, false);
        // Example: width 1080, mPos.x 0.5 and scale 2 give a centre x of 1080, and subtracting s/2
        // (25) puts the left edge at 1055.
        canvas.drawBitmap(bm, screenSize.x * mPos.x * scale - s/2, screenSize.y * mPos.y * scale - s/2, new Paint());
    }

    public boolean hitAt(PointF click, float scale, Point screenSize) {
        if(mPos==null)  return false;

        int s = 50;
        if(screenSize.x>1080) s = 80;

        float x = screenSize.x * mPos.x * scale;
        float y = screenSize.y * mPos.y * scale;

        // Must match the square that draw paints; s/2 is integer division, giving 25 or 40.
        RectF dstRect = new RectF( x-s/2, y-s/2, x+s/2, y+s/2 );

        if(dstRect.contains(click.x, click.y)) {
            return true;
        }

        return false;
    }

    private static Bitmap createMarkBitmap(String type, String symbol, String status, int s, boolean lite) {
        synchronized(s_cache) {
            String key = (type+"_"+symbol+"_"+status+"_"+s+"_"+lite);
            Bitmap bm = s_cache.get(key);
            if (bm == null) {
                int r = s/2;
                bm = Bitmap.createBitmap(s,s,Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bm);
                Paint paint = new Paint();

                // Any status other than close or check, including null, keeps the open colour,
                // since equalsIgnoreCase on the literal returns false for null.
                int color = OpenColor;
                if("close".equalsIgnoreCase(status))
                    color = CloseColor;
                else if("check".equalsIgnoreCase(status))
                    color = CheckColor;

                paint.setAntiAlias(true);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                if(lite) {
                    paint.setPathEffect(new DashPathEffect(new float[] {8,8,8,8}, 1));
                }
                if("security".equalsIgnoreCase(type)) {
                    RectF rect = new RectF();
                    // The 2 px inset keeps the 4 px stroke, centred on the outline, inside the
                    // bitmap; the circle's radius of r-2 does the same.
                    rect.set(2, 2, s - 2, s - 2);
                    canvas.drawRoundRect(rect, 5, 5, paint);
                } else {
                    canvas.drawCircle(r, r, r-2, paint);
                }

                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
                // Text size is five eighths of the side in integer arithmetic: 31 for 50 and 50
                // for 80.
                paint.setTextSize(s*5/8);
                float textWidth = paint.measureText(symbol);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;

                // Centres the symbol horizontally on r, with the baseline half the font height
                // below the centre and raised by 8 px.
                canvas.drawText(symbol, r-textWidth/2, r+textHeight/2-8, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(bm, 0, 0, paint);

                s_cache.put(key, bm);
            }

            return bm;
        }
    }
}
