/*
 * Type tags that DrawableQueue compares with Objects.equals, so each category can be removed and
 * replaced as a group.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

public class DrawableType {
    public static final String DRAWABLE_TYPE_FACE = "drawable_type_face";
    public static final String DRAWABLE_TYPE_DANGER = "drawable_type_danger";
    public static final String DRAWABLE_TYPE_POINT = "drawable_type_point";
    public static final String DRAWABLE_TYPE_FOCUS_FRAME = "drawable_type_focus_frame";
}
