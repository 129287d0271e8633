// Stand-in for librestreaming (RTMP push SDK): a bitmap watermark drawn into the pushed video.
package me.lake.librestreaming.ws.filter.hardfilter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class WatermarkFilter extends BaseHardVideoFilter {
    public final Bitmap bitmap;
    public final Rect rect;

    public WatermarkFilter(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}
