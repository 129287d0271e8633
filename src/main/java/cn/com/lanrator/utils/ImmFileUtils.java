package cn.com.lanrator.utils;

import java.io.File;

/**
 * Sizes of the files the meeting uploads.
 */
public class ImmFileUtils {

    /** Size in bytes of the file, or of everything under the directory; 0 when it does not exist. */
    public static long getFileOrFilesSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
