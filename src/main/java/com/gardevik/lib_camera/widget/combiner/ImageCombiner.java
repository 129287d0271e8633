/*
 * Builds one bitmap from a photo and a web-rendered watermark. On construction it creates a
 * watermark container that loads a token-bearing URL and attaches itself, invisible, to the
 * current activity's decor view, binding the container to the activity lifecycle when it can.
 * setFile loads the photo, sizes the container to the photo's aspect ratio and stores the bitmap;
 * setWatermark waits for the container's first message; generate then combines the photo with a
 * snapshot of the container. The load status field is the shared state that lets generate refuse
 * to run before a photo has loaded.
 */
package com.gardevik.lib_camera.widget.combiner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.gardevik.base.AppManager;
import com.gardevik.lib_camera.ui.GLCWatermarkListEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.utils.WatermarkUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkContainer;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.lib_camera.widget.watermark.WatermarkView;
import com.gardevik.utils.ImageUtils;
import com.gardevik.utils.ScreenUtils;
import com.gardevik.utils.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 合并图
 */
public class ImageCombiner extends FrameLayout implements LifecycleObserver {

    private static final int LOAD_STATUS_ERROR = 0;
    private static final int LOAD_STATUS_SUCCESS = 1;
    private static final int LOAD_STATUS_LOADING = 2;

    WatermarkContainer mWatermarkContainer;
    private Bitmap mTargetBitmap;
    /**
     * Volatile because setFile's pipeline writes it on RxJava threads while generate reads it on
     * whatever thread subscribes.
     */
    private volatile int mLoadStatus = LOAD_STATUS_ERROR;

    public ImageCombiner(Context context) {
        this(context, null);
    }

    public ImageCombiner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCombiner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWatermarkContainer = new WatermarkContainer(getContext());

        // The cached camera config's token is appended as a query parameter to the watermark page
        // URL.
        String token = "token=" + (CameraCacheUtils.getCameraConfig().token);
        mWatermarkContainer.loadUrl(UrlUtil.concatQuery(GLCWatermarkListEntity.getMarkUrl(),token));
        addView(mWatermarkContainer);

        // Falls back to the app's current activity when the context is not an activity, e.g. an
        // application context.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : AppManager.getAppManager().currentActivity();
        if (activity != null) {

            // Invisible views are still laid out, so the container gets a real size without being
            // shown.
            setVisibility(INVISIBLE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this);

            //绑定生命周期
            if (activity instanceof FragmentActivity) {
                // Only a FragmentActivity is passed as lifecycle owner; other activities leave the
                // container unbound.
                mWatermarkContainer.setLifecycleOwner((FragmentActivity) activity);
            }
        }
    }

    public Observable<Bitmap> setFile(String filePath) {
        // Reset at call time, before subscription, so generate fails until the returned observable
        // has emitted a bitmap.
        mLoadStatus = LOAD_STATUS_ERROR;
        // subscribeOn puts the file read on the io scheduler; observeOn moves the sizing and the
        // final map to the main thread, where layout params are changed.
        return Observable.just(filePath)
                .map(s -> ImageUtils.getBitmapByPath(filePath))
                .observeOn(AndroidSchedulers.mainThread())
                .map(bitmap -> {
                    int width = 0, height = 0;
                    if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        // Portrait or square photos take the screen width and scale the height: a
                        // 3000 x 4000 photo on a 1080 px wide screen gives 1080 x 1440.
                        if (bitmap.getWidth() <= bitmap.getHeight()) {
                            width = ScreenUtils.getScreenWidth();
                            height = bitmap.getHeight() * width / bitmap.getWidth();
                        } else {
                            // Landscape photos use the screen width as height instead: 4000 x 3000
                            // becomes 1440 x 1080.
                            height = ScreenUtils.getScreenWidth();
                            width = bitmap.getWidth() * height / bitmap.getHeight();
                        }
                    } else {
                        // A zero dimension falls back to the full screen size, avoiding division
                        // by zero.
                        width = ScreenUtils.getScreenWidth();
                        height = ScreenUtils.getScreenHeight();
                    }
                    LayoutParams layoutParams = (LayoutParams) mWatermarkContainer.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    mWatermarkContainer.setLayoutParams(layoutParams);

                    return bitmap;
                })
                .subscribeOn(Schedulers.io())
                .map(mTargetBitmap -> {
                    ImageCombiner.this.mTargetBitmap = mTargetBitmap;
                    // generate() waits for this status.
                    mLoadStatus = LOAD_STATUS_SUCCESS;
                    return mTargetBitmap;
                })
                .doOnError(e -> mLoadStatus = LOAD_STATUS_ERROR);
    }

    public Observable<Boolean> setWatermark(WatermarkEntity watermarkEntity) {

        return Observable.just(watermarkEntity)
                .map(entity -> {
                    mWatermarkContainer.setWatermark(watermarkEntity);
                    return entity;
                })
                .flatMap(entity -> Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // Registers through the same setter as setOnWaterMarkMessageListener; the
                        // first message the container delivers completes the stream with true.
                        mWatermarkContainer.setOnWaterMarkMessageListener(message -> {
                            emitter.onNext(true);
                            emitter.onComplete();
                        });
                    }
                }))
                .timeout(5 * 1000, TimeUnit.MILLISECONDS)
                .onErrorReturn( e -> false)
                .delay(100, TimeUnit.MILLISECONDS)
                ;
    }

    public Observable<Bitmap> generate() {
        return Observable.just("generate")
                .map(s -> {
                    // Fails at once when no photo has loaded since the last setFile call.
                    if (mLoadStatus == LOAD_STATUS_ERROR) {
                        throw new Exception("bitmap load error");
                    }
                    return s;
                })
                .repeatUntil(() -> 1 == mLoadStatus)
                .map(s -> WatermarkUtils.combine(mTargetBitmap, mWatermarkContainer.getWatermarkSpanShot().getSnapshot()));
    }

    public void destroy() {
        ((ViewGroup) getParent()).removeView(ImageCombiner.this);
        mWatermarkContainer.destroy();
    }

    public void setOnWaterMarkMessageListener(WatermarkView.OnWebMessageListener listener) {
        mWatermarkContainer.setOnWaterMarkMessageListener(listener);
    }

    public void setWatermarkLayout(WatermarkContainer.WatermarkLayoutInfo layoutInfo) {
        // Orientation handling is turned off and the container sized to the given width and height
        // before the layout info itself is applied.
        mWatermarkContainer.enableOrientation(false);
        LayoutParams layoutParams = (LayoutParams) mWatermarkContainer.getLayoutParams();
        layoutParams.width = layoutInfo.width;
        layoutParams.height = layoutInfo.height;
        mWatermarkContainer.setLayoutParams(layoutParams);
        mWatermarkContainer.setWatermarkLayout(layoutInfo);
    }

    public WatermarkContainer.WatermarkLayoutInfo getWatermarkLayoutInfo() {
        return mWatermarkContainer.getWatermarkLayoutInfo();
    }
}
