/*
 * Decodes, shrinks, saves and checks images. decodeSampledFile reads only the bounds first, then
 * decodes again with a sample size from calculateInSampleSize. saveImage runs saveImageToFile off
 * the main thread: it decodes a content Uri sampled to the screen's long side, halves bitmaps over
 * 15 MB with compressBitmap, writes JPEG at quality 80 and, on success, posts the path to
 * FeedbackFragment's handler. isValidImage decides whether a Uri decodes as an image.
 */
package com.umeng.fb.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.fb.util.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String LOG_TAG = "com.umeng.fb.image.b";
    /**
     * calculateInSampleSize multiplies the requested size by this factor before dividing the long
     * side by it.
     */
    private static final float MAX_SCALE = 0.36f;

    //按目标尺寸采样解码图片文件
    public static Bitmap decodeSampledFile(final String file, final int mDefaultImageOptionId) {
        //先只读取图片宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels; the flag must be cleared before the second decode or no bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        //运用decode的inSampleSize函数进行缩放
        options.inSampleSize = calculateInSampleSize(options, mDefaultImageOptionId);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    //计算inSampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options, int defaultImageOptionId) {

        //计算原始图片的长边
        int originalWidth = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;

        // Example: a 3600x2400 image with reqSize 100 gives 3600 / 36 = 100; the decoder treats
        // values below 1 as 1 and may round down to a power of two, so 100 decodes at 1/64.
        return (int) (originalWidth / (defaultImageOptionId * MAX_SCALE));
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    //带手动回收的存bitmap
    public static void saveImage(Context context, Uri picUri, String path) {
        // Final copies so the anonymous AsyncTask can read them.
        final Context tmpcontext = context;
        final Uri tmpUri = picUri;
        final String tmpPath = path;
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return saveImageToFile(tmpcontext, tmpUri, tmpPath);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread; message code 4 carries the saved path to
                // FeedbackFragment's handler, and failure sends nothing.
                if (result) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = tmpPath;
                    FeedbackFragment.getHandler().sendMessage(message);
                }
            }
        }.execute();
    }

    private static boolean saveImageToFile(Context context, Uri picUri, String path) {
        String fullpath = c.b(context, path);
        File file = new File(fullpath);
        FileOutputStream fos = null;
        Bitmap save_bitmap = null;
        try {
            save_bitmap = compressBitmap(decodeSampledUri(context, picUri));
            if (null == save_bitmap) {
                return false;
            }
            fos = new FileOutputStream(file);
            if (null != save_bitmap) {
                save_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
        } catch (Exception e) {
            // Any failure while decoding or writing removes the partial file and reports false.
            file.delete();
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early false return; the JPEG is already written by
            // then, so recycling only frees pixels.
            recycleBitmap(save_bitmap);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static Bitmap compressBitmap(Bitmap src) {
        if (src == null)
            return null;
        // Integer megabytes: 4000x3000 ARGB_8888 is 16000 row bytes times 3000 = 48,000,000 bytes,
        // 45 MB, so it is halved to 2000x1500; a 15.9 MB bitmap rounds down to 15 and is kept.
        int srcQuality = src.getRowBytes() * src.getHeight() / 1024 / 1024;
        if (srcQuality > 15) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), matrix, true);
            // The source is recycled once the scaled copy exists, so callers must use the returned
            // bitmap, not src.
            recycleBitmap(src);
            return out;
        } else {
            return src;
        }
    }

    /**
     * Decode and sample down a bitmap from a content uri so that its longer
     * side is close to the longer side of the screen.
     *
     * @param context The context
     * @param uri     The uri of the image to decode
     * @return A bitmap sampled down from the original with the same aspect
     * ratio, or null if the image bounds cannot be read.
     */
    private static synchronized Bitmap decodeSampledUri(Context context,
                                                        Uri uri) throws IOException {
        Bitmap bitmap = null;

        ContentResolver resolver = context.getContentResolver();
        // The stream is opened twice because the bounds-only pass consumes the first one.
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // outWidth and outHeight stay -1 when the stream cannot be decoded, so null reports
        // failure to saveImageToFile.
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }

        int max = 0;
        if (options.outHeight > options.outWidth) {
            max = options.outHeight;
        } else {
            max = options.outWidth;
        }

        int inSampleSize = 1;
        int screenMax = getScreenMaxSize(context);
        if (max > screenMax)
            inSampleSize = max / screenMax;


        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;


        in = resolver.openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();


        return bitmap;
    }

    /**
     * 获取屏幕长边的像素数
     */
    private static int getScreenMaxSize(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The larger of width and height, whatever the current orientation.
        return (metrics.heightPixels > metrics.widthPixels? metrics.heightPixels :metrics.widthPixels);
    }

    public static boolean isValidImage(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();

        Bitmap bitmap = null;
        try {
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes real pixels at a quarter of each side; the bitmap is discarded in finally,
            // only whether decoding succeeded matters.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth == -1 || options.outHeight == -1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a Uri that cannot be opened, counts as not an image.
            return false;
        } finally {
            recycleBitmap(bitmap);
        }
    }
}
