/*
 * Places a mark point on the overlay, either from a local touch position or from a remote message
 * carrying normalised coordinates. The remote path maps those coordinates into the render view,
 * then both paths go through drawPointInfo, which queues the marker.
 */
package com.gardevik.dormelor.rtmp.draw;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.draw.drawable.MarkPoint;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionR;
import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

import org.json.JSONObject;

public class PointDrawer {
    public static void drawPointInfo(float eventX, float eventY, MyFunctionTr<Integer , Integer> dip2px, String userId) {
        int radius = dip2px.function(8);
        // A square 16dp across, centred on the event point.
        RectF rectF = new RectF(eventX - radius, eventY - radius, eventX + radius, eventY + radius);
        DrawableQueue.addDrawable(new MarkPoint(rectF, userId));
    }

    public static void drawWebPoint(JSONObject messageContent, float screenWidth, float screenHeight, float remoteRenderViewWidth, float remoteRenderViewHeight, MyFunctionR<Integer> getRequestedOrientation, MyFunctionTr<Integer , Integer> dip2px, String userId) {

        // The message must hold a "data" object whose x and y are fractions of the render view.
        JSONObject data = messageContent.optJSONObject("data");
        LogUtil.log("markPoint", "messageContent: " + messageContent);
        double x = data.optDouble("x");
        double y = data.optDouble("y");
        float eventX;
        float eventY;
        LogUtil.log("markPoint", "screenWidth: " + screenWidth + ",screenHeight: " + screenHeight);
        if (getRequestedOrientation.function() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation.function() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // Landscape offsets x by half the gap between screen and view width, centring the
            // view: x 0.5, screen 2000, view 1600 gives 800 + 200 = 1000.
            eventX = (float) (x * remoteRenderViewWidth + (screenWidth - remoteRenderViewWidth) / 2);
            eventY = (float) y * remoteRenderViewHeight;
        } else {
            eventX = (float) x * remoteRenderViewWidth;
            // Otherwise the vertical gap is split instead, and x maps without an offset.
            eventY = (float) (y * remoteRenderViewHeight + (screenHeight - remoteRenderViewHeight) / 2);
        }

        LogUtil.log("markPoint", "eventX: " + eventX + ",eventY: " + eventY);

        drawPointInfo(eventX, eventY, dip2px, userId);
    }

}
