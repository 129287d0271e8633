/*
 * Pager adapter that builds one page per path in a list shared with the caller: a zoomable
 * PhotoView filled by Glide, plus a centered play icon for audio and video entries. Remote links
 * load their own image, or for mp3/mp4 the thumbnail at the same position in arraySmallImages.
 * Local paths load the file directly, or for audio and video the file with -thumb.png appended.
 * Taps on a page are passed to the OnImageViewClick listener with that page's position.
 */
package com.gardevik.dormelor.module.imagebrowser;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {

    private List<String> mPhotos = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, so the caller's changes to it change getCount;
     * arraySmallImages is taken only when photos is non-null and otherwise stays an empty list.
     */
    public ImageBrowserAdapter(List<String> photos, List<String> arraySmallImages, OnImageViewClick listener){
        if(photos != null) {
            mPhotos = photos;
            this.arraySmallImages = arraySmallImages;
        }
        this.listener = listener;
    }

    /**
     * Swaps the backing list; the activity calls notifyDataSetChanged after this.
     */
    public void setmPhotos(List<String> mPhotos) {
        this.mPhotos = mPhotos;
    }

    private List<String> arraySmallImages = new ArrayList<>();
    private OnImageViewClick listener;

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        RelativeLayout mRelativeLayout = new RelativeLayout(container.getContext());
        mRelativeLayout.setGravity(Gravity.CENTER);
        final PhotoView photoView = new PhotoView(container.getContext());
        // The tap callback captures the position this page was built for.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.click(photoView, position);
                }
            }
        });
        File fileImage;
        String imageLink = mPhotos.get(position);
        if(imageLink.startsWith("http")){
            // 远程图片
            String suffix;
            // Same suffix rule as the activity's optByUri: the text after the last dot before the
            // first '?'.
            int lastIndexOfEqual = imageLink.indexOf("?");
            int lastIndexOfPoint = lastIndexOfEqual >= 0 ? imageLink.lastIndexOf(".", lastIndexOfEqual) : imageLink.lastIndexOf(".");
            if (lastIndexOfEqual > lastIndexOfPoint) {
                suffix = imageLink.substring(lastIndexOfPoint + 1, lastIndexOfEqual);
            } else {
                suffix = imageLink.substring(lastIndexOfPoint + 1);
            }
            // Remote audio or video needs a thumbnail at the same position in arraySmallImages, so
            // that list must be long enough to hold this page's position.
            if("mp3".equals(suffix) || "mp4".equals(suffix)){
                layoutAddPhotoView(arraySmallImages.get(position), mRelativeLayout, photoView);
                mRelativeLayout.addView(createPlayBtn(container.getContext()));
            } else {
                layoutAddPhotoView(imageLink, mRelativeLayout, photoView);
            }
        } else {
            // 本地文件
            boolean equals = imageLink.endsWith("mp3") || imageLink.endsWith("mp4");
            // Example: /x/clip.mp4 loads /x/clip.mp4-thumb.png, the name the activity strips back
            // off before playing.
            if (equals) {
                // 音频文件和视频文件
                imageLink += "-thumb.png";
            }
            fileImage = new File(imageLink);
            layoutAddPhotoView(fileImage, mRelativeLayout, photoView);
            if (equals) {
                // 音频文件和视频文件
                mRelativeLayout.addView(createPlayBtn(container.getContext()));
            }
        }
        container.addView(mRelativeLayout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return mRelativeLayout;
    }

    private void layoutAddPhotoView(@NonNull String fileUri, RelativeLayout mRelativeLayout, PhotoView photoView) {
        // Glide is given the application context, so the load is not tied to the lifecycle of the
        // Activity showing this page.
        Glide.with(DormeLorApplication.getContext()).load(fileUri).into(photoView);
        mRelativeLayout.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    private void layoutAddPhotoView(@NonNull File fileImage, RelativeLayout mRelativeLayout, PhotoView photoView) {
        Glide.with(DormeLorApplication.getContext()).load(fileImage).into(photoView);
        mRelativeLayout.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    private ImageView createPlayBtn(Context context) {
        ImageView playButton = new ImageView(context);
        // The play icon is centered over the image at its own wrap-content size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(new RelativeLayout.LayoutParams(80, 80));
        playButton.setImageResource(R.drawable.__record_video);
        playButton.setLayoutParams(params);
        return playButton;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page root returned by instantiateItem, which is also the object
        // isViewFromObject compares by identity.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnImageViewClick {
        public void click(View photoView, int position);
    }

}
