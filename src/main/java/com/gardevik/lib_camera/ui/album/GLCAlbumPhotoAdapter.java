/*
 * Shows album photos and videos in a RecyclerView, loading each file's real path with Glide and
 * marking videos with a play icon. Only video items get a click listener. An item with no local
 * media has its holder emptied instead. When an item has no EXIF watermark and has watermarks
 * enabled, a per-position WatermarkContainer from a cache is laid over the photo, and the photo
 * view is resized to the photo's aspect ratio. Every other bound item gets back the photo size
 * that the holder captured from the inflated layout.
 */
package com.gardevik.lib_camera.ui.album;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraFragmentAlbumPhotoBinding;
import com.gardevik.lib_camera.ui.GLCPhoto;
import com.gardevik.lib_camera.ui.GLCWatermarkListEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkContainer;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.UrlUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.List;

public class GLCAlbumPhotoAdapter extends RecyclerView.Adapter<GLCAlbumPhotoAdapter.GLCAlbumViewHolder> {
    private static final String TAG = "GLCAlbumPhotoAdapter";
    private List<GLCPhoto> mData;
    private OnItemClickListener mOnItemClickListener;
    private LifecycleOwner mOwner;
    /**
     * Keyed by adapter position; a container is built on the first bind of its position and reused
     * on later binds, so its page is loaded once per position.
     */
    private SparseArray<WatermarkContainer> mWCCache = new SparseArray<>();

    public GLCAlbumPhotoAdapter(List<GLCPhoto> data, LifecycleOwner owner) {
        mData = data;
        mOwner = owner;
    }

