/*
 * Keeps one shared, static list of on-screen overlays and hands copies of it to the renderer. The
 * type-specific adders first strip every entry of their type, so each new face, danger or focus
 * result replaces the previous one as a group, while addDrawable just appends. draw walks
 * peekList, which first trims expired entries from the head of the list.
 */
package com.gardevik.dormelor.rtmp.draw;

import android.graphics.Canvas;

import com.gardevik.dormelor.rtmp.draw.drawable.Drawable;
import com.gardevik.dormelor.rtmp.draw.drawable.FocusFrame;
import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_DANGER;
import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_FACE;
import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_FOCUS_FRAME;

public class DrawableQueue {


    /**
     * Insertion order is draw order, so later additions paint over earlier ones.
     */
    private static List<Drawable> drawableList = new LinkedList<>();

    public static void addFaceList(List<Drawable> drawableList) {
        // Matches by getType, so every entry tagged as a face goes, both the outlines and the info
        // boxes that Drawer builds with that tag.
        removeDrawableByType(DRAWABLE_TYPE_FACE);
        DrawableQueue.drawableList.addAll(drawableList);
    }

    public static void addDangerInfo(List<Drawable> drawableList) {
        removeDrawableByType(DRAWABLE_TYPE_DANGER);
        DrawableQueue.drawableList.addAll(drawableList);
    }

    public static void addFocusFrame(FocusFrame focusFrame) {
        removeDrawableByType(DRAWABLE_TYPE_FOCUS_FRAME);
        DrawableQueue.drawableList.add(focusFrame);
    }

    private static void removeDrawableByType(String drawableType) {
        Iterator<Drawable> iterator = drawableList.iterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getType(), drawableType))
                iterator.remove();
        }
    }

    private static void removeUserPoint(Drawable drawable) {

    }

    private static final int KEEP_ALIVE_TIME_IN_MILLIS = 5000;

    public static void addDrawable(Drawable drawable) {
        removeUserPoint(drawable);
        drawableList.add(drawable);
    }

    /**
     * Trims only from the front: with [expired, live, expired] it removes the first and returns
     * [live, expired]. The returned copy does not change when the list is changed later.
     */
    public static List<Drawable> peekList() {
        Iterator<Drawable> iterator = drawableList.iterator();
        while (iterator.hasNext()) {
            Drawable drawable = iterator.next();
            if (drawable.outOfDate(KEEP_ALIVE_TIME_IN_MILLIS)) {
                iterator.remove();
            } else {
                // stop at the first drawable that is still alive
                break;
            }
        }
        return new ArrayList<>(drawableList);
    }

    public static void draw(Canvas canvas, MyFunctionTr<Integer , Integer> dip2px) {
        for (Drawable drawable : peekList()) {
            drawable.draw(canvas , dip2px);
        }
    }


}
