package com.gardevik.dormelor.weex;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.FileUtils;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class WeexImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // For an empty or null url nothing is loaded and the listener is not told.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("offline://app/")) {
            String path = url.replace("offline://app/", "");
            path = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/"
                    + CloudTAddress.getSiteDomain().toLowerCase() + "/" + path;
            File file = new File(path);
            glideLoadByFile(file, path, view, quality, strategy);
        } else if (url.startsWith("file://")) {
            String path = url.replace("file://", "");
            File file = new File(path);
            glideLoadByFile(file, url, view, quality, strategy);
        } else {

            String imgUrl = url;
            if (!imgUrl.startsWith("http")) {
                // 补全http协议

                imgUrl = "http:" + url;
            }
            glideLoadByUrl(imgUrl, view, quality, strategy);
        }
    }

    private void glideLoadByFile(final File file, final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // Loads with the application context and shows a thumbnail at 0.2 of full size first while
        // the full image loads.
        Glide.with(DormeLorApplication.getContext())
                .load(file)
                .thumbnail(0.2f)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        // The listener hears of success before the drawable is put on the view.
                        if(strategy.getImageListener() != null){
                            strategy.getImageListener().onImageFinish(url, view, true, null);
                        }

                        // 过大的图片改用软件层绘制
                        if (!(resource.getIntrinsicWidth() < 4096
                                && resource.getIntrinsicHeight() < 4096)) {
                            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }

                        view.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the listener gets false and the view keeps whatever it showed
                        // before.
                        if(strategy.getImageListener() != null){
                            strategy.getImageListener().onImageFinish(url, view, false, null);
                        }
                    }
                });
    }

    /**
     * Same handling as glideLoadByFile, but loads from a URL string and reports the normalized URL
     * to the listener.
     */
    private void glideLoadByUrl(final String imgUrl, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        Glide.with(DormeLorApplication.getContext())
                .load(imgUrl)
                .thumbnail(0.2f)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        if(strategy.getImageListener() != null){
                            strategy.getImageListener().onImageFinish(imgUrl, view, true, null);
                        }

                        // Software layer is chosen when either side is 4096 or more, e.g. a
                        // 5000x300 image; 4095x4095 stays on the default layer.
                        if (!(resource.getIntrinsicWidth() < 4096
                                && resource.getIntrinsicHeight() < 4096)) {
                            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }

                        view.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if(strategy.getImageListener() != null){
                            strategy.getImageListener().onImageFinish(imgUrl, view, false, null);
                        }
                    }
                });
    }

}
