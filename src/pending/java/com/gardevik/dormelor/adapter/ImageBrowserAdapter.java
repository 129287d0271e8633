/*
 * Pages through a list of image, audio and video paths, building one zoomable PhotoView page per
 * position and loading it with Glide. A remote mp3 or mp4 loads the entry of arraySmallImages at
 * the same index as a thumbnail, with a play icon on top. A local mp3 or mp4 loads a sibling
 * "-thumb.png" file. A tap on any page is passed to the OnImageViewClick listener with that page's
 * position.
 */
package com.gardevik.dormelor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.photo.PhotoView;
import com.gardevik.dormelor.utils.photo.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {

    private List<String> mPhotos = new ArrayList<>();
    private List<String> arraySmallImages = new ArrayList<>();
    private OnImageViewClick listener;


    /**
     * When photos is null, both lists stay empty and the pager shows no pages. arraySmallImages is
     * read only for remote audio or video positions, so it needs an entry at each of those
     * indexes.
     */
    public ImageBrowserAdapter(List<String> photos, List<String> arraySmallImages, OnImageViewClick listener) {
        if (photos != null) {
            mPhotos = photos;
            this.arraySmallImages = arraySmallImages;
        }
        this.listener = listener;
    }

    /**
     * The list is replaced without any notification, so the pager sees the new count only after
     * notifyDataSetChanged is called.
     */
    public void setmPhotos(List<String> photos) {
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        RelativeLayout layout = new RelativeLayout(container.getContext());
        layout.setGravity(Gravity.CENTER);

        final PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {

                if (listener != null) {
                    listener.click(photoView, position);
                }
            }
        });

        //对于音视频，显示缩略图并叠加播放图标
        final String path = mPhotos.get(position);
        if (path.startsWith("http")) {
            int indexQues = path.indexOf("?");
            int indexPoint = (indexQues >= 0 ? path.substring(0, indexQues) : path).lastIndexOf(".");
            String fileSuffix = "";
            if (indexQues > indexPoint) {//queayString达到
                fileSuffix = path.substring(indexPoint + 1, indexQues);
            } else {
                fileSuffix = path.substring(indexPoint + 1);
            }
            if (fileSuffix.equals("mp3") || fileSuffix.equals("mp4")) {
                layoutAddPhotoView(arraySmallImages.get(position), layout, photoView);

                ImageView imageView = new ImageView(container.getContext());
                RelativeLayout.LayoutParams rl =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // The play icon is centered in the layout and added after the photo view, so it
                // draws on top of the thumbnail.
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(80, 80);
                imageView.setLayoutParams(param);
                imageView.setImageResource(R.drawable.__record_video);
                layout.addView(imageView, rl);

            } else {
                layoutAddPhotoView(path, layout, photoView);
            }
        } else {
            // Non-http paths are treated as local files, so "/sdcard/a.mp4" loads
            // "/sdcard/a.mp4-thumb.png". endsWith checks the bare suffix with no dot.
            String localpath = path;
            if (path.endsWith("mp3") || path.endsWith("mp4")) {
                localpath = path + "-thumb.png";
            }
            layoutAddPhotoView(new File(localpath), layout, photoView);
        }
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    /**
     * Glide is given the application context, so the load is not tied to an activity lifecycle.
     * The photo view fills the page layout.
     */
    private void layoutAddPhotoView(String path, RelativeLayout layout, PhotoView photoView) {
        // 使用Glide加载
        Glide.with(DormeLorApplication.getContext())
                .load(path)
                .into(photoView);
        layout.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    private void layoutAddPhotoView(File file, RelativeLayout layout, PhotoView photoView) {
        Glide.with(DormeLorApplication.getContext())
                .load(file)
                .into(photoView);
        layout.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * Removes the page layout that instantiateItem returned. isViewFromObject works because that
     * layout is both the page view and its key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public interface OnImageViewClick {
        void click(View view, int position);
    }

}
