package com.lordelin.recordlib;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frames of recorded videos.
 */
public class RecordVideoUtils {

    /**
     * The video's first frame, as a mutable bitmap (callers draw on it); null when it can't be read.
     */
    public static Bitmap getVideoFristImage(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }
}
