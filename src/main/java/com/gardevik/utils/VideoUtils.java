/*
 * Reads a video file's width and height from its container track metadata with MediaExtractor,
 * without decoding any frames. It returns {width, height}, or null when the file has no track
 * whose MIME type starts with "video" or cannot be opened.
 */
package com.gardevik.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * <pre>
 *     @describe: 获取视频文件的宽高
 * </pre>
 */

public class VideoUtils {
    public static int[] getVideoSize(String videoPath) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            MediaFormat videoMediaFormat = null;
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // If there are several video tracks, the loop keeps going and the last one's
                // format is used.
                if (mime.startsWith("video")) {
                    videoMediaFormat = format;
                    mediaExtractor.selectTrack(i);
                }
            }
            if (videoMediaFormat != null) {
                int width = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                return new int[]{width, height};
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return with the size.
            mediaExtractor.release();
        }
        return null;
    }
}
