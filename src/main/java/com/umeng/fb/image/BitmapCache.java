/*
 * Shows images from file paths in an ImageView through one shared in-memory cache of decoded
 * bitmaps. display tags the view with the path, then either finds the bitmap in the LruCache or
 * decodes it on a new thread and caches it. Both routes hand the bitmap to showBitmap, which posts
 * it to the handler. The handler sets the image only if the view's tag still equals the path, so a
 * view reused for another path keeps its newer request.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.umeng.fb.util.c;

public class BitmapCache {

    private static final String LOG_TAG = "com.umeng.fb.image.a";
    private static BitmapCache instance = null;
    private LruCache<String, Bitmap> memoryCache;
    private Handler handler;

    private BitmapCache() {
        init();
    }

    //获取图片缓存实例
    public static BitmapCache getInstance() {
        if (instance == null) {
            // 为了确保为一个实例
            synchronized (BitmapCache.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a cache.
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化全局变量
     */
    private void init() {
        //获取系统最大可用内存(单位字节)
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Capacity and sizeOf are both in bytes: with a 256 MB heap limit the cache holds 32 MB,
        // about eight 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each, and LruCache evicts the
        // least recently used entries beyond that.
        LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(maxMemory / 8) {//分配1/8可用内存

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return getBitmapSize(key, bitmap);
            }

            protected int getBitmapSize(String key, Bitmap bitmap) {
                int sizeInBytes = bitmap.getRowBytes() * bitmap.getHeight();//单位字节，与缓存容量单位一致
                return sizeInBytes;
            }
        };

        this.memoryCache = memoryCache;


        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so views are updated on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //图片解码完成后回调到此处，在创建Handler的线程中更新UI
                LoadedImage loadedImage = (LoadedImage) msg.obj;
                Bitmap bitmap = loadedImage.bitmap;
                ImageView imageView = loadedImage.view;
                String url = loadedImage.key;

                //给ImageView设置图片(判断TAG值来保证显示不错位)
                if (imageView.getTag().toString().equals(url)) {
                    //重置图片宽高
                    ViewGroup.LayoutParams layoutParams = loadedImage.view.getLayoutParams();
                    // The view is resized to the bitmap's pixel size, so the decode sample size
                    // decides how large the image appears.
                    layoutParams.height = bitmap.getHeight();
                    layoutParams.width = bitmap.getWidth();
                    imageView.setLayoutParams(layoutParams);

                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    //展示图片(给外部调用)
    public void display(String path, ImageView imageView, int reqSize) {
        // Null paths, paths for which c.c returns false, and a null view return before anything is
        // tagged or loaded.
        if (path == null || !c.c(path) || imageView == null) {
            return;
        }

        //设置Tag(回调时用于校验，防止NPE)
        imageView.setTag(path);

        //到LruCache去查找是否存在key对应的bitmap实例
        Bitmap bitmap = getCachedBitmap(path);
        if (bitmap != null) {//LruCache中找到了对应的缓存值
            // Even on a cache hit the image is set later through the handler, not during this
            // call.
            showBitmap(path, imageView, bitmap);
        } else {//没找到，重新生成value
            loadAsync(path, imageView, reqSize);
        }

    }

    //异步加载Bitmap(子线程中执行)
    private void loadAsync(final String path, final ImageView imageView, final int reqSize) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Each cache miss starts its own thread; a null result leaves the view unchanged.
                Bitmap bitmap = decodeSampledBitmap(path, reqSize);

                if (bitmap != null) {
                    //加入到缓存中
                    cacheBitmap(path, bitmap);
                    //显示到ImageView上
                    showBitmap(path, imageView, bitmap);
                }

            }
        }).start();
    }

    //解码图片
    private Bitmap decodeSampledBitmap(String path, int reqSize) {
        return BitmapUtils.decodeSampledFile(path, reqSize);
    }

    private void showBitmap(String path, ImageView imageView, Bitmap bitmap) {
        Message message = Message.obtain();
        LoadedImage loadedImage = new LoadedImage();
        loadedImage.bitmap = bitmap;
        loadedImage.key = path;
        loadedImage.view = imageView;
        message.obj = loadedImage;
        handler.sendMessage(message);
    }

    //将Bitmap加入到缓存中
    private void cacheBitmap(String path, Bitmap bitmap) {
        // Only the first bitmap stored for a path is kept; if two threads decode the same path,
        // the later one still displays its bitmap but does not replace the cached one.
        if (getCachedBitmap(path) == null) {
            if (bitmap != null) {
                memoryCache.put(path, bitmap);
            }
        }
    }

    //依据key查询缓存中对应val值(Bitmap)
    private Bitmap getCachedBitmap(String path) {
        return memoryCache.get(path);
    }

    /**
     * Carries one result from the decoding thread to the handler in Message.obj.
     */
    private class LoadedImage {
        Bitmap bitmap;
        ImageView view;
        String key;
    }
}
