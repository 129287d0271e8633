/*
 * Static file helpers shared across the app: the app's directories (external first, internal as
 * fallback), a temp area in the cache directory, recursive copy and delete, name parsing, format
 * detection from leading bytes, saving text, bitmaps, HTTP bodies and serialized objects, and
 * album export. Most writers first make the parent folder, so callers may pass paths whose folders
 * do not exist yet. Failures mostly come back as null, false or ""; copy, copyFile, copyFolder,
 * savePng and saveBitmapToAlbum throw IOException instead.
 */
package com.gardevik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.gardevik.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * 文件工具: the app's directories, copying, deleting, saving images and objects.
 */
public class FileUtils {

    /**
     * Subfolder of the cache directory that getTempFile fills and clearAllTemp deletes as a whole.
     */
    private static final String TEMP_DIR = "temp";

    /**
     * The app's own files directory (external when there is one).
     */
    public static String getDiskFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal
        // directory then takes its place.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * A file in the app's temp directory (dir/name), its directory made; clearAllTemp removes them.
     */
    public static File getTempFile(String dir, String name) {
        // With dir "img" and name "a.jpg" this is <cache>/temp/img/a.jpg, and a null dir puts the
        // file straight in temp; the application instance stands in for a Context, and only the
        // folder is made, not the file.
        File folder = new File(getDiskCacheDir(BaseApplication.getInstance()) + File.separator + TEMP_DIR + (dir == null ? "" : File.separator + dir));
        createOrExistsDir(folder);
        return new File(folder, name);
    }

    public static void clearAllTemp() {
        // Deletes the temp folder itself, not only its contents; the next getTempFile makes it
        // again.
        delFolder(getDiskCacheDir(BaseApplication.getInstance()) + File.separator + TEMP_DIR);
    }

    public static boolean createOrExistsDir(File dir) {
        // True only when dir ends up a directory: null gives false, an existing plain file of that
        // name gives false rather than being replaced, and mkdirs makes any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static void createDirFile(String path) {
        createOrExistsDir(new File(path));
    }

    /**
     * Copies a file (the target's directory is made).
     */
    public static void copy(File source, File target) throws IOException {
        // The result is not checked; if the folder is still missing, opening the output stream
        // throws instead.
        createOrExistsDir(target.getParentFile());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static boolean copyFile(File source, File target) throws IOException {
        copy(source, target);
        return true;
    }

    public static void copyFolder(File source, File target) throws IOException {
        createOrExistsDir(target);
        // listFiles gives null when source is missing or not a readable directory, and then only
        // the empty target folder is left; subfolders recurse under matching names in target.
        File[] files = source.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            File to = new File(target, f.getName());
            if (f.isDirectory()) {
                copyFolder(f, to);
            } else {
                copy(f, to);
            }
        }
    }

    /**
     * Deletes what the folder holds, keeping the folder.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteFiles(f);
        }
    }

    /**
     * Deletes the folder and all it holds.
     */
    public static void delFolder(String path) {
        deleteFiles(new File(path));
    }

