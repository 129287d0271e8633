package com.gardevik.dormelor.photopicker.utils;

import android.media.MediaMetadataRetriever;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 照片选择器的文字工具：分组标题、音视频时长
 */
public class StringUtils {

    /**
     * Title of a group: the photo date (yyyy-MM-dd) when it has one, else the group's own name
     * (file browser items carry date -1 and their groupName).
     */
    public static String getDisplayDate(Long date, String dateformat) {
        if (date == null || date < 0) {
            return dateformat;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(date));
    }

    /**
     * Duration of an audio or video file as mm:ss (h:mm:ss past an hour); "" when it can't be read.
     */
    public static String getMediaTimeLong(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return "";
            }
            long seconds = Long.parseLong(duration) / 1000;
            if (seconds >= 3600) {
                return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
            }
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }
}
