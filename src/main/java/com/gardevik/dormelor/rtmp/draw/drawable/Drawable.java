/*
 * Base for overlay items: draw receives a dp-to-pixel converter, outOfDate takes a lifetime in
 * milliseconds, and getType tags the item so DrawableQueue can replace it.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

import android.graphics.Canvas;

import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

/**
 * 定义所需实现绘制接口
 */
public abstract class Drawable {
    public abstract void draw(Canvas canvas , MyFunctionTr<Integer , Integer> dip2px);

    public abstract boolean outOfDate(int lifeTime);

    public abstract String getType();
}