    @NonNull
    @Override
    public GLCAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new GLCAlbumViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.camera_fragment_album_photo, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull GLCAlbumViewHolder holder, int position) {
        GLCPhoto item = mData.get(position);
        // Items without local media only have the previous item's content cleared.
        if (item.localMedia == null) {
            Glide.with(holder.itemView).clear(holder.mBinding.ivPhoto);
            holder.mBinding.ivVideoPlay.setVisibility(View.GONE);
            holder.mBinding.clImage.setOnClickListener(null);
            clearWatermark(holder.mBinding.clImage);
            return;
        }
        // Always loads the image, even when the overlay branch below also resizes the view.
        Glide.with(holder.itemView).load(item.localMedia.getRealPath()).into(holder.mBinding.ivPhoto);
        holder.mBinding.ivVideoPlay.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        // Photos get a null listener so a recycled holder does not keep a click handler from an
        // earlier video.
        if(item.isVideo()) {
            holder.mBinding.clImage.setOnClickListener(view->{
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(view, item);
                }
            });
        }else {
            holder.mBinding.clImage.setOnClickListener(null);
        }
        // A recycled holder may still carry another position's container, so every container is
        // removed before a new one is added.
        clearWatermark(holder.mBinding.clImage);
        if (!item.hasExifWatermark() && item.watermarkEnable) {
            WatermarkContainer container = getWC(holder.itemView.getContext(), position);
            holder.mBinding.clImage.addView(container);
            int width = item.getSize()[0];
            int height = item.getSize()[1];
            int imageWidth, imageHeight;
            // Unknown dimensions (either side zero) fall back to the full screen size, which also
            // avoids dividing by zero below.
            if (width == 0 || height == 0) {
                imageWidth = QMUIDisplayHelper.getScreenWidth(holder.itemView.getContext());
                imageHeight = QMUIDisplayHelper.getScreenHeight(holder.itemView.getContext());
            } else {
                // Portrait or square: width is the screen width and height keeps the ratio, e.g. a
                // 1080x1920 photo on a 720-wide screen gives 720 x 1920*720/1080 = 1280 (multiply
                // before divide to keep integer precision).
                if (width <= height) {
                    imageWidth = QMUIDisplayHelper.getScreenWidth(holder.itemView.getContext());
                    imageHeight = height * imageWidth / width;
                } else {
                    imageHeight = QMUIDisplayHelper.getScreenWidth(holder.itemView.getContext());
                    imageWidth = width * imageHeight / height;

                }
            }

            ViewGroup.LayoutParams layoutParams = holder.mBinding.ivPhoto.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            holder.mBinding.ivPhoto.setLayoutParams(layoutParams);

            // With no entity there is nothing to draw, so the item is marked drawn at once.
            WatermarkEntity entity = item.getWatermarkEntity();
            if (entity != null) {
                // The watermark's time comes from the file's last-modified time.
                entity.setTimeItem(new File(item.localMedia.getRealPath()).lastModified());
                // The first message marks the item drawn, and the listener then detaches itself so
                // it runs only once per bind.
                container.setOnWaterMarkMessageListener(message -> {
                    item.drawn = true;
                    container.setOnWaterMarkMessageListener(null);
                });
                container.setWatermark(entity);
            } else {
                item.drawn = true;
            }
        } else {
            // Restores the size captured when the holder was created, undoing any resize from an
            // earlier overlay bind on this recycled holder.
            ViewGroup.LayoutParams layoutParams = holder.mBinding.ivPhoto.getLayoutParams();
            layoutParams.width = holder.mPhotoWidth;
            layoutParams.height = holder.mPhotoHeight;
            holder.mBinding.ivPhoto.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the cached container for the position or builds one, and detaches it from any parent
     * so the caller can add it to this holder.
     */
    private WatermarkContainer getWC(Context context, int position) {
        WatermarkContainer watermarkContainer = mWCCache.get(position);
        if (watermarkContainer == null) {
            watermarkContainer = new WatermarkContainer(context);
            watermarkContainer.setId(R.id.camera_watermarkContainer);
            // A size of 0x0 with all four edges constrained to iv_photo makes the container match
            // the photo's bounds exactly.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            layoutParams.topToTop = R.id.iv_photo;
            layoutParams.bottomToBottom = R.id.iv_photo;
            layoutParams.startToStart = R.id.iv_photo;
            layoutParams.endToEnd = R.id.iv_photo;
            watermarkContainer.setLayoutParams(layoutParams);
            watermarkContainer.setLifecycleOwner(mOwner);
            // The config token is appended as a query parameter to the watermark page URL.
            watermarkContainer.loadUrl(UrlUtil.concatQuery(GLCWatermarkListEntity.getMarkUrl(), "token=" + CameraCacheUtils.getCameraConfig().token));
            mWCCache.put(position, watermarkContainer);
        }
        // A cached container may still be attached to another holder's layout, and a view cannot
        // be added to a second parent.
        ViewGroup parent = (ViewGroup) watermarkContainer.getParent();
        if (parent != null) {
            parent.removeView(watermarkContainer);
        }
        return watermarkContainer;
    }

    private void clearWatermark(ConstraintLayout parent) {
        // The index advances only when nothing is removed, because removing a child shifts the
        // later children down one slot.
        for (int i = 0; i < parent.getChildCount(); ) {
            View child = parent.getChildAt(i);
            if (child instanceof WatermarkContainer) {
                parent.removeView(child);
            } else {
                i++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Keeps the layout-defined photo width and height so later binds can restore them after an
     * overlay resize.
     */
    static class GLCAlbumViewHolder extends RecyclerView.ViewHolder {

        CameraFragmentAlbumPhotoBinding mBinding;
        final int mPhotoWidth;
        final int mPhotoHeight;

        public GLCAlbumViewHolder(@NonNull CameraFragmentAlbumPhotoBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            ViewGroup.LayoutParams layoutParams = binding.ivPhoto.getLayoutParams();
            mPhotoWidth = layoutParams.width;
            mPhotoHeight = layoutParams.height;
        }
    }

    /**
     * Only video items trigger this callback.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, GLCPhoto entity);
    }
}