    public static void deleteFiles(String path) {
        deleteFiles(new File(path));
    }

    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go before their folder because File.delete fails on a non-empty directory; the
        // results are ignored, so a file that cannot be deleted leaves its parent folders in place
        // as well.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFiles(f);
                }
            }
        }
        file.delete();
    }

    /**
     * The file name of a path or url ("a/b/c.jpg?x=1" → "c.jpg").
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String s = path;
        // The query is cut before the last '/' is looked up, so a slash inside it cannot count;
        // with no '/' lastIndexOf gives -1 and the whole string is returned, and a path ending in
        // '/' gives "".
        int query = s.indexOf('?');
        if (query >= 0) {
            s = s.substring(0, query);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    public static String getFileNameNoFormat(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole: ".nomedia" stays as it is and
        // "c.tar.gz" gives "c.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension of a path or url, without the dot ("" when it has none).
     */
    public static String getFileFormat(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Unlike getFileNameNoFormat this takes dot >= 0, so ".nomedia" gives "nomedia", and "a."
        // gives "".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The first bytes of the file in upper-case hex ("504B0304" for a zip).
     */
    public static String getFileHeader(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // One read may return fewer than four bytes, and an empty file gives -1, which leaves
            // ""; & 0xff keeps each byte in 0-255 so it prints as exactly two hex digits.
            int n = in.read(head);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(String.format("%02X", head[i] & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The file's format from its first bytes, or the default.
     */
    public static String getFormatByHeader(String path, String defaultFormat) {
        String head = getFileHeader(path);
        // Prefixes are tried in order against the hex string, so a two-byte file "424D" is still
        // "bmp", while a missing file gives "" and falls to the default.
        if (head.startsWith("FFD8FF")) {
            return "jpg";
        } else if (head.startsWith("89504E47")) {
            return "png";
        } else if (head.startsWith("47494638")) {
            return "gif";
        } else if (head.startsWith("25504446")) {
            return "pdf";
        } else if (head.startsWith("504B0304")) {
            return "zip";
        } else if (head.startsWith("424D")) {
            return "bmp";
        }
        return defaultFormat;
    }

    public static boolean isImage(String path) {
        String format = getFormatByHeader(path, "");
        return "jpg".equals(format) || "png".equals(format) || "gif".equals(format) || "bmp".equals(format);
    }

    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is decoded, with no pixel memory; a file BitmapFactory cannot read leaves
        // no positive width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static String getContentFromFile(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n' only between them, so "\r\n" endings become '\n'
                // and a final newline is dropped; any read error discards what was read and gives
                // "".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }

    /**
     * Writes the text as UTF-8; returns false when it cannot be written.
     */
    public static boolean saveText(String path, String text) {
        File file = new File(path);
        createOrExistsDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Saves the bitmap as JPEG; returns the path (null when it cannot be written).
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        createOrExistsDir(file.getParentFile());
        // Always JPEG at quality 90, whatever the path's extension; on success the path is
        // returned as given.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Saves the bitmap as PNG, scaled down so its longer side is at most maxSize.
     */
    public static void savePng(String path, Bitmap bitmap, int maxSize) throws IOException {
        // 4000x3000 with maxSize 1000 gives scale 0.25 and 1000x750; 800x600 gives min(1, 1.25) =
        // 1, so the original bitmap is written. Math.max keeps very thin images at least one pixel
        // wide.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
        File file = new File(path);
        createOrExistsDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The bitmap scaled to the width, keeping its proportions.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // The float cast avoids integer division: 400x300 scaled to width 200 gives round(300 *
        // 200 / 400) = 150.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Adds the bitmap to the pictures album; returns its content url.
     */
    public static String saveBitmapToAlbum(Context context, Bitmap bitmap, String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Both the MIME type and the format follow a case-insensitive ".png" ending, otherwise
        // JPEG at quality 95; Locale.US keeps the lower-casing independent of the device language.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("the album refused " + name);
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(name.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return uri.toString();
    }

    /**
     * Copies the file into the pictures directory; returns the copy (null when it fails).
     */
    public static File copytoAlbum(File file) {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(album, file.getName());
        try {
            copy(file, target);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Downloads the url into the pictures directory; returns the file (null when it fails).
     */
    public static File copytoAlbumFromNet(String url) {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A time prefix keeps repeated downloads of one url apart: ".../p.jpg?x=1" becomes
        // "<millis>_p.jpg".
        File target = new File(album, System.currentTimeMillis() + "_" + getFileName(url));
        createOrExistsDir(album);
        // Blocks for the whole download; a failure returns null, and bytes already written stay in
        // the file.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveFileFromResponse(ResponseBody body, String path) {
        File file = new File(path);
        createOrExistsDir(file.getParentFile());
        // Streams the body to disk in 8 KiB chunks, so it is never held whole in memory; any read
        // or write error gives false.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the object to the file; false when it cannot.
     */
    public static boolean writeSerializObj(String path, Object object) {
        File file = new File(path);
        createOrExistsDir(file.getParentFile());
        // Every object reached from it must be Serializable; otherwise writeObject throws
        // NotSerializableException, an IOException, and the result is false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The object written by writeSerializObj (null when there is none).
     */
    public static Object readSerializObj(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A read error, a changed or missing class and a stored null all give null, so a null
            // result cannot tell them apart.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
