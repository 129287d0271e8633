package cn.valvivia.glass.camera.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the glasses' camera.
 */
public class ALUtils {

    /** Saves one NV21 preview frame as a JPEG file; false when the frame or the file is unusable. */
    public static boolean saveFrameToFile(byte[] frame, int width, int height, String path) {
        if (frame == null || frame.length < width * height * 3 / 2 || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return new YuvImage(frame, ImageFormat.NV21, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
