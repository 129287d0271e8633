/*
 * Turns one detection, given in source-frame pixels, into overlay drawables in view pixels. A face
 * becomes an outline plus, when labor data exists, an info box to its right; a danger becomes a
 * labelled box anchored at its centre. dip2px, which the drawables also use, needs context to have
 * been set first.
 */
package com.gardevik.dormelor.rtmp.draw;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.draw.drawable.DangerInfoDrawer;
import com.gardevik.dormelor.rtmp.draw.drawable.Drawable;
import com.gardevik.dormelor.rtmp.draw.drawable.EmployeeInfoDrawer;
import com.gardevik.dormelor.rtmp.draw.drawable.FaceRoundRect;
import com.gardevik.dormelor.rtmp.helper.FaceInfoSpecification;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.DangerInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.FaceInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.FrameInfo;

import java.util.List;

import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_FACE;

public class Drawer {

    public static Context context;

    public static void drawRecognizeInfo(FrameInfo faceInfo, double originWidth, double originHeight,
                                         double fatherWidth, double fatherHeight, int orientation, FaceInfoSpecification faceInfoSpecification, List<Drawable> drawableList) {
        // Normalises to 0..1 of the source frame; e.g. xmin 320 in a 640-wide frame gives 0.5.
        double drawXmin = faceInfo.getXmin() / originWidth;
        double drawYmin = faceInfo.getYmin() / originHeight;
        double drawWidth = (faceInfo.getXmax() - faceInfo.getXmin()) / originWidth;
        double drawHeight = (faceInfo.getYmax() - faceInfo.getYmin()) / originHeight;

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            drawXmin *= fatherWidth;
            drawYmin *= fatherHeight;
            drawWidth *= fatherWidth;
            drawHeight *= fatherHeight;
        } else {
            // Outside landscape the view sides swap roles: x scales by fatherHeight and y by
            // fatherWidth.
            drawXmin *= fatherHeight;
            drawYmin *= fatherWidth;
            drawWidth *= fatherHeight;
            drawHeight *= fatherWidth;
        }

        double xMax = drawXmin + drawWidth;
        double yMax = drawYmin + drawHeight;

        if (faceInfo instanceof FaceInfo) {
            drawableList.add(new FaceRoundRect(new RectF((float) drawXmin, (float) drawYmin, (float) xMax, (float) yMax), DRAWABLE_TYPE_FACE));
            FaceInfo i = (FaceInfo) faceInfo;
            if (null != i.getLaborVo()) {
                // Left edge 4dp past the face's right edge, top aligned with the face.
                drawableList.add(new EmployeeInfoDrawer(i.getLaborVo(), (int) xMax + dip2px(4), (int) (drawYmin ), faceInfoSpecification));
            }
        } else if (faceInfo instanceof DangerInfo) {
            // The int cast applies to the sum before halving, giving the box centre; e.g. 100 and
            // 300 give 200.
            drawableList.add(new DangerInfoDrawer((DangerInfo) faceInfo, (int) (drawXmin + xMax) / 2, (int) (drawYmin + yMax) / 2));
        }
    }


    public static int dip2px(float dpValue) {
        if (context == null)
            throw new RuntimeException("请先给Drawer.context字段赋值");
        // Rounds to nearest: density 2.75 and 12dp give 33 + 0.5, truncated to 33.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
