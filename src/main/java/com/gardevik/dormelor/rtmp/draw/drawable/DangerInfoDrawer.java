/*
 * Draws a danger label as a translucent red rectangle with white text, its top-left corner at the
 * given point. The width grows with the label length but never drops below 120dp, and the entry
 * expires by its own creation time.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.DangerInfo;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

import static com.gardevik.dormelor.rtmp.draw.Drawer.dip2px;
import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_DANGER;

public class DangerInfoDrawer extends Drawable {

    private final int x;
    private final int y;
    private final DangerInfo dangerInfo;
    /**
     * 渐变色边框的像素
     */
    private final int gradientWidth;

    private final int fWidth;
    private final int fHeight;

    /**
     * Field initialisers run before the constructor, so Drawer.context must be set before any
     * instance is built or dip2px throws.
     */
    private final int minFWidth= dip2px(120);
    private final int FONT_SIZE = 12;
    /**
     * 半透明红色的矩形背景 paint
     */
    private final Paint blackPaint;
    /**
     * 字体 paint
     */

    private final Paint fontPaint;

    private final  Long createTime;

    public DangerInfoDrawer(DangerInfo dangerInfo, int x, int y) {
        this.dangerInfo = dangerInfo;
        this.x = x;
        this.y = y;
        gradientWidth = dip2px(17);
        // One 12dp cell per character plus the border on both sides; at density 2 a 4-character
        // name gives 96 + 68 = 164, raised to the 240 minimum.
        fWidth = Math.max(dangerInfo.getName().length() * dip2px(FONT_SIZE) + gradientWidth * 2, minFWidth);
        // At density 2 this is 24 + 68 = 92 pixels.
        fHeight = dip2px(FONT_SIZE) + gradientWidth * 2;
        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        // 设置画笔的样式为填充
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(Color.argb(110,110,0,0));
        fontPaint = new Paint();
        fontPaint.setTextSize(dip2px(FONT_SIZE));
        fontPaint.setColor(Color.WHITE);
        // 設置字體平滑顯示
        fontPaint.setAntiAlias(true);

        createTime = System.currentTimeMillis();
    }

    @Override
    public boolean outOfDate(int outOfTime) {
        return System.currentTimeMillis() - createTime > outOfTime;
    }

    @Override
    public void draw(Canvas canvas, MyFunctionTr<Integer , Integer> dip2px) {
        Rect rect1 = new Rect(x, y, x + fWidth, y + fHeight);
        canvas.drawRect(rect1, blackPaint);
        LogUtil.log("rect" , rect1.toString());
        // Text is inset by the border, and the baseline sits one font size below the inset top so
        // the glyphs fall inside the box.
        canvas.drawText(dangerInfo.getName(), x + gradientWidth, y + gradientWidth + dip2px.function(FONT_SIZE), fontPaint);
    }

    @Override
    public String getType() {
        return DRAWABLE_TYPE_DANGER;
    }
}
