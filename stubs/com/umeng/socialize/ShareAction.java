// Stand-in for the Umeng share SDK (not served): a share hands its content to the platform's app when that app is
// installed (an ACTION_SEND intent to its package; a link as text, an image as a file of the app's file provider) and
// reports onStart, then onResult, to the callback; a platform whose app is missing gets onError. The board offers the
// display list.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private String text;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        if (platform == null || !UMShareAPI.get(activity).isInstall(activity, platform)) {
            failed(new UnsupportedOperationException("no share platform on this device"));
            return;
        }
        try {
            activity.startActivity(content().setPackage(UMShareAPI.packageOf(platform)));
        } catch (ActivityNotFoundException | IOException | IllegalArgumentException e) {
            failed(e);
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private void failed(Throwable error) {
        if (callback != null) {
            callback.onError(platform, error);
        }
    }

    /** The share as the platform's app takes it: a link (title, description, address) or an image. */
    private Intent content() throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (media instanceof UMImage && !(((UMImage) media).getSource() instanceof String)) {
            Uri image = FileProvider.getUriForFile(activity, fileProvider(), imageFile(((UMImage) media).getSource()));
            return intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image).putExtra(Intent.EXTRA_TEXT, text)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        StringBuilder lines = new StringBuilder();
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            line(lines, web.getTitle());
            line(lines, web.getDescription());
            line(lines, web.toUrl());
        } else {
            line(lines, text);
            line(lines, media instanceof UMImage ? (String) ((UMImage) media).getSource() : null);
        }
        return intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, lines.toString());
    }

    private static void line(StringBuilder lines, String line) {
        if (!TextUtils.isEmpty(line)) {
            lines.append(lines.length() == 0 ? "" : "\n").append(line);
        }
    }

    /** The file provider configured for the platform (WeChat's for a platform without its own). */
    private String fileProvider() {
        String pkg = UMShareAPI.packageOf(platform);
        return PlatformConfig.get("com.tencent.mobileqq".equals(pkg) ? "qq.provider"
                : "com.alibaba.android.rimet".equals(pkg) ? "ding.provider" : "weixin.provider");
    }

    /** A file image as it is; a bitmap or a drawable written to the cache. */
    private File imageFile(Object source) throws IOException {
        if (source instanceof File) {
            return (File) source;
        }
        Bitmap bitmap = source instanceof Bitmap ? (Bitmap) source
                : BitmapFactory.decodeResource(activity.getResources(), (Integer) source);
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The share board: one entry per platform of the display list.
     */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    SHARE_MEDIA chosen = displayList[which];
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(chosen), chosen);
                    } else {
                        setPlatform(chosen).share();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel(platform);
                    }
                })
                .show();
    }
}
