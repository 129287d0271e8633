// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): names a capture file by date and time in a public media folder.
package cn.valvivia.glass.camera.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameUtils {

    public static File getCaptureFile(String type, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), "Glass");
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
        return new File(dir, name + ext);
    }
}
