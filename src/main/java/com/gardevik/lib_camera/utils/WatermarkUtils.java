/*
 * Applies watermarks to media: combine crops a photo to the watermark's aspect ratio and draws the
 * watermark over it, and rxCombine writes the watermark bitmap to a temporary PNG and builds an
 * FFmpeg overlay command. runCommandRxJava turns that command's callbacks into an Observable of
 * progress events. reportTrackInfo sends tracking data over HTTP and discards the outcome.
 */
package com.gardevik.lib_camera.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.gardevik.base.BaseApplication;
import com.gardevik.http.HttpManager;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.entities.GLCCameraTrackInfo;
import com.gardevik.lib_camera.net.CameraService;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.ImageUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegProgress;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class WatermarkUtils {
    private static final String TAG = "WatermarkUtils";

    /**
     * 合成照片和水印
     */
    public static Bitmap combine(final Bitmap photo, final Bitmap mask) throws Exception {
        // A null mask returns the photo unchanged and a null photo returns null; neither path
        // recycles anything.
        if (mask == null) {
            return photo;
        }

        if (photo == null) {
            return photo;
        }

        final int photoWidth = photo.getWidth();
        final int photoHeight = photo.getHeight();

        final int maskWidth = mask.getWidth();
        final int maskHeight = mask.getHeight();

        float photoRatio = ((float) photoWidth) / photoHeight;
        float maskRatio = ((float) maskWidth) / maskHeight;

        int finalWidth = photoWidth;
        int finalHeight = photoHeight;

        // Ratios within 0.003 count as equal, so size rounding does not cause a crop of a pixel or
        // two.
        if (Math.abs(photoRatio - maskRatio) < 0.003) {
            finalWidth = photoWidth;
            finalHeight = photoHeight;
        } else {
            // 图片比mask窄 则宽度以图片为准
            if (photoRatio < maskRatio) {
                finalHeight = (int) (photoWidth / maskRatio);
            } else {
                finalWidth = (int) (photoHeight * maskRatio);
            }
        }

        // An OutOfMemoryError here is rethrown as a checked Exception with a localized message.
        Bitmap bitmap = null;
        try {
            // 最终图片不能超过原图的大小
            // Config.ARGB_8888 表示图片透明度
            bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // 内存不足
            throw new Exception(AssetsUtil.getString(R.string.camera_photo_too_big));
        }

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        // blit main bitmap to final bitmap
        final int offsetX = (photoWidth - bitmapWidth) / 2;
        // The crop is centred: in the 2250x4000 case offsetX is (3000-2250)/2 = 375 and offsetY is
        // 0, so photoRect spans x 375 to 2625.
        final int offsetY = (photoHeight - bitmapHeight) / 2;

        final Rect photoRect = new Rect(offsetX, offsetY, offsetX + bitmapWidth, offsetY + bitmapHeight);
        final RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);

        // Both the photo region and the whole mask are scaled into the same full-size rectangle,
        // so the mask is stretched to the result size.
        final Canvas canvas = new Canvas(bitmap);
        // 首先将照片的中间区域画到结果图上
        canvas.drawBitmap(photo, photoRect, bitmapRect, null);
        // 然后在结果图上画上mask
        canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), bitmapRect, null);

        // 回收内存
        mask.recycle();

        // The mask was recycled above and must not be drawn again; the photo is left untouched and
        // the result is a new bitmap.
        return bitmap;
    }

    /**
     * 合成视频和水印
     */
    public static Observable<RxFFmpegProgress> rxCombine(String input,
                                                         String output,
                                                         Bitmap watermark,
                                                         int width,
                                                         int height) throws Exception {
        // 需要水印png必须要放在本地
        String watermarkFile = FileUtils.getTempFile("camera/watermark", FileUtils.getFileNameNoFormat(output) +".png")
                                          .getAbsolutePath();

        // FFmpeg's movie filter reads the watermark from a file, so the bitmap is saved as a PNG
        // named after the output file.
        ImageUtils.saveBackgroundImage(BaseApplication.getInstance(),
                                       watermarkFile,
                                       watermark,
                                       100);

        RxFFmpegCommandList list = new RxFFmpegCommandList();
        // Half the available processors, by integer division.
        list.append("-threads").append((Runtime.getRuntime().availableProcessors() / 2) + "");

        // -i 输入视频路径
        list.append("-i").append(input);

        // -vf 叠加水印
        list.append("-vf");
        // Loads the PNG, scales it to width by height, and overlays it at the top-left corner of
        // every frame.
        list.append("movie=" + watermarkFile + ",scale=" + width + ":" + height + "[watermark];[in][watermark] overlay=0:0[out]");

        // -codec:a copy 音频直接复制
        list.append("-codec:a").append("copy");
        list.append("-preset").append("ultrafast");

        list.append(output);

        // Nothing runs until the returned Observable is subscribed.
        return runCommandRxJava(list.build());
    }

    public static void reportTrackInfo(GLCCameraTrackInfo info) {
        // Subscribed on the IO scheduler with errors turned into false, so failures never reach
        // the caller.
        HttpManager.getInstance().create(CameraService.class)
                   .reportTrackInfo(info)
                   .map(response -> true)
                   .subscribeOn(Schedulers.io()) // 重要，否则按顺序执行rx
                   .onErrorReturn(t -> false)
                   .subscribe();
    }

    /**
     * 包装FFmpeg的接口
     */
    private static Observable<RxFFmpegProgress> runCommandRxJava(final String[] commands) {
        return Observable.create(new ObservableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(final ObservableEmitter<RxFFmpegProgress> e) throws Exception {
                // 加锁，同一时间只执行一个命令
                synchronized (WatermarkUtils.class) {
                    // The class lock is held while runCommand is called, so a second subscription
                    // waits until that call returns.
                    Log.e(TAG, "runCommandRxJava: " + Arrays.toString(commands));

                    //进入安全的 emitter 并没有disposed
                    if (!e.isDisposed()) {
                        // No command starts for a subscriber that has already disposed.
                        RxFFmpegInvoke.getInstance().runCommand(commands, new RxFFmpegSubscriber() {

                            @Override
                            public void onFinish() {
                                e.onComplete();
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                                Log.e(TAG, "onProgress: " + Arrays.toString(commands) + " " +progress);
                                e.onNext(new RxFFmpegProgress(RxFFmpegSubscriber.STATE_PROGRESS, progress, progressTime));
                            }

                            @Override
                            public void onCancel() {
                                // A cancel is emitted as a STATE_CANCEL item; the stream is not
                                // completed here.
                                e.onNext(new RxFFmpegProgress(RxFFmpegSubscriber.STATE_CANCEL));
                            }

                            @Override
                            public void onError(String message) {
                                // FFmpeg's error text is wrapped in a plain Throwable.
                                e.onError(new Throwable(message));
                            }
                        });
                    }
                }
            }
        });
    }
}
