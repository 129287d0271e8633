// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): saves an NV21 preview frame as a JPEG.
package cn.valvivia.glass.camera.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ALUtils {

    public static boolean saveFrameToFile(byte[] frame, int width, int height, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            YuvImage image = new YuvImage(frame, ImageFormat.NV21, width, height, null);
            return image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
