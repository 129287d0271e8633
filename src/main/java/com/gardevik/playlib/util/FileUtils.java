/*
 * Reads and writes the video module's local files in the app's own directory: streams and files
 * become byte arrays or UTF-8 text, and writeFile stores bytes under a folder it creates when
 * missing.
 */
package com.gardevik.playlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 视频模块的本地配置文件读写（app 私有目录）
 */
public class FileUtils {
    public static String getDiskFileDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Reads until the stream reports -1 and leaves closing the stream to the caller.
     */
    public static byte[] toBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String convertStreamToString(InputStream in) {
        try {
            return new String(toBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件不存在或读失败时返回 null
     */
    public static byte[] fileToByte(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return toBytes(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(String dir, String name, byte[] data) throws IOException {
        File folder = new File(dir);
        // An existing folder is reused; a folder that cannot be made stops the write before any
        // file is opened, and an existing file of that name is overwritten.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        }
    }
}
