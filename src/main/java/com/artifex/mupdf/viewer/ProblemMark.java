/*
 * Draws a square marker icon for a Problem on a page canvas and tests touches against it. The
 * mark's position is read from the problem once, at construction, and is multiplied by page size
 * and scale. draw and hitAt therefore place the same square of iconSize around the same centre.
 * Icons are built for each combination of category, major symbol, status, size and selection flag.
 * They are kept in a shared static cache, so each combination is rendered once.
 */
package com.artifex.mupdf.viewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.gardevik.base.BaseApplication;

import java.util.HashMap;

public class ProblemMark {
    private Problem mProblem;
    private PointF mPos;

    private static int OpenColor = Color.parseColor("#EC6F64");
    private static int CloseColor = Color.parseColor("#728fcb");
    private static int CheckColor = Color.parseColor("#FCDB2B");

    /**
     * Keyed by the string built in createMarkBitmap. Entries are never removed, and every access
     * happens while holding the lock on this map.
     */
    private static final HashMap<String, Bitmap> s_cache = new HashMap<>();

    public ProblemMark(Problem task) {
        mProblem = task;
        // Captured once. A null position makes draw do nothing and makes hitAt return false.
        mPos = task.getMarkPos();
    }

    public Problem getProblem() {
        return mProblem;
    }

    public void draw(Canvas canvas, float scale, Point pageSize) {
        if (mPos == null) {
            return;
        }

        // Pages wider than 1080 px get an 80 px icon and all others 50 px. hitAt repeats this rule
        // so the touch area matches what is drawn.
        int iconSize = 50;
        if (pageSize.x > 1080) {
            iconSize = 80;
        }
        Bitmap bitmap = createMarkBitmap(mProblem.getCategory(),
                mProblem.getMajorSymbol(),
                mProblem.getStatus(),
                iconSize,
                false);

        // mPos holds fractions of the page. For a 1000x1400 page, mPos (0.5, 0.25) and scale 2,
        // the centre is (1000, 700), and with a 50 px icon the top-left corner is (975, 675).
        float x = pageSize.x * mPos.x * scale;
        float y = pageSize.y * mPos.y * scale;

        float cx = x - iconSize / 2;
        float cy = y - iconSize / 2;

        canvas.drawBitmap(bitmap, cx, cy, new Paint());
    }

    public boolean hitAt(PointF pt, float scale, Point pageSize) {
        if (mPos == null) {
            return false;
        }
        int iconSize = 50;
        if (pageSize.x > 1080) {
            iconSize = 80;
        }

        float x = pageSize.x * mPos.x * scale;
        float y = pageSize.y * mPos.y * scale;

        // Half the icon size as a float. The point passed in must be in the same scaled page
        // coordinates that draw uses.
        float tx = iconSize / 2.0F;

        RectF rc = new RectF(x - tx, y - tx, x + tx, y + tx);

        return rc.contains(pt.x, pt.y);
    }

    private static Bitmap createMarkBitmap(String category, String major, String status, int iconSize, boolean selected) {
        synchronized (s_cache) {
            // Example key: security_A_close_80_false. A null argument becomes the text null inside
            // the key.
            String key = category + "_" + major + "_" + status + "_" + iconSize + "_" + selected;

            Bitmap bitMap = s_cache.get(key);
            if (bitMap != null) {
                return bitMap;
            }

            int iHalfSize = iconSize / 2;
            bitMap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitMap);

            Paint eraser = new Paint();
            // A status of close or check, in any letter case, picks its own colour. Any other
            // value, including null, keeps OpenColor.
            int color = OpenColor;
            if ("close".equalsIgnoreCase(status)) {
                color = CloseColor;
            } else if ("check".equalsIgnoreCase(status)) {
                color = CheckColor;
            }

            eraser.setAntiAlias(true);
            eraser.setColor(color);
            eraser.setStyle(Paint.Style.STROKE);
            eraser.setStrokeWidth(4);
            if (selected) {
                eraser.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
            }

            Resources res = BaseApplication.getInstance().getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.pdf_mark);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final int margin = 2;
            RectF dst = new RectF();
            dst.set(margin, margin, iconSize - margin, iconSize - margin);


            // Outside the security category, the resource icon is tinted with a fixed colour
            // through SRC_IN. The filter stays on the paint for the text and the final pass as
            // well.
            if (!"security".equalsIgnoreCase(category)) {
                eraser.setColorFilter(new PorterDuffColorFilter(0xFF268DFF, PorterDuff.Mode.SRC_IN));
            }

            canvas.drawBitmap(bitmap, src, dst, eraser);
            eraser.setPathEffect(null);
            eraser.setStyle(Paint.Style.FILL);
            eraser.setStrokeWidth(0);
            // Text size is five eighths of the icon, using integer division: 31 for 50 and 50 for
            // 80. The symbol is centred horizontally, and its baseline sits half the font height
            // below the centre, minus 8 px.
            eraser.setTextSize((iconSize * 5) / 8);
            float fWidth = eraser.measureText(major);
            Paint.FontMetrics fm = eraser.getFontMetrics();
            float fHeight = fm.descent - fm.ascent;
            float x = fHeight / 2;

            canvas.drawText(major, iHalfSize - fWidth / 2, iHalfSize + x - 8, eraser);

            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitMap, 0, 0, eraser);

            s_cache.put(key, bitMap);

            return bitMap;
        }
    }
}
