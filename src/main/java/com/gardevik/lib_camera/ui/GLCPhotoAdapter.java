/*
 * Binds GLCPhoto items to thumbnail cells, choosing each image source by photo type and showing
 * the saved, play, selection and progress views. It also tracks one selected position that select
 * and remove keep aligned with the list.
 */
package com.gardevik.lib_camera.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.widget.MaskProgress;
import com.gardevik.transform.GlideRoundTransform;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class GLCPhotoAdapter extends BaseQuickAdapter<GLCPhoto, GLCPhotoAdapter.PhotoThumbViewHolder> {
    /**
     * -1 means no item is selected.
     */
    private int mSelectIndex = -1;

    public GLCPhotoAdapter(List<GLCPhoto> data) {
        super(R.layout.camera_item_camera_photo, data);
    }

    @Override
    protected void convert(PhotoThumbViewHolder holder, GLCPhoto photo) {
        // Source priority is: audio placeholder, LocalMedia path, in-memory thumbnail, then the
        // file.
        RequestBuilder<Drawable> requestBuilder;
        if (photo.isAudio()) {
            requestBuilder = Glide.with(holder.itemView).load(R.drawable.camera_audio_placeholder);
        } else if (photo.localMedia != null) {
            requestBuilder = Glide.with(holder.itemView).load(photo.localMedia.getRealPath());
        } else if (photo.thumbnailBitmap != null) {
            requestBuilder = Glide.with(holder.itemView).load(photo.thumbnailBitmap);
        } else {
            requestBuilder = Glide.with(holder.itemView).load(photo.mFile);
        }

        requestBuilder.error(R.drawable.camera_photo_default)
                .transform(new GlideRoundTransform(QMUIDisplayHelper.dpToPx(2)))
                .into((ImageView) holder.getView(R.id.iv_photo));
        holder.addOnClickListener(R.id.iv_delete);
        // In this holder, setGone shows the view when the flag is true and hides it otherwise.
        holder.setGone(R.id.tv_photo_saved, photo.saved);
        holder.setGone(R.id.iv_video_play, photo.isVideo() || photo.isAudio());
        holder.setGone(R.id.v_select_border, holder.getBindingAdapterPosition() == mSelectIndex);
        // The progress mask appears only for videos whose watermark has not been combined yet;
        // setProgress hides it once progress reaches 100.
        if (photo.isVideo()) {
            if (photo.watermarkCombined) {
                holder.setGone(R.id.mp_progress, false);
            } else {
                holder.setGone(R.id.mp_progress, true);
                holder.setProgress(photo.combineProgress);
            }
        } else {
            holder.setGone(R.id.mp_progress, false);
        }
    }

    /**
     * Rebinds both the old and new rows so their borders update; moving from 1 to 3 rebinds rows 1
     * and 3.
     */
    public void select(int index) {
        if (index == mSelectIndex) return;
        int lastIndex = mSelectIndex;
        mSelectIndex = index;
        notifyItemChanged(lastIndex);
        notifyItemChanged(mSelectIndex);
    }

    @Override
    public void remove(int index) {
        // Removing an earlier row shifts the selection down, so with selection 2, remove(0) leaves
        // selection 1.
        if (index < mSelectIndex) {
            mSelectIndex--;
        } else if (index == mSelectIndex) {
            int lastIndex = mSelectIndex - 1;
            if (lastIndex > -1) {
                notifyItemChanged(lastIndex);
                mSelectIndex = lastIndex;
            }
        }
        super.remove(index);
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public static class PhotoThumbViewHolder extends BaseViewHolder {

        public PhotoThumbViewHolder(View view) {
            super(view);
        }

        public void setProgress(int progress) {
            MaskProgress maskProgress = getView(R.id.mp_progress);
            if (progress >= 100) {
                maskProgress.setVisibility(View.GONE);
            } else {
                maskProgress.setVisibility(View.VISIBLE);
                maskProgress.setProgress(progress);
            }
        }
    }
}
